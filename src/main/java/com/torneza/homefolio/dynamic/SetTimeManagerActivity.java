/*
 * Builds a reminder from the type and info passed in the intent, a day picked on the calendar
 * card, a time picked in a dialog, and either typed text or a voice recording. remindDate, hour
 * and minute hold the chosen moment and are changed by onCellClick and the time dialog. Saving
 * fills a TimeManagerInfo and inserts it on a background AddRemindTask. On success the task
 * schedules an AlarmManager broadcast to TimeManagerReceiver and moves on to TimeManagerActivity.
 */
package com.torneza.homefolio.dynamic;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.base.BaseActivity;
import com.torneza.db.table.TimeManagerTable;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.receiver.TimeManagerReceiver;
import com.torneza.structure.TimeManagerInfo;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.view.RecordButton;
import com.torneza.view.calendar.CalendarCard;
import com.torneza.view.calendar.CardGridItem;
import com.torneza.view.calendar.OnCellItemClick;
import com.torneza.view.picker.NumberPicker;
import com.torneza.voice.VoicePlayer;

import java.util.Calendar;
import java.util.TimeZone;

public class SetTimeManagerActivity extends BaseActivity implements OnCellItemClick, RecordButton.OnFinishedRecordListener {
	private ImageView iv_function;
	private RecordButton btn_chat_voice;
	private LinearLayout ll_voice_content;
	private CalendarCard calendar;
	private TextView tv_remind_time;
	private NumberPicker np_hour;
	private NumberPicker np_minute;
	/**
	 * Starts at the moment the screen opened, including its seconds and milliseconds, which later
	 * day and time changes do not reset.
	 */
	private Calendar remindDate;
	private TextView tv_voice_content;
	private EditText et_remind_content;
	private int remindType;
	private String remindInfo;
	/**
	 * true while the voice recorder replaces the text field; iv_function toggles it.
	 */
	private boolean isVoice = false;
	private String voicePath;
	/**
	 * Recording length in milliseconds, set from whole seconds in onFinishedRecord.
	 */
	private long duration;
	private VoicePlayer player;
	private int hour;
	private int minute;
	private AddRemindTask remindTask;

	@Override
	protected void initIntentData(Bundle bundle) {
		remindType = bundle.getInt("type");
		remindInfo = bundle.getString("info");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.time_manager_add);
		init();

		calendar.setOnCellItemClick(this);
		findViewById(R.id.btn_save_remind).setOnClickListener(this);
		tv_remind_time.setOnClickListener(this);
		// The time is not zero-padded, so 9:05 shows as "9:5"; the confirmed time in setTime is
		// shown the same way.
		tv_remind_time.setText(hour + ":" + minute);

		iv_function.setOnClickListener(this);
		ll_voice_content.setOnClickListener(this);

		btn_chat_voice.setOnFinishedRecordListener(this);
		player = new VoicePlayer();
		btn_chat_voice.setBtnResIDs(R.drawable.btn_red_normal, R.drawable.btn_red_pressed);

