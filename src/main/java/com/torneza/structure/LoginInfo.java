/*
 * Mutable holder for a login's username and password, with public fields and no checks on either
 * value.
 */
package com.torneza.structure;

/**
 * 登录用户名和密码
 */
public class LoginInfo {
	public String username;
	public String password;

	public LoginInfo(String username, String password) {
		this.username = username;
		this.password = password;
	}
}
