/*
 * Login response: a result code, and a UserInfo, not a message string, in resultMsg.
 */
package com.torneza.structure;

public class LoginResult {

	/**
	 * 0:失败，1:成功
	 */
	public int result;
	
	public UserInfo resultMsg;
	
}
