/*
 * Collects a guided-viewing record for one customer and posts it to the server. The customer
 * arrives in the launch bundle. The user picks yesterday or today with the radio group and adjusts
 * the begin and end times with 15-minute steps or a picker dialog, then confirms them into the
 * date summary. They also write feedback and choose houses on another screen; the returned list is
 * shown as editable rows. beginTime, endTime, isToday and the today and yesterday calendars are
 * shared state: switching the day shifts both times by one day, and the picker writes into the
 * selected day's calendar. Publishing checks the form, builds the request from that state and the
 * house rows, and on success updates the local customer table and closes.
 */
package com.torneza.homefolio.customer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torneza.async.BaseResultTask;
import com.torneza.base.BaseActivity;
import com.torneza.db.table.CustomerSourceTable;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.AddCustomerLookRequestInfo;
import com.torneza.structure.BaseResult;
import com.torneza.structure.CustomerResultList;
import com.torneza.structure.HouseResultList;
import com.torneza.structure.LookedHouse;
import com.torneza.util.DateUtil;
import com.torneza.util.DecimalUtil;
import com.torneza.util.DynamicUtil;
import com.torneza.util.RichTextUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UIUtils;
import com.torneza.util.UriUtil;
import com.torneza.util.Util;
import com.torneza.view.picker.NumberPicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 录入带看信息
 * 
 */
public class CustomerInputGuideSeenActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private ImageView iv_customer_loginclient;
	private ImageView iv_customer_loginclient_pc;
	private ImageView iv_customer_myshowing;
	private TextView tv_customer_name;
	private TextView tv_customer_past;
	private TextView tv_customer_received;
	private TextView tv_customer_recommend;
	private TextView tv_customer_detail;
	private TextView tv_guide_seen_date;
	private TextView tv_begin_time_prev;
	private TextView tv_begin_time;
	private TextView tv_begin_time_next;
	private TextView tv_end_time_prev;
	private TextView tv_end_time;
	private TextView tv_end_time_next;
	private EditText et_guide_seen_feedback;
	private LinearLayout ll_guide_seen_date_setting;
	private RadioGroup rg_date;
	private RadioButton rb_yesterday;
	private RadioButton rb_today;
	private LinearLayout ll_guide_seen_house;
	private NumberPicker np_hour;
	private NumberPicker np_minute;

	/**
	 * Kept so onDestroy can cancel a submission that is still running.
	 */
	private BaseResultTask inputGuideSeenTask;
	/**
	 * The header is filled only when this is present; publish and the result callback both read
	 * its custId.
	 */
	private CustomerResultList customerInfo;
	/**
	 * Starts empty, so the publish check finds no houses until the selection screen returns some.
	 * After that it is the same list whose rows are shown, so edits made in the row dialogs change
	 * these items directly.
	 */
	private List<HouseResultList> houseData = new ArrayList<HouseResultList>();
	/**
	 * Selected-day calendars: the time picker sets hour and minute on whichever one is active, and
	 * their date part supplies showDate. Seconds and milliseconds stay as they were when init ran.
	 */
	private Calendar today; // 选择日期
	private Calendar yesterday;
	/**
	 * Epoch milliseconds on the active day; both start at the moment init ran, moved one day back.
	 */
	private long beginTime; // 带看开始时间
	private long endTime; // 带看结束时间
	/**
	 * 900,000 ms, the step used by the prev and next buttons.
	 */
	private final static long FIFTEEN_MINUTE = 15 * 60 * 1000;
	/**
	 * 86,400,000 ms, used to move both times between yesterday and today.
	 */
	private final static long ONE_DAY = 24 * 60 * 60 * 1000;
	/**
	 * False at start, matching the default choice of yesterday; onCheckedChanged keeps it in step
	 * with the times so each change of day shifts them once.
	 */
	private boolean isToday; // 标记选择日期是否为当天
	/**
	 * Labels indexed by look_type - 1.
	 */
	private String[] guideSeenType; // 带看类型
	/**
	 * Impression values indexed by impression_code, in the same order as the stored preference
	 * list whose keys are sent on publish.
	 */
	private String[] impressions; // 客户印象
	/**
	 * Compared by identity in menuListener to recognise the publish action.
	 */
	private MenuItem menu_publish;

	@Override
	protected void initIntentData(Bundle bundle) {
		// Read under the key "info"; without it customerInfo stays null.
		customerInfo = (CustomerResultList) bundle.getSerializable("info");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_input_guide_seen);

		// Must run first, because it finds the views and sets the calendars and times that the
		// listener setup and labels below rely on.
		init();

		tv_guide_seen_date.setOnClickListener(this);
		tv_begin_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		tv_begin_time_prev.setOnClickListener(this);
		tv_begin_time_next.setOnClickListener(this);
		tv_end_time_prev.setOnClickListener(this);
		tv_end_time_next.setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		findViewById(R.id.btn_add_guide_seen_house).setOnClickListener(this);

		rg_date.setOnCheckedChangeListener(this);

		mActionBar.setTitle(R.string.guide_seen_info);
		// getDateString is given seconds here and throughout, so every millisecond value is
		// divided by 1000 first.
		rb_yesterday.setText(Tools.getReleaseString(getString(R.string.yesterday_prompt), DateUtil.getDateString(yesterday.getTimeInMillis() / 1000, DateUtil.sdfyyyy_MM_dd)));
		rb_today.setText(Tools.getReleaseString(getString(R.string.today_prompt), DateUtil.getDateString(today.getTimeInMillis() / 1000, DateUtil.sdfyyyy_MM_dd)));
		// At start both labels show the same minute of yesterday, for example 14:07 and 14:07, so
		// publish refuses them until one is moved.
		tv_begin_time.setText(DateUtil.getDateString(beginTime / 1000, DateUtil.sdfHH_mm));
		tv_end_time.setText(DateUtil.getDateString(endTime / 1000, DateUtil.sdfHH_mm));
		if (customerInfo != null) {
			initCustomerInfo(customerInfo);
		}
	}

	@Override
	protected void onDestroy() {
		if (inputGuideSeenTask != null) {
			inputGuideSeenTask.cancel(true);
		}
		super.onDestroy();
	}

	private void init() {
		tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
		tv_customer_past = (TextView) findViewById(R.id.tv_customer_past);
		tv_customer_received = (TextView) findViewById(R.id.tv_customer_received);
		tv_customer_recommend = (TextView) findViewById(R.id.tv_customer_recommend);
		iv_customer_loginclient = (ImageView) findViewById(R.id.iv_customer_loginclient);
		iv_customer_loginclient_pc = (ImageView) findViewById(R.id.iv_customer_loginclient_pc);
		iv_customer_myshowing = (ImageView) findViewById(R.id.iv_customer_myshowing);
		tv_customer_detail = (TextView) findViewById(R.id.tv_customer_detail);
		tv_guide_seen_date = (TextView) findViewById(R.id.tv_guide_seen_date);
		tv_begin_time_prev = (TextView) findViewById(R.id.tv_begin_time_prev);
		tv_begin_time = (TextView) findViewById(R.id.tv_begin_time);
		tv_begin_time_next = (TextView) findViewById(R.id.tv_begin_time_next);
		tv_end_time_prev = (TextView) findViewById(R.id.tv_end_time_prev);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_end_time_next = (TextView) findViewById(R.id.tv_end_time_next);
		et_guide_seen_feedback = (EditText) findViewById(R.id.et_guide_seen_feedback);
		ll_guide_seen_date_setting = (LinearLayout) findViewById(R.id.ll_guide_seen_date_setting);
		ll_guide_seen_house = (LinearLayout) findViewById(R.id.ll_guide_seen_house);
		rg_date = (RadioGroup) findViewById(R.id.rg_date);
		rb_yesterday = (RadioButton) findViewById(R.id.rb_yesterday);
		rb_today = (RadioButton) findViewById(R.id.rb_today);
		// today holds the current moment; yesterday is one calendar day earlier at the same time
		// of day.
		today = Calendar.getInstance();
		yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		// 起止时间落在默认选中的昨天
		beginTime = yesterday.getTimeInMillis();
		endTime = yesterday.getTimeInMillis();
		// Look-type labels; the row text and the type dialog index this array with look_type - 1.
		guideSeenType = getResources().getStringArray(R.array.look_types);
		// The size is 0 when no impression data is stored, so the feedback dialog then has no
		// items and can be cancelled.
		impressions = new String[MyApplication.getInstance().sharedPreferencesFactory.getImpressionData() != null ? MyApplication.getInstance().sharedPreferencesFactory.getImpressionData().size() : 0];
		for (int i = 0; i < impressions.length; i++) {
			impressions[i] = MyApplication.getInstance().sharedPreferencesFactory.getImpressionData().get(i).value;
		}
	}

	private void initCustomerInfo(CustomerResultList customerInfo) {
		tv_customer_name.setText(Tools.trim(customerInfo.custName));
		// Each flag hides its badge when 0 and shows it for any other value; isMobileReg is
		// instead compared with the string "1".
		tv_customer_past.setVisibility(customerInfo.isPastDue == 0 ? View.GONE : View.VISIBLE);
		tv_customer_received.setVisibility(customerInfo.isReceive == 0 ? View.GONE : View.VISIBLE);
		tv_customer_recommend.setVisibility(customerInfo.isRecommend == 0 ? View.GONE : View.VISIBLE);
		iv_customer_loginclient.setVisibility("1".equals(customerInfo.isMobileReg) ? View.VISIBLE : View.GONE);
		iv_customer_loginclient_pc.setVisibility(customerInfo.isLoginClient == 0 ? View.GONE : View.VISIBLE);
		iv_customer_myshowing.setVisibility(customerInfo.isMyShowing == 0 ? View.GONE : View.VISIBLE);
		tv_customer_detail.setText(RichTextUtil.getCustomerNeedString(this, customerInfo));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so menuListener can match the item.
		menu_publish = menu.add(R.string.btn_publish);
		MenuItemCompat.setShowAsAction(menu_publish, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public void menuListener(MenuItem item) {
		if (item == menu_publish) {
			publishGuideSeen();
		}
	}

	/**
	 * 提交带看信息
	 */
	private void publishGuideSeen() {
		// The summary text stays empty until btn_sure runs saveGuideSeenDate, so this requires the
		// times to have been confirmed at least once.
		if (Tools.isEmpty(tv_guide_seen_date.getText().toString())) {
			ToastUtil.toast(R.string.set_guide_seen_date_prompt);
		} else {
			String guideSeenFeedback = Tools.trim(et_guide_seen_feedback.getText().toString());
			if (Tools.isEmpty(guideSeenFeedback)) {
				ToastUtil.toast(R.string.input_guide_seen_feedback_prompt);
			} else {
				// Checks run in this order: date confirmed, feedback entered, houses chosen, no
				// future time when today is selected, begin before end. The first failure shows
				// its toast and nothing is sent.
				if (houseData != null && !houseData.isEmpty()) {
					long currentTime = Calendar.getInstance().getTimeInMillis();
					// The future-time check applies only when today is selected; for example, at
					// 10:00 a begin time of 10:15 today is refused.
					if (isToday && (beginTime > currentTime || endTime > currentTime)) {
						ToastUtil.toast(R.string.time_less_than_now);
					} else {
						// The summary text puts the earlier time first, but this check needs begin
						// strictly before end, so equal times are refused as well.
						if (beginTime < endTime) {
							mProgressBar.show();
							AddCustomerLookRequestInfo requestInfo = new AddCustomerLookRequestInfo();
							requestInfo.custId = customerInfo.custId;
							if (isToday) {
								// The show date comes from the selected day's calendar, the day
								// beginTime and endTime are also moved to.
								requestInfo.showDate = DateUtil.getDateString(today.getTimeInMillis() / 1000, DateUtil.sdfyyyy_MM_dd);
							} else {
								requestInfo.showDate = DateUtil.getDateString(yesterday.getTimeInMillis() / 1000, DateUtil.sdfyyyy_MM_dd);
							}
							// Only hour and minute go into these fields; the day comes from
							// showDate.
							requestInfo.showBeginTime = DateUtil.getDateString(beginTime / 1000, DateUtil.sdfHH_mm);
							requestInfo.showEndTime = DateUtil.getDateString(endTime / 1000, DateUtil.sdfHH_mm);
							requestInfo.showResult = guideSeenFeedback;
							List<LookedHouse> houses = new ArrayList<LookedHouse>();
							for (int i = 0; i < houseData.size(); i++) {
								HouseResultList item = houseData.get(i);
								// impression_code indexes the stored impression list, so the
								// entry's key is sent rather than the displayed value; look_type
								// is sent as a decimal string.
								houses.add(new LookedHouse(item.id, MyApplication.getInstance().sharedPreferencesFactory.getImpressionData().get(item.impression_code).key, item.look_type + ""));
							}
							requestInfo.showingHouseForm = houses;
							// The listener runs when the task finishes and dismisses the progress
							// bar shown above.
							inputGuideSeenTask = new BaseResultTask(inputGuideSeenListener, requestInfo);
							inputGuideSeenTask.execute(UriUtil.getCustomerAddShowing());
						} else {
							ToastUtil.toast(R.string.start_less_than_end);
						}
					}
				} else {
					ToastUtil.toast(R.string.add_guide_seen_house_prompt);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_guide_seen_date:
			// 设置日期
			resetGuideSeenSetting();
			break;

		case R.id.tv_begin_time_prev:
			// 上一时间段
			beginTime -= FIFTEEN_MINUTE;
			// The step shifts the stored millisecond value, so 14:00 becomes 13:45; a step past
			// midnight moves the time onto another day while the label still shows only HH:mm.
			tv_begin_time.setText(DateUtil.getDateString(beginTime / 1000, DateUtil.sdfHH_mm));
			break;

		case R.id.tv_begin_time:
			// 设置开始时间
			String[] begin = tv_begin_time.getText().toString().split(":");
			// The picker is seeded from the label, which holds either HH:mm or the unpadded h:m
			// that the picker writes; both split on the colon into two numbers.
			setTime(DynamicUtil.stringToInteger(begin[0]), DynamicUtil.stringToInteger(begin[1]), true);
			break;

		case R.id.tv_begin_time_next:
			// 下一时间段
			beginTime += FIFTEEN_MINUTE;
			tv_begin_time.setText(DateUtil.getDateString(beginTime / 1000, DateUtil.sdfHH_mm));
			break;

		case R.id.tv_end_time_prev:
			// 上一时间段
			endTime -= FIFTEEN_MINUTE;
			tv_end_time.setText(DateUtil.getDateString(endTime / 1000, DateUtil.sdfHH_mm));
			break;

		case R.id.tv_end_time:
			// 设置结束时间
			String[] end = tv_end_time.getText().toString().split(":");
			setTime(DynamicUtil.stringToInteger(end[0]), DynamicUtil.stringToInteger(end[1]), false);
			break;

		case R.id.tv_end_time_next:
			// 下一时间段
			endTime += FIFTEEN_MINUTE;
			tv_end_time.setText(DateUtil.getDateString(endTime / 1000, DateUtil.sdfHH_mm));
			break;

		case R.id.btn_sure:
			// 确认选择日期
			saveGuideSeenDate();
			break;

		case R.id.btn_add_guide_seen_house:
			// 添加带看房源
			Bundle bundle = new Bundle();
			// The current list is passed so the selection screen can start from it; request code 1
			// is checked in onActivityResult.
			bundle.putSerializable("data", (Serializable) houseData);
			goToOthersForResult(CustomerSelectGuideSeenHouseActivity.class, bundle, 1);
			break;

		default:
			break;
		}
	}

	/**
	 * 设置带看时间
	 * 
	 * @param currentHour
	 *            当前小时
	 * @param currentMinute
	 *            当前分钟
	 * @param isBegin
	 *            是否为开始时间
	 */
	private void setTime(int currentHour, int currentMinute, final boolean isBegin) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.set_time);
		builder.setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 将选择的时间更新至当前日期中
				int hour = np_hour.getValue();
				int minute = np_minute.getValue();
				// The chosen hour and minute go onto the active day's calendar, and its
				// milliseconds become the begin or end time. For example, picking 9:05 with
				// yesterday active gives yesterday at 09:05, with the seconds left over from init.
				if (isToday) {
					today.set(Calendar.HOUR_OF_DAY, hour);
					today.set(Calendar.MINUTE, minute);
					// 更新显示开始或结束时间
					if (isBegin) {
						beginTime = today.getTimeInMillis();
					} else {
						endTime = today.getTimeInMillis();
					}
				} else {
					yesterday.set(Calendar.HOUR_OF_DAY, hour);
					yesterday.set(Calendar.MINUTE, minute);
					// 更新显示开始或结束时间
					if (isBegin) {
						beginTime = yesterday.getTimeInMillis();
					} else {
						endTime = yesterday.getTimeInMillis();
					}
				}

				if (isBegin) {
					// The label is written unpadded, for example 9:5, unlike the HH:mm format used
					// elsewhere; it is only read back by splitting on the colon.
					tv_begin_time.setText(hour + ":" + minute);
				} else {
					tv_end_time.setText(hour + ":" + minute);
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
		// The pickers are stored in fields so the confirm listener reads the ones in this dialog;
		// each call replaces them.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_time_picker, null);
		np_hour = (NumberPicker) view.findViewById(R.id.np_hour);
		np_minute = (NumberPicker) view.findViewById(R.id.np_minute);
		np_hour.setMinValue(0);
		np_hour.setMaxValue(23);
		np_hour.setFocusable(true);
		np_hour.setFocusableInTouchMode(true);
		np_hour.setValue(currentHour);
		np_minute.setMinValue(0);
		np_minute.setMaxValue(59);
		np_minute.setFocusable(true);
		np_minute.setFocusableInTouchMode(true);
		np_minute.setValue(currentMinute);
		builder.setView(view);
		// Not cancelable, so it closes only through one of its two buttons.
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// Only request code 1, the one used by btn_add_guide_seen_house, together with result code
		// 1 is acted on.
		if (requestCode == 1 && resultCode == 1) {
			if (data != null) {
				@SuppressWarnings("unchecked")
				List<HouseResultList> houses = (List<HouseResultList>) data.getSerializable("data");
				// A missing or empty list leaves the earlier houses and rows unchanged.
				if (houses != null && houses.size() > 0) {
					houseData = houses;
					// houses is now also houseData, so the rows built here edit the very items
					// that publish sends.
					addGuideSeenHouse(houses);
				}
			}
		}
	}

	/**
	 * 添加带看房源
	 * 
	 * @param data
	 *            带看房源数据
	 */
	private void addGuideSeenHouse(List<HouseResultList> data) {
		// 清空先前的数据
		ll_guide_seen_house.removeAllViews();
		// Rows are rebuilt from scratch, one inflated layout per house, in list order.
		for (int i = 0; i < data.size(); i++) {
			// 加载数据
			View view = LayoutInflater.from(this).inflate(R.layout.customer_input_guide_seen_house_item, null);
			ImageView iv_house_icon = (ImageView) view.findViewById(R.id.iv_house_icon);
			TextView tv_house_name = (TextView) view.findViewById(R.id.tv_house_name);
			TextView tv_house_info = (TextView) view.findViewById(R.id.tv_house_info);
			TextView tv_house_publish_date = (TextView) view.findViewById(R.id.tv_house_publish_date);
			TextView tv_guide_seen_type = (TextView) view.findViewById(R.id.tv_guide_seen_type);
			TextView tv_feedback = (TextView) view.findViewById(R.id.tv_feedback);
			HouseResultList item = data.get(i);
			imageLoader.displayImage(item.titleImgUrl, iv_house_icon, MyApplication.getInstance().imageOptions);
			tv_house_name.setText(Tools.trim(item.resblockName));
			StringBuffer sb = new StringBuffer();
			// Second-hand listings show the total price floored to one decimal; otherwise the
			// monthly rent is shown rounded to a whole number.
			if (MyApplication.getInstance().sharedPreferencesFactory.isDeal()) {
				// 二手房
				sb.append(DecimalUtil.floor(item.totalPrices, 1) + UIUtils.getString(R.string.house_total_prices_unit));
			} else {
				// 租房
				sb.append(Math.round(item.rentMonthPrice) + UIUtils.getString(R.string.dynamic_house_price_unit));
			}
			// Then come the build size floored to two decimals, the orientation and the house
			// type, separated by double tabs.
			sb.append("\t\t").append(DecimalUtil.floor(item.buildSize, 2) + UIUtils.getString(R.string.house_build_size_unit)).append("\t\t").append(Tools.trim(item.orientation)).append("\t\t")
					.append(Tools.trim(item.houseType));
			tv_house_info.setText(sb.toString());
			// createdTime is parsed as a long, so a non-numeric value throws
			// NumberFormatException.
			tv_house_publish_date.setText(Util.timeDifference(Long.parseLong(item.createdTime)));
			// 带看类型
			tv_guide_seen_type.setText(guideSeenType[item.look_type - 1]);
			// 房源印象
			tv_feedback.setText(item.impression_code < impressions.length ? impressions[item.impression_code] : "");
			// look_type is 1-based, so 1 shows the first label, while impression_code is 0-based
			// and a value out of range shows blank. Each row's two labels get listeners bound to
			// that row's item, so their dialogs edit that house.
			tv_guide_seen_type.setOnClickListener(new MyClickListener(item));
			tv_feedback.setOnClickListener(new MyClickListener(item));
			ll_guide_seen_house.addView(view);
		}
	}

	/**
	 * One instance per tappable label; each holds the house item of its row.
	 */
	private class MyClickListener implements View.OnClickListener {

		private HouseResultList item;
		/**
		 * Set on each click so the dialog callback updates the label that was tapped.
		 */
		private TextView tv;

		public MyClickListener(HouseResultList item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			tv = (TextView) v;
			switch (v.getId()) {
			case R.id.tv_guide_seen_type:
				// 点击设置带看类型
				AlertDialog guideSeenDialog = initFunctionDialog(getString(R.string.guide_seen_type), guideSeenType, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dialog positions are 0-based, so position 0 stores look_type 1, which
						// keeps the 1-based rule used for display and publish.
						item.look_type = which + 1;
						dialog.dismiss();
						tv.setText(guideSeenType[item.look_type - 1]);
					}
				});
				guideSeenDialog.show();
				break;

			case R.id.tv_feedback:
				// 点击设置房源印象
				AlertDialog houseFeedbackDialog = initFunctionDialog(getString(R.string.house_feedback), impressions, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Marks the house as having an impression and stores the position as
						// impression_code, the index publish uses to find the key.
						item.isSelected = true;
						item.impression_code = which;
						tv.setText(impressions[item.impression_code]);
						dialog.dismiss();
					}
				});
				houseFeedbackDialog.show();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 初始化对话框
	 * 
	 * @param title
	 *            对话框标题字符串
	 * @param items
	 *            对话框列表字符串数组
	 * @param onClickListener
	 *            对话框监听器
	 * @return 对话框
	 */
	private AlertDialog initFunctionDialog(String title, String[] items, DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(items, onClickListener);
		// The list dialog can only be closed by picking an item, or cancelled when it has none.
		builder.setCancelable(items.length == 0);
		return builder.create();
	}

	/**
	 * 操作日期和时间
	 */
	private void resetGuideSeenSetting() {
		// Toggles the date and time panel; saveGuideSeenDate also hides it.
		if (ll_guide_seen_date_setting.getVisibility() == View.GONE) {
			ll_guide_seen_date_setting.setVisibility(View.VISIBLE);
		} else {
			ll_guide_seen_date_setting.setVisibility(View.GONE);
		}
	}

	/**
	 * 保存带看预约信息
	 */
	private void saveGuideSeenDate() {
		StringBuffer sb = new StringBuffer();
		// Starts with yesterday's date and switches to today's when today is selected.
		String date = DateUtil.getDateString(yesterday.getTimeInMillis() / 1000, DateUtil.sdfyyyy_MM_dd);
		if (isToday) {
			date = DateUtil.getDateString(today.getTimeInMillis() / 1000, DateUtil.sdfyyyy_MM_dd);
		}
		sb.append(date + "\t\t");
		// The earlier time is listed first, so begin 15:00 with end 14:00 shows 14:00-15:00,
		// though publish still refuses that pair.
		if (beginTime < endTime) {
			sb.append(DateUtil.getDateString(beginTime / 1000, DateUtil.sdfHH_mm)).append("-").append(DateUtil.getDateString(endTime / 1000, DateUtil.sdfHH_mm));
		} else {
			sb.append(DateUtil.getDateString(endTime / 1000, DateUtil.sdfHH_mm)).append("-").append(DateUtil.getDateString(beginTime / 1000, DateUtil.sdfHH_mm));
		}
		tv_guide_seen_date.setText(sb.toString());
		ll_guide_seen_date_setting.setVisibility(View.GONE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_yesterday:
			// 起止时间随日期移到昨天
			if (isToday) {
				beginTime -= ONE_DAY;
				endTime -= ONE_DAY;
			}
			isToday = false;
			break;

		case R.id.rb_today:
			// Times shift only on a real change of day, so a repeated event for the same button
			// adds nothing; for example, yesterday at 14:00 becomes today at 14:00.
			if (!isToday) {
				beginTime += ONE_DAY;
				endTime += ONE_DAY;
			}
			isToday = true;
			break;

		default:
			break;
		}
	}

	// 录入带看信息回调
	private OnPostResultListener<BaseResult> inputGuideSeenListener = new OnPostResultListener<BaseResult>() {

		@Override
		public void onPostResult(BaseResult result) {
			// The progress bar is dismissed whatever the outcome; a null result stops here with no
			// message.
			mProgressBar.dismiss();
			if (result != null) {
				// A result of 1 means success: the local customer row's showing state is updated
				// for custId and the screen closes. The server message is shown in both cases.
				if (result.result == 1) {
					new CustomerSourceTable(CustomerInputGuideSeenActivity.this).updateShowing(customerInfo.custId);
					finish();
				}
				ToastUtil.toast(result.getResultMessage());
			}
		}
	};

}
