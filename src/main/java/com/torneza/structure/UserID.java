/*
 * Result type that adds a user id to the BaseResult fields; the id is a String here rather than an
 * int.
 */
package com.torneza.structure;

public class UserID extends BaseResult {
	public String userId;

}
