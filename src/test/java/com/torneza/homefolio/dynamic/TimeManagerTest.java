/*
 * Exercises customer reminders end to end under Robolectric. The helpers walk from the main screen
 * through the customer source list and the first customer's detail into SetTimeManagerActivity.
 * They fill in the content, a calendar day and a time dialog, then save, which must finish the
 * screen and start TimeManagerActivity; tests build that activity themselves from the returned
 * intent. Alarms are checked through ShadowAlarmManager. fire() pushes a scheduled alarm through
 * its broadcast into TimeManagerService and keeps one service instance in the service field across
 * fires within a test. One test shifts the default time zone and restores it in a finally block.
 */
package com.torneza.homefolio.dynamic;

import static com.torneza.homefolio.dynamic.DynamicTestSupport.clickMenu;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.mainScreen;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.openNext;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.row;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.text;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.views;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.waitRows;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.homefolio.customer.CustomerDetailActivity;
import com.torneza.service.TimeManagerService;
import com.torneza.structure.CustomerResultList;
import com.torneza.structure.TimeManagerInfo;
import com.torneza.view.calendar.CardGridItem;
import com.torneza.view.calendar.CheckableLayout;

/**
 * 时间管家：给客户设提醒（文字或语音、日期和时间）、到点的闹钟、当前和过去的提醒、播放、打开客户、删除
 */
public class TimeManagerTest extends StubsTestCase {

	/** 从动态首页进客源动态，打开第一个客户，点“设置提醒” */
	private static SetTimeManagerActivity openSetReminder(MainActivity main) {
		// Reuses DynamicListsTest's navigation to open the customer source dynamic list from the
		// overview.
		CustomerSourceDynamicActivity customers = DynamicListsTest.openList(main, R.id.ll_customer_source,
				CustomerSourceDynamicActivity.class);
		ListView list = waitRows(customers, 1);
		// Row 0 is the first customer. The fifth function cell on its detail screen opens the
		// reminder editor.
		list.performItemClick(row(list, 0), 0, 0);
		CustomerDetailActivity detail = openNext(customers, CustomerDetailActivity.class).get();
		((ViewGroup) detail.findViewById(R.id.gl_fuction)).getChildAt(4).performClick();
		return openNext(detail, SetTimeManagerActivity.class).get();
	}

