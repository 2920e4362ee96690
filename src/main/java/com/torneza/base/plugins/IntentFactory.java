/*
 * Wraps a stored context to open a URL in a browser or hand an APK file to the package installer.
 */
package com.torneza.base.plugins;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 常用的跳转Intent
 */
public class IntentFactory {

	private Context context;

	public IntentFactory(Context context) {
		this.context = context;
	}

	/**
	 * 用浏览器打开网页
	 */
	public void goToWeb(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}

	/**
	 * 安装APK
	 */
	public void installApp(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a context that is not an activity start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
