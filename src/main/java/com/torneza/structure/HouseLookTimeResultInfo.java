/*
 * A serializable bookable showing slot for a house, with the same fields as
 * HouseDetailResultInfo.CanLook, except that endDate is a long here, not a string.
 */
package com.torneza.structure;

import java.io.Serializable;

public class HouseLookTimeResultInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String createdTime;
	
	public int createdUserId;
	
	public String description;
	
	public long endDate;
	
	public String endTime;
	
	public int pkid;

	public String lookDate;
	/**
	 * 房源编码
	 */
	public int houseDelId;
	
	/**
	 * 带看时间_开始
	 */
	public String startTime;
	
}
