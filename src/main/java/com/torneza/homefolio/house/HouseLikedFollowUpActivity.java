/*
 * Lists the follow-up records for one house, page by page, with row actions to chat with or call
 * the agent and to mark a record as agreed. getDatas restarts loader 0 with the current page
 * index, onCreateLoader builds the URL through initUrl, and loadFinished hands the page to the
 * list base. Subclasses change the screen by overriding initTitle, getAdapter and initUrl. Touches
 * on the screen or the list hide the soft keyboard.
 */
package com.torneza.homefolio.house;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.MotionEvent;
import android.view.View;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.HouseLikedFollowUpAdapter;
import com.torneza.async.BaseResultTask;
import com.torneza.async.HouseFollowUpLoader;
import com.torneza.base.BaseListActivity;
import com.torneza.base.plugins.BaseParams;
import com.torneza.homefolio.R;
import com.torneza.itf.OnItemClickListener;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.BaseResult;
import com.torneza.structure.HouseFollowResultInfo;
import com.torneza.structure.HouseFollowResultList;
import com.torneza.structure.HouseResultList;
import com.torneza.structure.HouseTrackAgreeRequestInfo;
import com.torneza.util.ConstantUtil;
import com.torneza.util.ContactUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 有意向的跟进情况
 * 
 */
public class HouseLikedFollowUpActivity
		extends
		BaseListActivity<HouseFollowResultList, HouseFollowResultInfo>
		implements OnItemClickListener<HouseFollowResultList>, View.OnTouchListener {

	protected HouseResultList houseInfo;

	private BaseResultTask goodTask;

	/**
	 * Completion handler for the agree action. It always dismisses the progress dialog, reloads
	 * the list only when result is 1, and shows the server message for any non-null result.
	 */
	private OnPostResultListener<BaseResult> goodListener = new OnPostResultListener<BaseResult>() {

		@Override
		public void onPostResult(BaseResult result) {
			mProgressBar.dismiss();
			if (result != null) {
				if (result.result == 1) {
					onRefresh();
				}
				ToastUtil.toast(result.getResultMessage());
			}
		}
	};

	@Override
	protected void initIntentData(Bundle bundle) {
		// onCreateLoader and subclasses read houseInfo, so the "info" extra must hold a
		// HouseResultList.
		houseInfo = (HouseResultList) bundle.getSerializable("info");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapterView.setOnTouchListener(this);
		// initTitle is resolved after super.onCreate, so a subclass override supplies the title
		// shown here.
		mActionBar.setTitle(initTitle());
	}

	@Override
	protected void onDestroy() {
		if (goodTask != null) {
			goodTask.cancel(true);
		}
		super.onDestroy();
	}
	
	protected int initTitle() {
		return R.string.house_follow_title;
	}

	@Override
	protected BaseListAdapter<HouseFollowResultList> getAdapter() {
		return new HouseLikedFollowUpAdapter(this, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// restartLoader drops any loader with id 0 and starts over with the new page index, so
		// each page request builds a fresh URL.
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	public void onItemClick(int position, HouseFollowResultList item, View v) {
		switch (v.getId()) {
		case R.id.tv_chat:
			ContactUtil.goToChatAgent(this, item.empSN);
			break;
		case R.id.tv_call:
			ContactUtil.goToCall(this, item.phone, false);
			break;
		case R.id.tv_good:
			mProgressBar.show();
			HouseTrackAgreeRequestInfo requestInfo = new HouseTrackAgreeRequestInfo();
			requestInfo.trackId = item.trackId;
			// goodTask keeps only the latest agree request; a new tap replaces the reference, so
			// onDestroy cancels only that one.
			goodTask = new BaseResultTask(goodListener, requestInfo);
			goodTask.execute(UriUtil.getUriHouseTrackAgree());
			break;
		default:
			break;
		}
	}

	@Override
	protected void loadFinished(int action, HouseFollowResultInfo info) {
		List<HouseFollowResultList> datas = new ArrayList<HouseFollowResultList>();
		// Total pages is reset to 0 first, so a failed or empty response leaves no stale paging;
		// it is set from the response only when rows arrive. Example: result 1 with 10 rows and
		// totalPages 3 gives 3 pages, while result 0 gives 0 pages and an empty list.
		setTotalPages(0);
		if (info != null && info.result == 1) {
			if (info.mobileHouseTrackSingleForm != null
					&& !info.mobileHouseTrackSingleForm.isEmpty()) {
				datas.addAll(info.mobileHouseTrackSingleForm);
				setTotalPages(info.totalPages);
			}
		}
		setDatas(datas);
	}

	@Override
	public Loader<HouseFollowResultInfo> onCreateLoader(int id, Bundle args) {
		// houseInfo.id is turned into a string by concatenation, and the page index falls back to
		// 0 when the bundle lacks it.
		return new HouseFollowUpLoader(this, initUrl(houseInfo.id + "",
				args.getInt("pageIndex", 0), ConstantUtil.PAGE_SIZE),
				BaseParams.getInstance().getBaseParams());
	}
	
	protected String initUrl(String houseID,int pageIndex,int pageSize) {
		return UriUtil.getUriHouseFollowList(houseID, pageIndex, pageSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideInputWindow();
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideInputWindow();
		// Returning false leaves the touch to the list, so scrolling and item clicks still work
		// after the keyboard is hidden.
		return false;
	}
}
