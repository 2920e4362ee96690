/*
 * Serializable snapshot of the logged-in user, covering identity, contact data, city, the current
 * org and position, and role data. ContactUtil.getHouseCard reads city from it.
 */
package com.torneza.structure;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * The fixed UID lets stored objects still load after fields are added; new fields then keep
	 * their Java default values.
	 */
	private static final long serialVersionUID = 1L;

	public int userId;
	public String userName;
	public String employeeName;
	public long loginTime;
	public String sex;
	public String mobile;
	public String telephone;
	public String defaultLocale;
	public String email;
	public String lastLoginIp;
	public String city;
	public String employeeSN;
	public int currentOrgType;
	public int currentOrgPosition;
	public int currentOrgLevel;
	public String currentOrgBizLine;
	public int currentPositionId;
	public String currentPositionCode;
	public String currentPositionName;
	public String currentPositionLevel;
	public String wholeOrgName;
	public int orgId;
	public String orgName;
	public int orgPosition;
	public int positionId;
	public String positionName;
	public int curRoleId;
	/**
	 * roleIds and roleCodes are parallel views of the user's roles, alongside the single current
	 * role in curRoleId and curRoleCode.
	 */
	public int[] roleIds;
	public String[] roleCodes;
	public String acl;
	public String curRoleCode;
	public int isMaster;
}
