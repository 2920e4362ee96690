/*
 * Formats timestamps given in seconds with shared SimpleDateFormat patterns, and normalizes
 * timestamps that may arrive in milliseconds. The patterns use the device's default locale and
 * time zone.
 */
package com.torneza.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	/** 10:00 */
	public static SimpleDateFormat sdfHH_mm = new SimpleDateFormat("HH:mm");
	/** 06-19 */
	public static SimpleDateFormat sdfMM_dd = new SimpleDateFormat("MM-dd");
	/** 06-19 10:00 */
	public static SimpleDateFormat sdfMM_dd_HH_mm = new SimpleDateFormat("MM-dd HH:mm");
	/** 2012-12-16 */
	public static SimpleDateFormat sdfyyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
	/** 2012-12-16 10:00 */
	public static SimpleDateFormat sdfyyyy_MM_dd_HH_mm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/** 2012-12-16 10:00:00 */
	public static SimpleDateFormat sdfyyyy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 时间戳（秒）按格式转成字符串
	 */
	public static String getDateString(long seconds, SimpleDateFormat sdf) {
		// Date expects milliseconds, so seconds are scaled by 1000. A millisecond value passed
		// here would land far in the future, so normalize it with getRealSecond first.
		return sdf.format(new Date(seconds * 1000L));
	}

	/**
	 * 当前时间 HH:mm
	 */
	public static String getDate_HH_mm() {
		return sdfHH_mm.format(new Date());
	}

	/**
	 * 时间戳统一为秒（毫秒的除以1000）
	 */
	public static long getRealSecond(long time) {
		// 超过10位的是毫秒
		if (time > 9999999999L) {
			// Example: 1500000000123 is above the limit and becomes 1500000000, while 1500000000
			// is returned unchanged.
			return time / 1000L;
		}
		return time;
	}
}
