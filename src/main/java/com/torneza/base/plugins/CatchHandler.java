/*
 * Process-wide crash hook: init remembers the previous default handler and installs this singleton
 * in its place; each uncaught exception is written to a timestamped file, then passed on to the
 * previous handler, or the process is killed when there was none. Failures while writing are only
 * logged, so the crash still moves on.
 */
package com.torneza.base.plugins;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 全局异常捕获：把崩溃信息写到文件（缓存目录crash/下），再交给系统默认的处理（结束程序）
 */
public class CatchHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CatchHandler";

	private static CatchHandler instance = new CatchHandler();

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CatchHandler() {
	}

	public static CatchHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashLog(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 保存崩溃信息（时间、设备、堆栈）
	 */
	private void saveCrashLog(Throwable ex) {
		try {
			// Prefers the external cache directory and falls back to the internal cache when
			// external storage is unavailable.
			File dir = context.getExternalCacheDir();
			if (dir == null) {
				dir = context.getCacheDir();
			}
			dir = new File(dir, "crash");
			dir.mkdirs();
			String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
			// Names are crash_ plus the yyyy-MM-dd_HH-mm-ss time and FileWriter replaces an
			// existing file, so two crashes within the same second share one log.
			PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".log")));
			try {
				pw.println(time);
				pw.println(Build.BRAND + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE);
				ex.printStackTrace(pw);
			} finally {
				pw.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "save crash log failed", e);
		}
	}
}
