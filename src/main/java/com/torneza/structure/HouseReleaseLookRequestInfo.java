package com.torneza.structure;

/*
* 发布可带看时间
*/
public class HouseReleaseLookRequestInfo {
	
	/**
	 * 带看类型 1/单天
	 */
	public String isAllDay;
	
	/**
	 * 带看日期
	 */
	public String viewDate;
	
	/**
	 * 带看房源
	 */
	public int houseDelId;
	
	/**
	 * 房源备注
	 */
	public String viewHouseRemark;
	
	/**
	 * 带看有效期_开始日期
	 */
	public String beginDate;
	
	/**
	 * 带看有效期_结束日期
	 */
	public String endDate;
	
	/**
	 * 编辑操作必选该参数
	 */
	public Integer pkid;
}
