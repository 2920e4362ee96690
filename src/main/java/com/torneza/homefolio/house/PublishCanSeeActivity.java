/*
 * Lets the user publish the times when one house can be viewed: pick a day on the calendar card,
 * optionally a start and end time, and enter a remark. The house arrives in the extras under
 * "info". Saving first sends a check request whose URL path carries the house id, date and times.
 * Only a result code of 1 from that check triggers send, which posts the full request and closes
 * the screen on success. The fields today, hour and minute are shared by the calendar, the time
 * pickers and both requests. The all-day toggle, on by default, replaces the chosen times with
 * 09:30 to 22:00.
 */
package com.torneza.homefolio.house;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.async.BaseResultTask;
import com.torneza.base.BaseActivity;
import com.torneza.homefolio.R;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.BaseResult;
import com.torneza.structure.HouseReleaseLookRequestInfo;
import com.torneza.structure.HouseResultList;
import com.torneza.util.DateUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;
import com.torneza.view.calendar.CalendarCard;
import com.torneza.view.calendar.CardGridItem;
import com.torneza.view.calendar.OnCellItemClick;
import com.torneza.view.picker.NumberPicker;

import java.util.Calendar;

/**
 * 发布可看时间
 */
public class PublishCanSeeActivity extends BaseActivity implements OnCellItemClick {
	private CalendarCard calendar;
	private TextView lookTimeStart, lookTimeEnd;
	private EditText lookContent;
	private BaseResultTask checkPublishTask;
	private BaseResultTask publishCanSeeTask;
	/**
	 * Its id goes into both the check URL and the publish request.
	 */
	private HouseResultList houseInfo;
	/**
	 * Last confirmed picker values, seeded from the current time; both the start and end pickers
	 * open at them, so confirming a start of 08:15 makes the end picker also open at 08:15.
	 */
	private int hour, minute;
	/**
	 * The selected viewing day, starting as now and replaced by a calendar tap; only its date,
	 * formatted with DateUtil.sdfyyyy_MM_dd, reaches the server.
	 */
	private Calendar today;
	/**
	 * While true, the fixed 09:30 to 22:00 window is sent instead of the text in the two time
	 * fields.
	 */
	private boolean isAllLook = true;
	private ImageView ivAllLook;

	@Override
	protected void initIntentData(Bundle data) {
		houseInfo = (HouseResultList) data.getSerializable("info");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_publish_can_see);
		initView();

