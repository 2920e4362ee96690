package com.torneza.structure;

/**
 * Fields use shorter names than the values they mirror, as noted beside each.
 */
public class NewsConfigInfo {

	public String cid;// 对应 contentCode
	public String cname;// 对应 contentName
	public String title;// 对应 moduleName
	/**
	 * 纯字符串时间 日志显示当月日 周期显示日期
	 */

	public String date;// 对应 endTime
	public String type;// 对应 moduleCode
	
}
