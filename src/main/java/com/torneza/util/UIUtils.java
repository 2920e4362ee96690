/*
 * Reads strings, arrays, drawables, colors and dimensions through the application instance, so
 * callers need no Context.
 */
package com.torneza.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.torneza.homefolio.MyApplication;

/**
 * 取应用资源
 */
public class UIUtils {

	public static String getString(int resId) {
		return MyApplication.getInstance().getString(resId);
	}

	public static String[] getStringArray(int resId) {
		return MyApplication.getInstance().getResources().getStringArray(resId);
	}

	public static Drawable getDrawable(int resId) {
		// ContextCompat picks the right framework call for the device's API level.
		return ContextCompat.getDrawable(MyApplication.getInstance(), resId);
	}

	public static int getColor(int resId) {
		return ContextCompat.getColor(MyApplication.getInstance(), resId);
	}

	/**
	 * 尺寸（像素）
	 */
	public static int getDimens(int resId) {
		// getDimensionPixelSize rounds to whole pixels, and a non-zero size never becomes 0.
		return MyApplication.getInstance().getResources().getDimensionPixelSize(resId);
	}
}
