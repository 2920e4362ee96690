/*
 * One of the user's own showings: its time span, the customer's name and id, satisfaction,
 * feedback and a long look time.
 */
package com.torneza.structure;

public class HouseMineLookResultList {
	
	/**
	 * 带看-开始时间
	 */
	public String startTime;
	
	/**
	 * 带看-结束时间
	 */
	public String endTime;
	
	/**
	 * mine带看-客户姓名
	 */
	public String custName;
	
	/**
	 * mine带看-客户ID
	 */
	public int custId;
	
	/**
	 * mine带看-满意度
	 */
	public String satisFaction;
	
	/**
	 * mine带看-带看时间
	 */
	public long lookTime;
	
	/**
	 * mine带看-反馈
	 */
	public String feedback;
	
	
	/**
	 * Three contact number strings for the customer, kept as separate fields.
	 */
	public String officeNo;
	
	public String mobileNo;
	
	public String telNo;
}
