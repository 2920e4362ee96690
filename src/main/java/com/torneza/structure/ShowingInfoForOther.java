/*
 * One showing as seen from the other users, with date, weekday, time span, prices and a price
 * range, lookType, id and business circle. isMeLook is an int here, while
 * HouseAllLookResultList.isMeLook is a String. Related entries can be grouped in sameList.
 */
package com.torneza.structure;

import java.util.ArrayList;
import java.util.List;

public class ShowingInfoForOther {
	/**
	 * 带看时间
	 */
	public String startTime;
	/**
	 * 带看时间
	 */
	public String endTime;
	/**
	 * 星期
	 */
	public String week;
	/**
	 * 带看日期
	 */
	public String lookDate;
	/**
	 * 总价
	 */
	public double totalPrice;
	/**
	 * 单价
	 */
	public double unitPrice;
	
	
	/**
	 * 可带看的最低价
	 * 
	 */
	public double minPrice;
	/**
	 * 可带看的最高价
	 */
	public double maxPrice;
	/**
	 * 租金单价
	 */
	public double rentMonthPrice;
	/**
	 * 是否我的带看 1是
	 */
	public int isMeLook;
	/**
	 * 带看类型
	 */
	public int lookType;
	/**
	 * 带看ID
	 */
	public int showingId;
	/**
	 * 商圈名称
	 */
	public String bizcircleName;
	
	/**
	 * Each new instance gets its own empty ArrayList, so adding to one entry's sameList never
	 * changes another's.
	 */
	public List<ShowingInfoForOther> sameList = new ArrayList<ShowingInfoForOther>();
}
