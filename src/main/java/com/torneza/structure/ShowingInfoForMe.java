package com.torneza.structure;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看我的带看内容
 */
public class ShowingInfoForMe {

	public String lookDate;// 带看日期

	public int housedelid;// 房源编码

	public String startTime;// 带看时间_开始

	public String endTime;// 带看时间_结束

	public String feedBack;// 反馈

	public String satisfaction;// 满意度 s 非常满意;a比较满意;b一般;c不满意

	public String resblockName;// 小区名

	public int bedroomAmount;// 卧室数量

	public int parlorAmount;// 客厅数量

	public double buildSize;// 面积

	public double rentMonthPrice;// 月租金

	public double totalPrice;// 总价

	public double unitPrice;// 单价

	public String orientation;// 朝向

	public String titlePicImg;// 户型图标题图片

	public int showingId;// 带看ID
	
	/**
	 * Starts as an empty ArrayList in every new instance, so adding needs no null check; entries
	 * are ShowingInfoForMe themselves.
	 */
	public List<ShowingInfoForMe> sameList = new ArrayList<ShowingInfoForMe>();
	
	
}
