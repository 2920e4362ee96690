/*
 * Shows the viewable time slots of one house on a calendar and in a row list. It also shows the
 * agent who created the selected slot, with a call button. Slots come from the "data" extra and
 * are indexed by their date string; selecting a calendar cell, or the first slot at startup, fills
 * the time, description and creator fields. Creator details are fetched once per user id and
 * cached in userMap, so later selections of the same creator skip the request. Tapping a row opens
 * the edit screen only when the logged-in user created that slot.
 */
package com.torneza.homefolio.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.async.UserBaseInfoTask;
import com.torneza.base.BaseActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.HouseDetailResultInfo;
import com.torneza.structure.HouseDetailResultInfo.CanLook;
import com.torneza.structure.HouseResultList;
import com.torneza.structure.UserBaseInfo;
import com.torneza.structure.UserInfo;
import com.torneza.util.ContactUtil;
import com.torneza.util.DateUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;
import com.torneza.util.Util;
import com.torneza.view.calendar.CalendarCardHouseLookTime;
import com.torneza.view.calendar.CardGridItem;
import com.torneza.view.calendar.OnCellItemClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 受理单看房时间
 * 
 */

public class HouseLookTimeInfoActivity extends BaseActivity implements
		OnCellItemClick {

	private CalendarCardHouseLookTime calendar;

	private TextView tv_time, tv_user_name, tv_content, house_look_time_count;

	private LinearLayout ll_look_times;

	private List<Calendar> calendars = new ArrayList<Calendar>();
	/**
	 * Keyed by the slot's lookDate string, so when two slots share a date only the later one stays
	 * here, while calendars and the row list keep both.
	 */
	private Map<String, HouseDetailResultInfo.CanLook> map = new HashMap<String, HouseDetailResultInfo.CanLook>();
	/**
	 * Caches creator details keyed by user id as a string; entries come from userBaseInfoListener.
	 */
	private Map<String, UserBaseInfo> userMap = new HashMap<String, UserBaseInfo>();

	private Calendar today;

	/**
	 * Read once when the activity is constructed; its userId decides whether LookTimesItemClick
	 * allows editing.
	 */
	private UserInfo userInfo = MyApplication.getInstance().sharedPreferencesFactory
			.getUserInfo();

	/**
	 * Creator of the slot shown now. It stays null until a lookup finishes, and the phone button
	 * does nothing while it is null.
	 */
	private UserBaseInfo currentUser;

	private HouseResultList houseInfo;

	private List<CanLook> data;

	private UserBaseInfoTask userBaseInfoTask;

	@Override
	protected void initIntentData(Bundle bundle) {
		houseInfo = (HouseResultList) bundle.getSerializable("info");
		// initDate iterates this list and reads its first element, so the extra must hold at least
		// one slot.
		data = (List<CanLook>) bundle.getSerializable("data");
	}
	
	/** 请求"经纪人ID"对应经纪人的信息 **/
	private OnPostResultListener<UserBaseInfo> userBaseInfoListener = new OnPostResultListener<UserBaseInfo>() {

		@Override
		public void onPostResult(UserBaseInfo result) {
			// A null result leaves the previous name and currentUser in place.
			if (result != null) {
				tv_user_name.setText(result.employeeName);
				userMap.put(result.userId + "", result);
				currentUser = result;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_look_time_info);
		init();
		findViewById(R.id.iv_user_phone).setOnClickListener(this);
		calendar.setOnCellItemClick(this);
		today = Calendar.getInstance();
		mActionBar.setTitle(R.string.house_detail_look_time_title);
		// Runs after init and the listener setup because it fills the views and calendar found
		// there.
		initDate(data);
	}

	@Override
	protected void onDestroy() {
		if (userBaseInfoTask != null) {
			userBaseInfoTask.cancel(true);
		}
		super.onDestroy();
	}

	private void init() {
		calendar = (CalendarCardHouseLookTime) findViewById(R.id.calendar);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_content = (TextView) findViewById(R.id.tv_content);
		house_look_time_count = (TextView) findViewById(R.id.house_look_time_count);
		ll_look_times = (LinearLayout) findViewById(R.id.ll_look_times);
	}

	private void initDate(List<CanLook> data) {
		for (CanLook info : data) {
			calendars.add(Util.strToCalendar(info.lookDate));
			map.put(info.lookDate, info);
		}
		// The calendar opens on the month of the first slot; get(0) throws on an empty list.
		calendar.setDateDisplay(calendars.get(0));
		calendar.setArrCalendar(calendars);
		calendar.notifyChanges();
		CanLook info = data.get(0);
		setData(info.lookDate);
		house_look_time_count.setText(Tools.getReleaseString(
				getString(R.string.house_look_time_count), data.size()));

		initLookTimesContainer(data);
	}

	/** 根据点击的日期设置相应的值 **/
	private void setData(String date) {
		// A date with no slot, such as a calendar cell without a viewing, changes nothing on
		// screen.
		if (map.containsKey(date)) {
			CanLook info = map.get(date);
			if (info != null) {
				// A lookup still running for an earlier date must not overwrite this date's creator.
				if (userBaseInfoTask != null) {
					userBaseInfoTask.cancel(true);
				}
				if (userMap.containsKey(info.createdUserId + "")) {
					UserBaseInfo userInfo = userMap.get(info.createdUserId + "");
					tv_user_name.setText(userInfo.employeeName);
					currentUser = userInfo;
				} else {
					userBaseInfoTask = new UserBaseInfoTask(userBaseInfoListener);
					userBaseInfoTask.execute(UriUtil.getUserById(info.createdUserId
							+ ""));
				}

				tv_time.setText(info.startTime + "-" + info.endTime);
				tv_content.setText(info.description);
			}
		}
	}

	/**
	 * 创建可看房时间容器
	 * 
	 */
	private void initLookTimesContainer(List<CanLook> data) {
		ll_look_times.removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			CanLook info = data.get(i);
			View view = LayoutInflater.from(this).inflate(
					R.layout.house_look_time_info_item, ll_look_times,
					false);
			TextView tv_date_item = (TextView) view
					.findViewById(R.id.tv_date_item);
			TextView tv_week_item = (TextView) view
					.findViewById(R.id.tv_week_item);
			TextView tv_time_item = (TextView) view
					.findViewById(R.id.tv_time_item);
			// When the trimmed date is longer than five characters, everything after the fifth
			// character is shown, so a ten-character year-month-day value shows its last five;
			// shorter values are shown whole.
			if (Tools.trim(info.lookDate).length() > 5) {
				tv_date_item.setText(info.lookDate.substring(5).trim());
			} else {
				tv_date_item.setText(Tools.trim(info.lookDate));
			}
			tv_week_item.setText(Util.dayForWeek(info.lookDate));
			tv_time_item.setText(Tools.getReleaseString(
					getString(R.string.house_look_time_to), info.startTime,
					info.endTime));
			view.setOnClickListener(new LookTimesItemClick(info));
			ll_look_times.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_phone:
			if (currentUser != null) {
				ContactUtil.goToCall(this, currentUser.mobile, false);
			}
			break;

		}
	}

	@Override
	public void onCellClick(View v, CardGridItem item) {
		// The tapped cell's time is divided by 1000 and formatted with the yyyy_MM_dd pattern so
		// the string can match the lookDate keys that setData looks up in map.
		today = item.getDate();
		String date = DateUtil.getDateString(today.getTimeInMillis() / 1000,
				DateUtil.sdfyyyy_MM_dd);
		setData(date);
	}

	private class LookTimesItemClick implements View.OnClickListener {

		private CanLook info;

		public LookTimesItemClick(CanLook info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// User ids are compared numerically, so only the slot's creator can edit it; anyone
			// else gets a toast.
			if (userInfo.userId == info.createdUserId) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", houseInfo);
				bundle.putSerializable("data", info);
				goToOthersF(UpdateLookTimeActivity.class, bundle);
			} else {
				ToastUtil.toast(R.string.house_look_time_msg);
			}
		}
	}

}