	/** 在日历上点day那一天（必要时翻到下个月） */
	private static void pickDay(SetTimeManagerActivity set, Calendar day) {
		// The calendar is turned at most one page forward, so the target day must fall in this
		// month or the next; tomorrow always does.
		if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
			set.findViewById(R.id.iv_next).performClick();
		}
		// Matches on DAY_OF_YEAR among visible cells whose tag carries a date, so blank or hidden
		// cells are skipped.
		for (View cell : views(set.findViewById(R.id.cardGrid), CheckableLayout.class)) {
			CardGridItem item = (CardGridItem) cell.getTag();
			if (cell.isShown() && item != null && item.getDate() != null
					&& item.getDate().get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
				cell.performClick();
				return;
			}
		}
		// Reaching here means no visible cell held the date, so the test fails instead of saving a
		// reminder on the wrong day.
		throw new AssertionError("日历上没有这一天");
	}

	/** 点提醒时间，在对话框里选时分并确定 */
	private static void pickTime(SetTimeManagerActivity set, int hour, int minute) {
		set.findViewById(R.id.tv_remind_time).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		NumberPicker hours = (NumberPicker) dialog.findViewById(R.id.np_hour);
		// Keeps the previous hour so the listener below receives the old and new values that a
		// real scroll would give.
		int old = hours.getValue();
		hours.setValue(hour); // 像拨动一样，设值后通知监听（有的话）
		NumberPicker.OnValueChangeListener listener = shadowOf(hours).getOnValueChangeListener();
		if (listener != null) listener.onValueChange(hours, old, hour);
		((NumberPicker) dialog.findViewById(R.id.np_minute)).setValue(minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the dialog's positive button, so the chosen time is displayed
		// before callers read it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 点保存，等它打开时间管家 */
	private static Intent save(SetTimeManagerActivity set) {
		set.findViewById(R.id.btn_save_remind).performClick();
		// Saving must start TimeManagerActivity and finish the editor. The returned intent lets
		// tests open the list with the same extras.
		Intent next = nextStarted(set);
		assertEquals(TimeManagerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(set.isFinishing());
		return next;
	}

	/** 给第一个客户设一条明天hour:minute的文字提醒，返回打开时间管家的Intent */
	private static Intent remindTomorrow(MainActivity main, String content, int hour, int minute) {
		SetTimeManagerActivity set = openSetReminder(main);
		((EditText) set.findViewById(R.id.et_remind_content)).setText(content);
		pickDay(set, tomorrow(hour, minute));
		pickTime(set, hour, minute);
		// The label joins hour and minute without padding: 10 and 30 give "10:30", while 12 and 4
		// give "12:4".
		assertEquals(hour + ":" + minute, text(set, R.id.tv_remind_time));
		return save(set);
	}

	/**
	 * Keeps the current seconds and milliseconds, which is why the alarm assertions compare times
	 * in whole minutes.
	 */
	private static Calendar tomorrow(int hour, int minute) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		day.set(Calendar.HOUR_OF_DAY, hour);
		day.set(Calendar.MINUTE, minute);
		return day;
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** 在运行的提醒服务：每个启动 Intent 都交给同一个实例 */
	private ServiceController<TimeManagerService> service;

	/** 闹钟到点：让广播送到 TimeManagerReceiver，再运行它启动的服务 */
	private TimeManagerInfo fire(ShadowAlarmManager.ScheduledAlarm alarm) {
		// fireAlarm sends the alarm's PendingIntent. Idling the main looper lets the receiver
		// handle it and record the service start that is read next.
		alarms().fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TimeManagerService.class.getName(), started.getComponent().getClassName());
		// The first fire builds and creates the service. Later fires hand their intent to the same
		// instance, so anything it keeps between commands carries over.
		service = service == null ? Robolectric.buildService(TimeManagerService.class, started).create() : service.withIntent(started);
		service.startCommand(0, 1);
		// Returns the reminder carried in the service's start intent, so tests can match it to
		// what the service produced.
		return (TimeManagerInfo) started.getSerializableExtra("info");
	}

	@Test
	public void savedReminderIsListedCountedAndScheduled() {
		ActivityController<MainActivity> controller = mainScreen(SALES, SALES_PASSWORD);
		Intent next = remindTomorrow(controller.get(), "回访王建国", 10, 30);

		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		Calendar due = tomorrow(10, 30);
		// Both sides are divided by 60000 because tomorrow() carries the current seconds. An alarm
		// for 10:30 tomorrow must match to the minute.
		assertEquals(due.getTimeInMillis() / 60000, alarm.getTriggerAtMs() / 60000);

		TimeManagerActivity times = Robolectric.buildActivity(TimeManagerActivity.class, next).setup().get();
		View first = row(waitRows(times, 1), 0);
		assertEquals("回访王建国", text(first, R.id.tv_content));
		assertEquals(new SimpleDateFormat("MM月dd日 HH:mm").format(due.getTime()), text(first, R.id.tv_date));
		assertEquals("王建国", text(first, R.id.tv_customer_name));

		// Pause and resume make the overview reload, so the new reminder count and its nearest
		// time appear.
		controller.pause().resume();
		waitText(controller.get(), R.id.tv_time_manager_content, "您有 1 条提醒");
		assertEquals("最近提醒：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(due.getTime()),
				text(controller.get(), R.id.tv_time_manager_label));
	}

	@Test
	public void timePickedBeforeTheDayStaysAndMinuteFloorHoldsOnlyThisHour() {
		MainActivity main = mainScreen(SALES, SALES_PASSWORD).get();
		// 不论测试几点跑，都让“此刻”是 11:06：默认时区换成此刻正是 11:06 的时区
		TimeZone zone = TimeZone.getDefault();
		// Minutes since UTC midnight are currentTimeMillis / 60000 % 1440, and the offset is how
		// far ahead 11:06 (666 minutes) lies, wrapped into 0..1439. For example, if UTC is 03:00
		// (180), offset = (666 - 180 + 1440) % 1440 = 486, so GMT+08:06 reads 11:06.
		long offset = (11 * 60 + 6 - System.currentTimeMillis() / 60000 % 1440 + 1440) % 1440;
		// Formats the offset as a custom GMT ID with hours from 0 to 23; for example, 486 becomes
		// "GMT+08:06".
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
		try {
			SetTimeManagerActivity set = openSetReminder(main);
			ViewGroup card = (ViewGroup) set.findViewById(R.id.calendar);
			assertEquals(card.getWidth(), card.getChildAt(0).getWidth());

			// 今天 11:06 先选 12:04（分钟下限只管 11 点这一小时），再打开改成 11:30（下限是此刻，不是上次选的），
			// 再点明天：时间不变
			((EditText) set.findViewById(R.id.et_remind_content)).setText("回访王建国");
			pickTime(set, 12, 4);
			assertEquals("12:4", text(set, R.id.tv_remind_time));
			pickTime(set, 11, 30);
			pickDay(set, tomorrow(11, 30));
			assertEquals("11:30", text(set, R.id.tv_remind_time));
			save(set);
			// tomorrow() also uses the shifted default zone, so the alarm is expected at 11:30
			// tomorrow in that zone.
			assertEquals(tomorrow(11, 30).getTimeInMillis() / 60000, alarms().peekNextScheduledAlarm().getTriggerAtMs() / 60000);
		} finally {
			// Restores the zone even on failure, because the default is JVM-wide and would skew
			// later tests.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void eachReminderKeepsItsOwnAlarm() {
		MainActivity main = mainScreen(SALES, SALES_PASSWORD).get();
		remindTomorrow(main, "第一条", 9, 0);
		remindTomorrow(main, "第二条", 11, 0);

		List<String> contents = new ArrayList<String>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			// Each alarm's PendingIntent carries its own reminder in the info extra, which is read
			// back here from the saved intent.
			contents.add(((TimeManagerInfo) shadowOf(alarm.operation).getSavedIntent().getSerializableExtra("info")).remindContent);
		}
		// Two alarms holding both contents show that the second save added an alarm instead of
		// replacing the first.
		assertEquals(2, contents.size());
		assertTrue(contents.contains("第一条") && contents.contains("第二条"));
	}

	@Test
	public void alarmInBackgroundPostsNotificationOpeningTimeManager() {
		remindTomorrow(mainScreen(SALES, SALES_PASSWORD).get(), "回访王建国", 10, 30);
		// Reports the app's process as cached, so the fired alarm is handled as if the app were in
		// the background.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = RuntimeEnvironment.getApplication().getPackageName();
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		processes.add(process);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(processes);

		TimeManagerInfo info = fire(alarms().peekNextScheduledAlarm());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up under the reminder's id plus a fixed offset, and it must
		// show the reminder text as its ticker.
		Notification notification = shadowOf(nm).getNotification(info.id + 2130837690);
		assertEquals("回访王建国", notification.tickerText.toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TimeManagerActivity.class.getName(), open.getComponent().getClassName());
		// Exactly one notification is posted for the single fired alarm.
		assertEquals(1, shadowOf(nm).size());
	}

	@Test
	public void alarmInForegroundShowsAlertUntilOk() {
		MainActivity main = mainScreen(SALES, SALES_PASSWORD).get();
		remindTomorrow(main, "回访王建国", 10, 30);
		remindTomorrow(main, "带看赵明", 11, 0);
		List<String> fired = new ArrayList<String>();
		// Iterates over a copy, so changes to the scheduled alarms during firing cannot disturb
		// the loop.
		for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(alarms().getScheduledAlarms())) {
			fired.add(fire(alarm).remindContent);
		}

		// Foreground alerts are views added to the window manager. They are told apart from other
		// views by having an OK button.
		ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		List<View> alerts = new ArrayList<View>();
		for (View v : wm.getViews()) {
			if (v.findViewById(R.id.btn_ok) != null) alerts.add(v);
		}
		assertEquals(2, alerts.size());
		for (int i = 0; i < 2; i++) {
			assertEquals("客源提醒", text(alerts.get(i), R.id.tv_title));
			// Alerts are matched by index to the firing order, so the window manager must hold
			// them in the order they were shown.
			assertEquals(fired.get(i), text(alerts.get(i), R.id.tv_msg));
		}
		// 两个都在时，点先弹出那个的确定只关掉它自己
		alerts.get(0).findViewById(R.id.btn_ok).performClick();
		assertTrue(!wm.getViews().contains(alerts.get(0)) && wm.getViews().contains(alerts.get(1)));
		alerts.get(1).findViewById(R.id.btn_ok).performClick();
		assertTrue(!wm.getViews().contains(alerts.get(1)));
	}

	@Test
	public void voiceReminderPlaysFromTheList() throws Exception {
		SetTimeManagerActivity set = openSetReminder(mainScreen(SALES, SALES_PASSWORD).get());
		// Switches the editor to voice input, which exposes the hold-to-record button.
		set.findViewById(R.id.iv_function).performClick();
		View record = set.findViewById(R.id.btn_chat_voice);
		long t = SystemClock.uptimeMillis();
		// Press and release are dispatched 1100 ms apart, with real time passing between them; the
		// editor shows this as "1S".
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(1100); // 按住一秒多
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("1S", text(set, R.id.tv_voice_content));
		// No time is picked here; only the day is set before saving.
		pickDay(set, tomorrow(10, 30));
		TimeManagerActivity times = Robolectric.buildActivity(TimeManagerActivity.class, save(set)).setup().get();

		ListView list = waitRows(times, 1);
		TimeManagerInfo item = (TimeManagerInfo) list.getItemAtPosition(0);
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every data source reports a 1000 ms duration and no preparation delay, so preparing
		// completes at once.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		// Collects each MediaPlayer the app creates, so the one started by the tap can be
		// inspected.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
		View first = row(list, 0);
		assertEquals("1S", text(first, R.id.tv_voice_content));
		first.findViewById(R.id.ll_voice_content).performClick();
		// The first player created must use the stored voice path and be started.
		assertEquals(DataSource.toDataSource(item.remindVoicePath), shadowOf(players.get(0)).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
	}

	@Test
	public void remindersSplitIntoCurrentAndPastOpenCustomerAndDelete() {
		MainActivity main = mainScreen(SALES, SALES_PASSWORD).get();
		// 不选日期和时间就保存：提醒时间是打开界面的那一刻，已经过去
		SetTimeManagerActivity set = openSetReminder(main);
		((EditText) set.findViewById(R.id.et_remind_content)).setText("刚才");
		save(set);
		// A second reminder for tomorrow gives the list one current entry and one past entry.
		final TimeManagerActivity times = Robolectric.buildActivity(TimeManagerActivity.class,
				remindTomorrow(main, "明天", 10, 30)).setup().get();

		assertEquals("明天", text(row(waitRows(times, 1), 0), R.id.tv_content));
		// The past tab must load the reminder saved without a date, whose time had already passed.
		times.findViewById(R.id.rb_past_remind).performClick();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "刚才".equals(text(row(waitRows(times, 1), 0), R.id.tv_content));
			}
		});
		// The adapter counts one more entry than there are reminders, so this asserts a single
		// past reminder.
		assertEquals(1, ((ListView) times.findViewById(R.id.list)).getAdapter().getCount() - 1);

		// Tapping a row body opens the customer detail, with the reminder's customer passed as
		// info.
		row(waitRows(times, 1), 0).findViewById(R.id.rl_remind).performClick();
		Intent customer = nextStarted(times);
		assertEquals(CustomerDetailActivity.class.getName(), customer.getComponent().getClassName());
		assertEquals("王建国", ((CustomerResultList) customer.getSerializableExtra("info")).custName);

		// The menu item with an empty title switches the list into delete mode and shows the
		// bottom bar.
		clickMenu(times, "");
		assertEquals(View.VISIBLE, times.findViewById(R.id.rl_bottom).getVisibility());
		row(waitRows(times, 1), 0).findViewById(R.id.cb_delete).performClick();
		// Checking the only row also checks select-all.
		assertTrue(((CheckBox) times.findViewById(R.id.cb_check_all)).isChecked());
		times.findViewById(R.id.btn_sure).performClick();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return times.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE;
			}
		});
		// Deleting the past reminder leaves one alarm, and that alarm belongs to tomorrow's
		// reminder.
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals("明天", ((TimeManagerInfo) shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent()
				.getSerializableExtra("info")).remindContent);
		// Back on the current tab, tomorrow's reminder is still listed.
		times.findViewById(R.id.rb_current_remind).performClick();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "明天".equals(text(row(waitRows(times, 1), 0), R.id.tv_content));
			}
		});
	}
}
