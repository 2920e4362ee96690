/*
 * A serializable reminder for an employee, with a type code, info and content text, a long
 * reminder time, a voice file path and length, and a client-side checked flag.
 */
package com.torneza.structure;

import java.io.Serializable;

public class TimeManagerInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * ID
	 */
	public int id;

	/**
	 * 员工编号
	 */
	public int userID;
	/**
	 * 提醒类型（0：语音，1：文字，2：语音加文字）
	 */
	public int remindType;

	/**
	 * 提醒信息
	 */
	public String remindInfo;

	/**
	 * 提醒内容
	 */
	public String remindContent;

	/**
	 * 提醒时间
	 */
	public long remindDate;

	/**
	 * 语音地址
	 */
	public String remindVoicePath;

	/**
	 * 语音时长
	 */
	public long remindVoiceDuration;

	/**
	 * 是否选中
	 */
	public boolean isChecked;

}
