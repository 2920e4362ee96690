/*
 * Resolves the app-specific pictures directory on external storage through the application
 * instance.
 */
package com.torneza.util;

import android.os.Environment;

import com.torneza.homefolio.MyApplication;

/**
 * 文件缓存目录
 */
public class FileCacheUtil {

	/**
	 * 图片目录（外部存储上本应用的图片目录）
	 */
	public static String getPicsFileDir() {
		return MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
	}
}
