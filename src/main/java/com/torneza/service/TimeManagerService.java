/*
 * Raises a reminder each time the service is started with a TimeManagerInfo under the "info"
 * extra. onStart rebuilds the SoundPool and starts loading the alert sound. When
 * SystemUtil.isBackground returns true, it posts a status bar notification. Otherwise it vibrates
 * and draws a floating dialog over other apps. Both branches call showSound, which only arms
 * playback on the pool that onStart has just built, so the pool must exist before it runs. The
 * sound itself plays later, in the load-complete callback.
 */
package com.torneza.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.IBinder;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.homefolio.dynamic.TimeManagerActivity;
import com.torneza.structure.TimeManagerInfo;
import com.torneza.util.DateUtil;
import com.torneza.util.SystemUtil;
import com.torneza.util.Tools;

import java.io.IOException;

public class TimeManagerService extends Service {
	private SoundPool pool;
	private NotificationManager mNotificationManager;
	private Notification notification;
	private View view;
	private WindowManager wm;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service unbindable, so it is driven only by start requests.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Fetched once per service instance and reused by setNotificationContent for every
		// notification it posts.
		mNotificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// 初始化播放声音。上一次的声音池先释放。
		if (pool != null) {
			pool.release();
		}
		// Allows one simultaneous stream on the music audio stream; a new pool per start means
		// only the latest reminder's sound can play.
		pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		try {
			// Loading is asynchronous. If the asset cannot be opened, the trace is printed and the
			// reminder still appears, but without this sound.
			pool.load(getAssets().openFd("music/sound0.mp3"), 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A null intent, or one without an info extra, leaves the sample loading with no listener,
		// so nothing plays and nothing is shown.
		if (intent != null) {
			TimeManagerInfo info = (TimeManagerInfo) intent.getSerializableExtra("info");
			if (info != null) {
				if (SystemUtil.isBackground(this)) {
					// 后台运行。
					setNotificationContent(getApplicationContext(), info);
					// 通知播放声音。
					showSound();
				} else {
					// 非后台运行。
					showSound();
					// 提醒震动。
					vibrate();
					showNotifyDialog(info);
				}
			}
		}
	}

	private void showNotifyDialog(TimeManagerInfo info) {
		// Each call inflates a new view and stores it in the view field. The OK button removes
		// its own overlay, the root of the button's window.
		view = View.inflate(this, R.layout.appointment_alert_dialog, null);
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		LayoutParams params = new LayoutParams();

		params.height = LayoutParams.WRAP_CONTENT;
		params.width = LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.TRANSLUCENT;
		// The overlay never takes key focus, and touches outside it pass through to the windows
		// behind, so the rest of the screen stays usable while it shows.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// A system window type, so the dialog draws above other apps; addView throws if the app is
		// not allowed to add such windows.
		params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;

		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wm.removeView(v.getRootView());
			}
		});
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		// remindType 1 selects the house reminder title; any other value, such as 0 or 2, selects
		// the customer reminder title.
		tv_title.setText(info.remindType == 1 ? getString(R.string.dynamic_house_remind) : getString(R.string.dynamic_customer_remind));
		tv_msg.setText(Tools.trim(info.remindContent));
		// Every call adds a fresh overlay. An earlier one stays on screen until its own OK button
		// removes it, because removal uses the clicked view's root rather than the view field.
		wm.addView(view, params);
	}

	/**
	 * Builds a custom-layout notification for the reminder and posts it through
	 * mNotificationManager. A later reminder with the same info.id replaces the earlier
	 * notification, while different ids stack.
	 */
	private void setNotificationContent(Context context, TimeManagerInfo info) {
		// 创建通知对象
		notification = new Notification();
		// DEFAULT_ALL adds the system default sound, vibration and lights, on top of the asset
		// sound that showSound plays.
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.ic_launcher;
		// 这个参数是通知提示闪出来的值,即顶部状态栏弹出来的信息
		notification.tickerText = Tools.trim(info.remindContent);
		// 通知什么时候显示
		notification.when = System.currentTimeMillis();
		// Uses |= so that FLAG_AUTO_CANCEL, set above, is kept; a plain assignment would drop
		// tap-to-dismiss.
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		// 创建远程视图RemoteViews
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_custom_builder);
		remoteViews.setImageViewResource(R.id.notification_icon, R.drawable.ic_launcher);
		remoteViews.setTextViewText(R.id.notification_title, info.remindType == 1 ? context.getString(R.string.dynamic_house_remind) : context.getString(R.string.dynamic_customer_remind));
		remoteViews.setTextViewText(R.id.notification_text, Tools.trim(info.remindContent));
		// The time shown is taken when the notification is posted, from DateUtil.getDate_HH_mm,
		// not from the reminder data.
		remoteViews.setTextViewText(R.id.notification_time, DateUtil.getDate_HH_mm());
		notification.contentView = remoteViews;
		Intent intent = new Intent(context, TimeManagerActivity.class);
		// NEW_TASK is required to start an activity from a service context. CLEAR_TOP brings back
		// an existing TimeManagerActivity by finishing any activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT gives every reminder notification one shared
		// PendingIntent, which is updated in place.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.contentIntent = pendingIntent;
		// 以提醒id加偏移量作为通知id
		mNotificationManager.notify(info.id + 2130837690, notification);
	}

	/**
	 * 震动
	 */
	private void vibrate() {
		// 定义一个Vibrator对象
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// 数组参数意义：第一个参数为等待指定时间后开始震动，震动时间为第二个参数。后边的参数依次为等待震动和震动的时间
		// 第二个参数为重复次数，-1为不重复，0为一直震动
		long[] pattern = { 10, 2000 };
		// With {10, 2000} and repeat -1, the device waits 10 ms, vibrates for 2000 ms once, then
		// stops.
		v.vibrate(pattern, -1);
	}

	/**
	 * Loop count passed to play. A value of 1 plays the sample and then repeats it once, two plays
	 * in all; 0 would play once and -1 would loop forever.
	 */
	private static int REPEATCOUNT = 1;

	/**
	 * 播放伴奏
	 */
	private void showSound() {
		// Only registers a callback. Playback starts when the load begun in onStart completes,
		// using the sampleId the callback receives.
		pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Plays at full volume on both channels, priority 1, at the normal 1.0 rate.
				soundPool.play(sampleId, 1.0f, 1.0f, 1, REPEATCOUNT, 1.0f);
			}
		});
	}

}
