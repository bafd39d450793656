package com.melnelor.dcc.security.stub;

import com.melnelor.dcc.security.api.account.UserDTO;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the sign-in service, which this module does not rebuild: the caller is the user
 * whose id the request carries in the X-User-Id header. Without that header nobody is signed in.
 */
public class SignInStandIn {
	public static final String USER_ID_HEADER = "X-User-Id";

	public static UserDTO signedInUser(HttpServletRequest request) {
		String id = request.getHeader(USER_ID_HEADER);
		return id == null ? null : new UserDTO(Integer.valueOf(id.trim()));
	}
}
