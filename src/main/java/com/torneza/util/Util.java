/*
 * Static helpers that turn timestamps and yyyy-MM-dd strings into display text or Calendar
 * objects, cut decimals off numeric strings, and check 11-digit phone numbers by prefix. The date
 * methods work in the device's default time zone through Calendar and SimpleDateFormat, and the
 * relative-time ones compare against the clock at call time. The methods that parse catch their
 * own exceptions, so callers get a fallback value instead of an exception.
 */
package com.torneza.util;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Util {

	/**
	 * Milliseconds in one day, 86,400,000; the cast makes the whole product a long.
	 */
	static long oneDayMillis = (long) 24 * 60 * 60 * 1000;
	static SimpleDateFormat sdfMM_dd_HH_mm = new SimpleDateFormat("MM-dd HH:mm");
	static SimpleDateFormat sdfMM_dd = new SimpleDateFormat("MM-dd");
	static SimpleDateFormat sdfyyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
	static SimpleDateFormat sdfyyyyMMddhhmmss = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

	/**
	 * 根据日期取得星期几
	 * */

	public static String dayForWeek(String pTime) {
		// Stays 未知 when the text cannot be parsed as yyyy-MM-dd, because the exception is
		// swallowed below.
		String week = "未知";
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(pTime));
			// Calendar numbers Sunday 1 through Saturday 7, so subtracting one maps Monday to 1; a
			// Wednesday gives 4 - 1 = 3, 周三.
			if (c.get(Calendar.DAY_OF_WEEK) == 1) {
				week = "周日";
			} else {
				int dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
				System.out.println(dayForWeek);
				if (dayForWeek == 1) {
					week = "周一";
				} else if (dayForWeek == 2) {
					week = "周二";
				} else if (dayForWeek == 3) {
					week = "周三";
				} else if (dayForWeek == 4) {
					week = "周四";
				} else if (dayForWeek == 5) {
					week = "周五";
				} else if (dayForWeek == 6) {
					week = "周六";
				}
			}

		} catch (Exception e) {
		}
		return week;
	}

	/**
	 * 根据时间戳转换时间为描述形式(毫秒)
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String getDynamicDate(long milliseconds) {

		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(milliseconds);
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DAY_OF_MONTH);
		Calendar currentDate = Calendar.getInstance();
		int currentYear = currentDate.get(Calendar.YEAR);
		int currentMonth = currentDate.get(Calendar.MONTH);
		int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);

		String s = null;

		// Compares calendar year, month and day with now rather than elapsed time, so 23:59
		// yesterday already leaves the today branch; DateUtil.getDateString is handed seconds,
		// hence each milliseconds / 1000.
		if (year == currentYear) {
			if (month == currentMonth) {
				if (day == currentDay) {
					// 毫秒转换为分钟
					long disMinute = (currentDate.getTimeInMillis() - milliseconds) / 60000;
					// Minutes are truncated: 90 seconds ago gives 1 and so 1分钟前, while anything
					// under 60 seconds gives 0 and 刚刚.
					if (disMinute < 60l) {
						// 1小时内
						if (disMinute == 0l) {
							s = "刚刚";
						} else {
							s = disMinute + "分钟前";
						}
					} else {
						// 1小时（含）以上
						s = "今天 " + DateUtil.getDateString(milliseconds / 1000, DateUtil.sdfHH_mm);
					}
				} else {
					// 本月而不是今天，举例：06-19 10:00
					s = DateUtil.getDateString(milliseconds / 1000, DateUtil.sdfMM_dd_HH_mm);
				}
			} else {
				// 今年而不是当月，举例：06-19 10:00
				s = DateUtil.getDateString(milliseconds / 1000, DateUtil.sdfMM_dd_HH_mm);
			}
		} else {
			// 如果不是当前年，返回：2012-12-16
			s = DateUtil.getDateString(milliseconds / 1000, DateUtil.sdfyyyy_MM_dd);
		}

		return s;
	}

	/**
	 * 处理后台返回数据，只取小数点前的数值
	 * 
	 * @param str
	 * @return
	 */
	public static String round(String str) {
		// Cuts at the first dot without rounding: 12.7 becomes 12, 3 stays 3, and null or empty
		// becomes empty.
		if (TextUtils.isEmpty(str))
			str = "";
		else if (str.indexOf(".") != -1)
			str = str.substring(0, str.indexOf("."));

		return str;
	}

	/**
	 * Parses yyyy-MM-dd into a Calendar at local midnight; on any parse failure it logs and
	 * returns a Calendar set to now, so the result is never null.
	 */
	public static Calendar strToCalendar(String s) {
		Calendar calendar = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(s);
			calendar = Calendar.getInstance();
			calendar.setTime(date);
		} catch (Exception e) {
			Log.e(Util.class.toString(), e.getMessage(), e);
			calendar = Calendar.getInstance();
			calendar.setTime(new Date());
		}
		return calendar;
	}

	public static String timeDifference(long time) {
		String distanceTime = "";
		try {
			Calendar findTime = Calendar.getInstance();
			findTime.setTimeInMillis(time);
			// Parsing only the yyyy-MM-dd prefix of the formatted text yields local midnight of
			// the posting day, so distanceDay counts calendar days: posted three days ago at 10:00
			// means between three and four days elapsed, truncated to 3.
			long distanceDate = new Date().getTime()
					- sdfyyyyMMdd.parse(sdfyyyyMMddhhmmss.format(findTime.getTime())).getTime();
			long distanceDay = distanceDate / oneDayMillis;
			if (distanceDay == 0) {
				distanceTime = "今天发布";
			} else if (distanceDay < 15) {
				distanceTime = distanceDay + "天前发布";
			} else {
				distanceTime = DateUtil.getDateString(time / 1000, sdfMM_dd);
			}
		} catch (Exception e) {

		}

		// Empty when formatting or parsing threw.
		return distanceTime;
	}

	/**
	 * 验证手机号
	 * 
	 * @param phone
	 * @return
	 */
	public static boolean isPhoneNum(String phone) {

		// Eleven digits starting 13x, 18x, or 15x except 154; for example 13812345678 matches. A
		// null phone throws NullPointerException from matches.
		String regExp = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
		return phone.matches(regExp);
	}
}
