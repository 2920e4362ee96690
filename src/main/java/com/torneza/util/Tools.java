/*
 * Static helpers for strings, streams, network and storage state, installed-app checks,
 * phone-number checks and gallery paths.
 */
package com.torneza.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 常用工具类
 */
public class Tools {

	/**
	 * 去掉首尾空格，null返回""
	 */
	public static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	/**
	 * 是否为null或""
	 */
	public static boolean isEmpty(String s) {
		// Unlike trim, this does not strip spaces, so "  " counts as not empty. Combine the two
		// when blank input must count as empty.
		return s == null || s.length() == 0;
	}

	/**
	 * 格式化字符串（同String.format）
	 */
	public static String getReleaseString(String format, Object... args) {
		// Uses the default locale, so number formatting follows the device language.
		return String.format(format, args);
	}

	/**
	 * 是否安装了某个应用
	 * 
	 * @param packageName
	 *            包名
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Flag 0 requests only basic info. A missing package throws, which is the false case.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 是否连接网络
	 */
	public static boolean isConnectNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 读出流的全部内容（读完后关闭流）
	 */
	public static byte[] streamToBytes(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// The stream is closed even when a read fails, so callers must not reuse it.
			is.close();
		}
		return out.toByteArray();
	}

	/**
	 * 文件大小显示，如 1.2 MB
	 */
	public static String formatFileSize(Context context, int size) {
		// Takes an int, so sizes are limited to about 2 GB. The unit text follows the context's
		// locale.
		return Formatter.formatFileSize(context, size);
	}

	/**
	 * 是否是手机号
	 */
	public static boolean isMobileNumber(String phoneNum) {
		// 13x、15x(除154)、17x、18x 开头的11位数字
		return !isEmpty(phoneNum) && phoneNum.matches("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
	}

	/**
	 * 是否有SD卡
	 */
	public static boolean isHasSDCard() {
		// True only when external storage is mounted read-write. Read-only media does not count.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 取得从图库选择的图片的路径，取不到返回null
	 */
	public static String getPicPathFormLibs(Context context, Intent data) {
		String path = null;
		if (data != null && data.getData() != null) {
			Uri uri = data.getData();
			if ("file".equals(uri.getScheme())) {
				path = uri.getPath();
			} else {
				Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null) {
					// An empty cursor leaves path null, and the cursor is closed either way.
					if (cursor.moveToFirst()) {
						path = cursor.getString(0);
					}
					cursor.close();
				}
			}
		}
		return path;
	}
}
