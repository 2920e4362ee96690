/*
 * Holds an employee's position level, position name and organization short name, all strings.
 */
package com.torneza.structure;

public class OrgInfo {
	
	/**
	 * 职位等级
	 */
	public String positionLevel;
	
	/**
	 * 职位名称
	 */
	public String positionName;
	
	/**
	 * 组织名称
	 */
	public String orgShortName;
}