		mActionBar.setTitle(R.string.house_detail_more_setting_remind);
	}

	private void init() {
		iv_function = (ImageView) findViewById(R.id.iv_function);
		btn_chat_voice = (RecordButton) findViewById(R.id.btn_chat_voice);
		ll_voice_content = (LinearLayout) findViewById(R.id.ll_voice_content);

		tv_voice_content = (TextView) findViewById(R.id.tv_voice_content);
		calendar = (CalendarCard) findViewById(R.id.calendar);
		tv_remind_time = (TextView) findViewById(R.id.tv_remind_time);
		et_remind_content = (EditText) findViewById(R.id.et_remind_content);

		remindDate = Calendar.getInstance();
		hour = remindDate.get(Calendar.HOUR_OF_DAY);
		minute = remindDate.get(Calendar.MINUTE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_function:
			isVoice = !isVoice;
			changeFunctionState(isVoice);
			break;
		case R.id.tv_remind_time:
			setTime(hour, minute);
			break;
		case R.id.ll_voice_content:
			player.play(voicePath);
			break;
		case R.id.btn_save_remind:
			String remindContent = Tools.trim(et_remind_content.getText().toString());
			// Without a positive type and non-empty info from the intent, save does nothing and
			// shows no message.
			if (!Tools.isEmpty(remindInfo) && remindType > 0) {
				if (isVoice) {
					if (Tools.isEmpty(voicePath)) {
						ToastUtil.toast(R.string.dynamic_set_remend_content_prompt);
						break;
					} else if (duration <= 0) {
						// A recording of zero seconds is rejected without a message.
						break;
					}
				} else if (Tools.isEmpty(remindContent)) {
					ToastUtil.toast(R.string.dynamic_set_remend_content_prompt);
					break;
				}
				TimeManagerInfo info = new TimeManagerInfo();
				info.userID = MyApplication.getInstance().sharedPreferencesFactory.getUserInfo().userId;
				info.remindType = remindType;
				info.remindInfo = remindInfo;
				// remindDate holds the calendar's chosen date and the last confirmed time (until one is
				// confirmed, the time the screen was opened).
				info.remindDate = remindDate.getTimeInMillis();
				if (isVoice) {
					info.remindVoicePath = voicePath;
					info.remindVoiceDuration = duration;
				} else {
					info.remindContent = remindContent;
				}
				// Each valid save starts a new task; only the latest is kept so onDestroy can
				// cancel it.
				remindTask = new AddRemindTask();
				remindTask.execute(info);
			}
			break;
		default:
			break;
		}
	}

	private void changeFunctionState(boolean isVoice) {
		if (isVoice) {
			hideInputWindow();
			et_remind_content.setVisibility(View.GONE);
			btn_chat_voice.setVisibility(View.VISIBLE);
			iv_function.setImageResource(R.drawable.btn_input_selector);
			// The voice panel returns only if a recording has already set its label.
			if (!Tools.isEmpty(tv_voice_content.getText().toString())) {
				ll_voice_content.setVisibility(View.VISIBLE);
			}
		} else {
			btn_chat_voice.setVisibility(View.GONE);
			et_remind_content.setVisibility(View.VISIBLE);
			iv_function.setImageResource(R.drawable.btn_voice_selector);
			ll_voice_content.setVisibility(View.GONE);
		}
	}

	private void setTime(int hour, int minute) {
		// The picker floors are fixed to the time the dialog opened and are not updated while it
		// stays open.
		final Calendar now = Calendar.getInstance();
		final int currentHour = now.get(Calendar.HOUR_OF_DAY);
		final int currentMinute = now.get(Calendar.MINUTE);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.set_time);
		builder.setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming copies both picker values into the fields and into remindDate, so the
				// next dialog opens on this time.
				SetTimeManagerActivity.this.hour = np_hour.getValue();
				SetTimeManagerActivity.this.minute = np_minute.getValue();
				
				remindDate.set(Calendar.HOUR_OF_DAY, SetTimeManagerActivity.this.hour);
				remindDate.set(Calendar.MINUTE, SetTimeManagerActivity.this.minute);
				tv_remind_time.setText(SetTimeManagerActivity.this.hour + ":" + SetTimeManagerActivity.this.minute);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_time_picker, null);

		np_hour = (NumberPicker) view.findViewById(R.id.np_hour);
		np_minute = (NumberPicker) view.findViewById(R.id.np_minute);

		np_hour.setMaxValue(23);
		// On today, the hour cannot go below the current hour, and within that hour the minute
		// cannot go below the current minute. On other days they start at 0. The pickers open on
		// the last chosen time (raised to the floor when it has passed).
		if (isToday(remindDate)) {
			np_hour.setMinValue(currentHour);
		} else {
			np_hour.setMinValue(0);
		}
		np_hour.setFocusable(true);
		np_hour.setFocusableInTouchMode(true);
		// If the last pick has passed today, the picker opens on the floor. For example, with 8
		// chosen and the current hour 14, it opens on 14.
		np_hour.setValue(Math.max(hour, np_hour.getMinValue()));
		np_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// For example, at 14:30 today, scrolling the hour to 14 limits minutes to 30–59,
				// and scrolling to 15 allows 0–59.
				np_minute.setMinValue(isToday(remindDate) && newVal == currentHour ? currentMinute : 0);
			}
		});

		np_minute.setMaxValue(59);
		// The minute floor is set once for the opening hour; after that, the hour listener above
		// updates it.
		if (isToday(remindDate) && np_hour.getValue() == currentHour) {
			np_minute.setMinValue(currentMinute);
		} else {
			np_minute.setMinValue(0);
		}
		np_minute.setFocusable(true);
		np_minute.setFocusableInTouchMode(true);
		np_minute.setValue(Math.max(minute, np_minute.getMinValue()));

		builder.setView(view);
		// Only the two buttons close the dialog. Cancel leaves hour, minute and remindDate unchanged.
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private boolean isToday(Calendar date) {
		// Both dates are read in the default time zone. The result is true only when year, month
		// and day all match.
		int year1 = date.get(Calendar.YEAR);
		int month1 = date.get(Calendar.MONTH);
		int day1 = date.get(Calendar.DAY_OF_MONTH);
		Calendar now = Calendar.getInstance();
		int year2 = now.get(Calendar.YEAR);
		int month2 = now.get(Calendar.MONTH);
		int day2 = now.get(Calendar.DAY_OF_MONTH);
		if (year1 == year2) {
			if (month1 == month2) {
				return day1 == day2;
			}
		}
		return false;
	}
	@Override
	public void onCellClick(View v, CardGridItem item) {
		// Only the day changes; the time already picked stays.
		remindDate.set(item.getDate().get(Calendar.YEAR), item.getDate().get(Calendar.MONTH), item.getDate().get(Calendar.DAY_OF_MONTH));

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onPostExecute from scheduling an alarm or opening the next screen after
		// the activity is gone.
		if (remindTask != null) {
			remindTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Inserts one reminder off the main thread and, on success, schedules its alarm. The progress
	 * dialog opens in onPreExecute and closes in onPostExecute.
	 */
	private class AddRemindTask extends AsyncTask<TimeManagerInfo, Integer, Integer> {
		private TimeManagerInfo info;

		@Override
		protected Integer doInBackground(TimeManagerInfo... params) {
			info = params[0];
			TimeManagerTable dbManager = new TimeManagerTable(SetTimeManagerActivity.this);
			// A positive return is treated as the new reminder's id; anything else leaves the
			// screen open with no alarm.
			return dbManager.insertData(info);
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (!isCancelled()) {
				mProgressBar.dismiss();
				if (result > 0) {

					// The id is stored before info is put in the intent, so the receiver gets the
					// saved reminder with its id.
					info.id = result;

					 Intent intent = new Intent(SetTimeManagerActivity.this,TimeManagerReceiver.class);
					 intent.putExtra("info", info);
					 // 以提醒id作请求码，每条提醒有自己的闹钟，不会互相覆盖
					 PendingIntent sender =
					 PendingIntent.getBroadcast(SetTimeManagerActivity.this, info.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					 AlarmManager manager = (AlarmManager)getSystemService(Activity.ALARM_SERVICE);
					 Calendar calendar = Calendar.getInstance();
					 calendar.setTimeInMillis(info.remindDate);
					 // Changing the zone after setTimeInMillis keeps the same instant, so the
					 // alarm time equals info.remindDate.
					 calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
					 // RTC does not wake the device; if it is asleep, the broadcast is delivered
					 // when it next wakes.
					 manager.set(AlarmManager.RTC, calendar.getTimeInMillis(),
					 sender);

					goToOthersF(TimeManagerActivity.class);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			mProgressBar.show();
		}
	}

	@Override
	public void onFinishedRecord(String guid, String audioPath, int sec) {
		voicePath = audioPath;
		// Seconds are converted to milliseconds, so 5 gives 5000. A zero-second recording gives 0,
		// which save rejects.
		duration = sec * 1000;
		ll_voice_content.setVisibility(View.VISIBLE);
		// Setting this label also allows changeFunctionState to show the voice panel again later.
		tv_voice_content.setText(sec + "S");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes close the soft keyboard.
		hideInputWindow();
		return super.onTouchEvent(event);
	}
}
