/*
 * Decides from the running process list whether the app's UI is in the foreground.
 */
package com.torneza.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

/**
 * 系统状态工具
 */
public class SystemUtil {

	/**
	 * 应用是否在后台（没有界面在前台）
	 */
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (RunningAppProcessInfo process : processes) {
				// Only the process named exactly like the package matches. Extra processes such as
				// "package:remote" are not checked.
				if (process.processName.equals(context.getPackageName())) {
					return process.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		// A null list, or no matching entry, counts as background.
		return true;
	}
}
