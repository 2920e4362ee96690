/*
 * Data holder for a user's base profile, whose org entries use the package-level OrgInfo type.
 */
package com.torneza.structure;

import java.util.List;

public class UserBaseInfo {
	public int userId;
	public String userName;
	public String employeeName;
	public String userCode;
	public String image;
	public String mobile;
	public String telephone;
	public String sex;
	public List<OrgInfo> orgInfoList;
}
