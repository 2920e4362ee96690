/*
 * Login request whose j_username and j_password come from the constructor, while from is preset to
 * a fixed string when the object is created.
 */
package com.torneza.structure;

public class LoginRequestInfo {
	
	public String from = "folio";
	public String j_username;
	public String j_password;

	public LoginRequestInfo(String userName, String password) {
		this.j_username = userName;
		this.j_password = password;
	}
}
