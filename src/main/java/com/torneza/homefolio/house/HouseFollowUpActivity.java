/*
 * Extends the interested follow-up list so it shows every follow-up record for one house and adds
 * a text box for submitting a new one. It reuses the parent's loader, paging and house info, and
 * replaces the layout, title, adapter and list URL through the parent's hooks. Submitting posts
 * the trimmed text with the house id through a background task. On success the box is cleared and
 * the list reloads through onRefresh. An action-bar item opens the parent screen for the same
 * house, and any return from that screen reloads the list.
 */
package com.torneza.homefolio.house;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.HouseFollowUpAdapter;
import com.torneza.async.BaseResultTask;
import com.torneza.homefolio.R;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.BaseResult;
import com.torneza.structure.HouseFollowResultList;
import com.torneza.structure.HouseInputTrackRequestInfo;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;

/**
 * 房源全部跟进情况，可提交新的跟进
 * 
 */
public class HouseFollowUpActivity extends HouseLikedFollowUpActivity {

	private EditText et_follow_up;

	private BaseResultTask inputFollowUpTask;
	
	private MenuItem menu_liked_follow_up;

	/**
	 * Runs when the submit task finishes. It always dismisses the progress dialog shown in
	 * inputGuideSeen, and a null result skips both the reset and the toast. A result code of 1
	 * counts as success.
	 */
	private OnPostResultListener<BaseResult> inputFollowUpListener = new OnPostResultListener<BaseResult>() {

		@Override
		public void onPostResult(BaseResult result) {
			mProgressBar.dismiss();
			if (result != null) {
				if (result.result == 1) {
					et_follow_up.setText("");
					onRefresh();
				}
				ToastUtil.toast(result.getResultMessage());
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Cancels a submit that may still be running before the screen is torn down.
		if (inputFollowUpTask != null) {
			inputFollowUpTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.house_input_follow_up);

		et_follow_up = (EditText) findViewById(R.id.et_follow_up);

		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			inputGuideSeen();
			break;

		default:
			break;
		}
	}

	/** 提交该房源带看后的跟进情况 **/
	private void inputGuideSeen() {
		// If the input is empty after trimming, only a hint toast is shown; no request is sent and
		// no progress dialog appears.
		String guideSeenContent = Tools.trim(et_follow_up.getText().toString());
		if (Tools.isEmpty(guideSeenContent)) {
			ToastUtil.toast(R.string.house_follow_input_content);
		} else {
			hideInputWindow();
			mProgressBar.show();

			HouseInputTrackRequestInfo requestInfo = new HouseInputTrackRequestInfo();
			requestInfo.houseDelId = houseInfo.id;
			requestInfo.trackContent = guideSeenContent;
			inputFollowUpTask = new BaseResultTask(inputFollowUpListener,
					requestInfo);
			inputFollowUpTask.execute(UriUtil.getUriHouseInputTrack());
		}
	}

	@Override
	protected int initTitle() {
		return R.string.house_follow_all_follow_up;
	}

	@Override
	protected BaseListAdapter<HouseFollowResultList> getAdapter() {
		return new HouseFollowUpAdapter(this, this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu_liked_follow_up = menu.add(R.string.house_follow_title);
		MenuItemCompat.setShowAsAction(menu_liked_follow_up,
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public void menuListener(MenuItem item) {
		// The item is compared by identity with the one created in onCreateOptionsMenu, so only
		// that item opens the interested list.
		if (item == menu_liked_follow_up) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", houseInfo);
			goToOthersForResult(HouseLikedFollowUpActivity.class, bundle, 0);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Bundle data) {
		// Reloads whatever the request or result code is, so any return from the opened screen
		// refreshes the list.
		onRefresh();
	}
	
	@Override
	protected String initUrl(String houseID, int pageIndex, int pageSize) {
		return UriUtil.getUriHouseAllTrack(houseID, pageIndex, pageSize);
	}
}
