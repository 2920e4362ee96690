/*
 * Lenient conversions that turn null or unparsable numbers into 0, and integer lists into
 * comma-joined text.
 */
package com.torneza.util;

import java.util.List;

/**
 * 动态数据转换工具
 */
public class DynamicUtil {

	/**
	 * 字符串转整数，null、""或不是整数时返回0
	 */
	public static Integer stringToInteger(String s) {
		try {
			// Tools.trim turns null into "" and strips spaces, so " 12 " gives 12. "", "1.5" and
			// out-of-range "3000000000" all throw and fall through to 0.
			return Integer.valueOf(Tools.trim(s));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * null返回0
	 */
	public static Integer trimInteger(Integer i) {
		return i == null ? 0 : i;
	}

	/**
	 * 整数列表转成逗号分隔的字符串，如 "1,2,3"
	 */
	public static String integerListToString(List<Integer> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					sb.append(",");
				}
				// A null element is appended as the text "null", so [1, null] gives "1,null". A
				// null or empty list gives "".
				sb.append(list.get(i));
			}
		}
		return sb.toString();
	}
}