		mActionBar.setTitle(R.string.house_detail_more_release_can_look);
	}

	@Override
	protected void onDestroy() {
		if (checkPublishTask != null) {
			checkPublishTask.cancel(true);
		}
		if (publishCanSeeTask != null) {
			publishCanSeeTask.cancel(true);
		}
		super.onDestroy();
	}

	private void initView() {
		calendar = (CalendarCard) findViewById(R.id.calendar);
		calendar.setOnCellItemClick(this);

		// 初始化时间
		today = Calendar.getInstance();
		hour = today.get(Calendar.HOUR_OF_DAY);
		minute = today.get(Calendar.MINUTE);
		lookTimeStart = (TextView) findViewById(R.id.tv_look_time_start);
		// These defaults match the window sent while isAllLook is true.
		lookTimeStart.setText("09:30");// 初始化为9:30
		lookTimeStart.setOnClickListener(this);

		lookTimeEnd = (TextView) findViewById(R.id.tv_look_time_end);
		lookTimeEnd.setText("22:00");// 初始化为22:00
		lookTimeEnd.setOnClickListener(this);

		lookContent = (EditText) findViewById(R.id.et_look_content);

		ivAllLook = (ImageView) findViewById(R.id.iv_all_look_release_look);
		ivAllLook.setOnClickListener(this);

		findViewById(R.id.btn_save_look).setOnClickListener(this);
	}

	private String timeToStr(int time) {
		String timeStr;
		// Zero-pads single digits for HH:mm text: 7 gives "07", while 15 stays "15".
		if (time >= 0 && time < 10) {
			timeStr = "0" + time;
		} else {
			timeStr = String.valueOf(time);
		}
		return timeStr;
	}

	// 设置时间
	private void setTime(int nowhour, int nowminute, final int type) {
		// type 0 writes the start field and 1 the end field; any other value only updates hour,
		// minute and today.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.set_time);
		builder.setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// np_hour and np_minute are assigned further down, before the dialog is shown, so
				// they are set by the time this button can be pressed.
				hour = np_hour.getValue();
				minute = np_minute.getValue();

				// Only the time of day changes; the day stays the one last chosen on the calendar.
				today.set(Calendar.HOUR_OF_DAY, hour);
				today.set(Calendar.MINUTE, minute);
				if (type == 0) {
					lookTimeStart.setText(timeToStr(hour) + ":" + timeToStr(minute));
				} else if (type == 1) {
					lookTimeEnd.setText(timeToStr(hour) + ":" + timeToStr(minute));
				}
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

		// 小时
		np_hour.setMaxValue(23);
		np_hour.setMinValue(0);
		np_hour.setFocusable(true);
		np_hour.setFocusableInTouchMode(true);
		np_hour.setValue(nowhour);

		// 分钟
		np_minute.setMaxValue(59);
		np_minute.setMinValue(0);
		np_minute.setFocusable(true);
		np_minute.setFocusableInTouchMode(true);
		np_minute.setValue(nowminute);

		builder.setView(view);
		// Not cancelable, so the dialog closes only through its two buttons.
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private NumberPicker np_hour;
	private NumberPicker np_minute;

	@Override
	public void onCellClick(View v, CardGridItem item) {
		// Replaces the shared Calendar with the tapped cell's own; the time text fields keep their
		// values.
		today = item.getDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_look_time_start:
			setTime(hour, minute, 0);
			break;
		case R.id.tv_look_time_end:
			setTime(hour, minute, 1);
			break;
		case R.id.iv_all_look_release_look:
			// Only swaps the icon and the flag; the time fields stay clickable, but their text is
			// sent only while the flag is off.
			if (isAllLook) {
				isAllLook = false;
				ivAllLook.setImageResource(R.drawable.release_all_look_no);
			} else {
				isAllLook = true;
				ivAllLook.setImageResource(R.drawable.release_all_look_sel);
			}
			break;
		case R.id.btn_save_look:
			checkPublish();
			break;
		default:
			break;
		}
	}

	private void checkPublish() {
		// An empty remark blocks saving, and neither request is sent.
		if (Tools.isEmpty(lookContent.getText().toString())) {
			ToastUtil.toast(R.string.house_look_input_content);
		} else {
			mProgressBar.show();
			// The Calendar's milliseconds are divided by 1000, so getDateString is given seconds.
			String date = DateUtil.getDateString(today.getTimeInMillis() / 1000, DateUtil.sdfyyyy_MM_dd);
			String startTime = isAllLook ? "09:30" : lookTimeStart.getText().toString();
			String endTime = isAllLook ? "22:00" : lookTimeEnd.getText().toString();

			StringBuffer url = new StringBuffer(UriUtil.getUriHouseCheckReleaseLook());
			// With house id 12 and manual times 08:15 and 18:00, the path ends
			// /12/<date>/08:15/18:00/0; the times are appended as they are, colons included.
			url.append("/").append(houseInfo.id).append("/").append(date).append("/").append(startTime).append("/").append(endTime).append("/").append(0);
			checkPublishTask = new BaseResultTask(checkPublishListener);
			checkPublishTask.execute(url.toString());
		}
	}

	private OnPostResultListener<BaseResult> checkPublishListener = new OnPostResultListener<BaseResult>() {
		@Override
		public void onPostResult(BaseResult result) {
			mProgressBar.dismiss();
			// A null result only hides the progress bar; a code other than 1 shows the server
			// message and stops before publishing.
			if (result != null) {
				if (result.result == 1) {
					send();
				} else {
					ToastUtil.toast(result.getResultMessage());
				}
			}
		}
	};

	private void send() {
		// Runs only after the check succeeds; the remark is sent exactly as typed.
		mProgressBar.show();
		String date = DateUtil.getDateString(today.getTimeInMillis() / 1000, DateUtil.sdfyyyy_MM_dd);
		String startTime = lookTimeStart.getText().toString();
		String endTime = lookTimeEnd.getText().toString();
		String content = lookContent.getText().toString();

		HouseReleaseLookRequestInfo requestInfo = new HouseReleaseLookRequestInfo();
		requestInfo.viewHouseRemark = content;
		requestInfo.houseDelId = houseInfo.id;
		requestInfo.viewDate = date;
		// 是否全天
		if (isAllLook) {
			requestInfo.beginDate = "09:30";
			requestInfo.endDate = "22:00";
		} else {
			requestInfo.beginDate = startTime;
			requestInfo.endDate = endTime;
		}

		// Unlike the check, the details travel in the request object handed to the task rather
		// than in the URL path.
		publishCanSeeTask = new BaseResultTask(publishCanSeeListener, requestInfo);
		publishCanSeeTask.execute(UriUtil.getUriHouseReleaseLook());
	}

	private OnPostResultListener<BaseResult> publishCanSeeListener = new OnPostResultListener<BaseResult>() {
		@Override
		public void onPostResult(BaseResult result) {
			mProgressBar.dismiss();
			if (result != null) {
				// On success the screen closes; the server message is shown whether or not
				// publishing succeeded.
				if (result.result == 1) {
					finish();
				}
				ToastUtil.toast(result.getResultMessage());
			}
		}
	};
}
