/*
 * Request body carrying user ids packed into one string.
 */
package com.torneza.structure;

public class UserIconRequestInfo {
	public String userIds;

}
