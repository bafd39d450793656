/*
 * Immutable holder for the signed-in user's id.
 */
package com.melnelor.dcc.security.api.account;

/**
 * 当前登录用户
 */
public class UserDTO {
	private final Integer id;

	public UserDTO(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}
}
