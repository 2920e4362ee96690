/*
 * Formats chat timestamps against the current time using the Date year, month and day fields, with
 * coarser labels for older dates. getTime formats with a new SimpleDateFormat each call, in the
 * default locale and time zone.
 */
package com.torneza.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTool {
	// 时间相关

	/**
	 * 聊天列表时间处理规则
	 */
	public static String getChatlistTime(Date date) {
		// A null date gives an empty string.
		if (null != date) {
			Date curDate = new Date();
			String timeTo = "";
			if (curDate.getYear() == date.getYear()) {
				if (curDate.getMonth() == date.getMonth()) {
					int subDay = curDate.getDate() - date.getDate();
					// In the same month, a difference of 0 or less shows HH:mm, which also covers
					// any later day of that month; 1 shows the yesterday label; 2 or more shows
					// month and day.
					if (subDay <= 0) {
						timeTo = getTime(date, "HH:mm");
					} else if(subDay == 1){
						timeTo = "昨天";
					} else {
						timeTo = getTime(date, "MM月dd日");
					}
				} else {
					timeTo = getTime(date, "MM月dd日");
				}
			} else {
				// Any date from another year shows only the year.
				timeTo = getTime(date, "yyyy年");
			}
			return timeTo;
		} else {
			return "";
		}

	}

	/**
	 * 聊天界面时间显示规则
	 * 
	 * @param date
	 *            比较时间
	 * @return 格式化后的时间
	 */
	public static String getChatTime(Date date) {
		Date curDate = new Date();
		String timeTo = "";
		if (curDate.getYear() == date.getYear()) {
			if (curDate.getMonth() == date.getMonth()) {
				int subDay = curDate.getDate() - date.getDate();
				if (subDay <= 0) {
					// Same-day times get a period prefix by hour: before 6, 6–8, 9–10, 11–12,
					// 13–17, and 18 onward. For example, 10:15 falls in the 9–10 band and gets
					// that band's prefix.
					if (date.getHours() < 6) {
						timeTo = getTime(date, "凌晨HH:mm");
					} else if (date.getHours() < 9) {
						timeTo = getTime(date, "早上HH:mm");
					} else if (date.getHours() < 11) {
						timeTo = getTime(date, "上午HH:mm");
					} else if (date.getHours() < 13) {
						timeTo = getTime(date, "中午HH:mm");
					} else if (date.getHours() < 18) {
						timeTo = getTime(date, "下午HH:mm");
					} else {
						timeTo = getTime(date, "晚上HH:mm");
					}
				} else {
					timeTo = getTime(date, "MM月dd日HH时mm分");
				}
			} else {
				timeTo = getTime(date, "MM月dd日HH时mm分");
			}
		} else {
			timeTo = getTime(date, "yyyy年MM月dd日HH时mm分");
		}
		return timeTo;
	}

	/**
	 * 聊天界面时间显示规则
	 */
	public static String getChatTime1(Date date) {
		Date curDate = new Date();
		String timeTo = "";
		if (curDate.getYear() == date.getYear()) {
			// Integer division floors the minutes: 90 seconds gives 1 and shows the just-now
			// label, while 3 hours gives 180 and shows HH:mm.
			long subMinute = (curDate.getTime() - date.getTime()) / (60 * 1000);
			if (subMinute <= 1) {
				timeTo = "刚刚";
			} else if (subMinute < 60 * 24) {
				timeTo = getTime(date, "HH:mm");
			} else {
				// 1 means date falls on the calendar day before today; Date rolls the day back across
				// month ends.
				Date yesterday = new Date(curDate.getYear(), curDate.getMonth(), curDate.getDate() - 1);
				// This path is reached only at 24 hours or more. For example, at 08:00 a date from
				// 07:00 the day before is 25 hours old and gets the yesterday label, while older
				// dates show month and day.
				int subDay = yesterday.getMonth() == date.getMonth() && yesterday.getDate() == date.getDate() ? 1 : 0;
				if (subDay == 1) {
					timeTo = "昨天";
				} else {
					// The pattern puts month and day around a colon; for example, March 5 gives
					// "03:05".
					timeTo = getTime(date, "MM:dd");
				}
			}
		} else {
			timeTo = getTime(date, "yyyy年");
		}
		return timeTo;
	}

	/**
	 * 时间转为对应格式
	 * 
	 * @Title: getTime
	 * @param date要格式化的时间
	 * @param format如："HH:mm"
	 * @return String
	 */
	public static String getTime(Date date, String format) {
		// Non-ASCII characters in the pattern are not pattern letters, so they print as literal
		// text around the date fields.
		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(date);
	}

}
