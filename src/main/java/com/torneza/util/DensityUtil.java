/*
 * Converts density-independent pixels to device pixels.
 */
package com.torneza.util;

import android.content.Context;

/**
 * 单位转换
 */
public class DensityUtil {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		// At density 1.5, 3dp gives 4.5, which rounds to 5 px.
		float scale = context.getResources().getDisplayMetrics().density;
		// 四舍五入（负值也一样）
		return Math.round(dpValue * scale);
	}
}
