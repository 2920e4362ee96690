/*
 * IM login request built from a user name and a password, both stored as given.
 */
package com.torneza.structure;

public class IMLoginRequestInfo {
	public IMLoginRequestInfo(String user, String password) {
		super();
		this.user = user;
		this.password = password;
	}

	public String user;
	public String password;
}
