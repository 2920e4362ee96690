/*
 * One entry in a house's showing list: who applied, the date, the weekday, the time span, and a
 * string flag for whether the showing is the current user's.
 */
package com.torneza.structure;

public class HouseAllLookResultList {
	
	/**
	 * 带看-申请人工号
	 */
	public int userId;
	
	/**
	 * 带看-申请人
	 */
	public String userName;
	
	/**
	 * 带看-开始时间
	 */
	public String startTime;
	
	/**
	 * 带看-结束时间
	 */
	public String endTime;
	
	/**
	 * 带看-日期
	 */
	public String lookDate;
	
	/**
	 * 带看-星期
	 */
	public String week;
	
	/**
	 * 是否我的带看[1/是]
	 */
	public String isMeLook;
}
