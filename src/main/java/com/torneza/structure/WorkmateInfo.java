/*
 * One workmate row with flat contact fields plus a nested UserBaseInfo.
 */
package com.torneza.structure;

public class WorkmateInfo {
	public int userId;
	public String userName;
	public String userCode;
	public String phone;
	public String orgName;

	public UserBaseInfo userInfo;
}
