/*
 * Shows short toasts with the application context, so callers need no Activity. Toast.makeText
 * needs a thread with a Looper, normally the UI thread.
 */
package com.torneza.util;

import android.widget.Toast;

import com.torneza.homefolio.MyApplication;

/**
 * Toast提示（使用Application的Context）
 */
public class ToastUtil {

	public static void toast(int resId) {
		Toast.makeText(MyApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void toast(String text) {
		Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}
}
