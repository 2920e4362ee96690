/*
 * BaseResult subtype that holds a house contact's code, name and mobile number, plus an
 * organization's name and phone.
 */
package com.torneza.structure;

public class HouseHolderResultInfo extends BaseResult{

	
	/**
	 * 联系人编号
	 */
	public String holderCode;
	
	/**
	 * 联系人姓名
	 */
	public String holderName;
	
	/**
	 * 联系人电话
	 */
	public String mobile;
	
	/**
	 * 组织电话
	 */
	public String orgPhone;

	/**
	 * 组织名称
	 */
	public String orgName;


}
