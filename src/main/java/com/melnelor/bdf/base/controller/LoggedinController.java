/*
 * Base for controllers that need a signed-in caller: success wraps any data in a Result with
 * status "success" and a null message and returns its JSON, and getUser reads the caller from the
 * request.
 */
package com.melnelor.bdf.base.controller;

import com.melnelor.bdf.base.result.Result;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.stub.SignInStandIn;

import javax.servlet.http.HttpServletRequest;

/**
 * 需要登录的控制类的基类：成功结果的JSON和当前登录用户
 */
public class LoggedinController {

	protected String success(Object data) {
		Result result = new Result("success", null);
		result.setData(data);
		return result.toJson();
	}

	/**
	 * Gives null when the request has no X-User-Id header; a header that is not a whole number
	 * makes Integer.valueOf throw.
	 */
	protected UserDTO getUser(HttpServletRequest request) {
		return SignInStandIn.signedInUser(request);
	}
}
