/*
 * Lists, page by page, the showing records colleagues have for one house, and lets the user
 * contact a colleague. The house arrives in the extras under "info". getDatas stores the page
 * index in a Bundle and restarts loader 0; onCreateLoader reads the index back to build the URL,
 * and loadFinished hands the parsed records to the base list. Tapping a colleague's name runs a
 * user-info task. Its result opens a contact dialog whose chat and call buttons are routed through
 * userContactListener.
 */
package com.torneza.homefolio.house;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.HouseWorkmateGuideSeenAdapter;
import com.torneza.async.HouseWorkmateGuideSeenLoader;
import com.torneza.async.UserBaseInfoTask;
import com.torneza.base.BaseListActivity;
import com.torneza.base.plugins.BaseParams;
import com.torneza.dialog.ContactAgentDialog;
import com.torneza.homefolio.R;
import com.torneza.itf.OnItemClickListener;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.HouseAllLookResultInfo;
import com.torneza.structure.HouseAllLookResultList;
import com.torneza.structure.HouseResultList;
import com.torneza.structure.UserBaseInfo;
import com.torneza.util.ConstantUtil;
import com.torneza.util.ContactUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 同事有看房指引
 */
public class HouseWorkmateGuideSeenActivity extends BaseListActivity<HouseAllLookResultList, HouseAllLookResultInfo> implements OnItemClickListener<HouseAllLookResultList> {

	/**
	 * Set from the launch extras; its id picks which house onCreateLoader requests, so it must be
	 * present before the first load.
	 */
	private HouseResultList houseInfo;
	/**
	 * Held so onDestroy can cancel the lookup; each name tap replaces the reference.
	 */
	private UserBaseInfoTask userBaseInfoTask;

	@Override
	protected void initIntentData(Bundle data) {
		houseInfo = (HouseResultList) data.getSerializable("info");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(R.string.house_list_menu_all_look);
	}

	@Override
	protected void onDestroy() {
		// 销毁任务
		if (userBaseInfoTask != null) {
			userBaseInfoTask.cancel(true);
		}

		super.onDestroy();
	}

	/**
	 * Receives button clicks from the contact dialog: chat opens a conversation using the
	 * colleague's userCode, call dials their mobile number, and other views are ignored.
	 */
	private OnItemClickListener<UserBaseInfo> userContactListener = new OnItemClickListener<UserBaseInfo>() {
		@Override
		public void onItemClick(int position, UserBaseInfo data, View v) {
			switch (v.getId()) {
			case R.id.tv_chat:
				ContactUtil.goToChatAgent(HouseWorkmateGuideSeenActivity.this, data.userCode);
				break;
			case R.id.tv_call:
				ContactUtil.goToCall(HouseWorkmateGuideSeenActivity.this, data.mobile, false);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(int position, HouseAllLookResultList data, View v) {
		switch (v.getId()) {
		case R.id.tv_workmate_name:// 点击同事信息
			mProgressBar.show();
			userBaseInfoTask = new UserBaseInfoTask(userBaseInfoListener);
			userBaseInfoTask.execute(UriUtil.getUserById(data.userId + ""));
			break;
		default:
			break;
		}
	}

	private OnPostResultListener<UserBaseInfo> userBaseInfoListener = new OnPostResultListener<UserBaseInfo>() {
		@Override
		public void onPostResult(UserBaseInfo result) {
			// The progress bar is hidden in every case, so a failed lookup never leaves it
			// showing; a null result simply opens no dialog.
			mProgressBar.dismiss();
			if (result != null) {
				ContactAgentDialog contactAgentDialog = new ContactAgentDialog(HouseWorkmateGuideSeenActivity.this, result, userContactListener);
				contactAgentDialog.show();
			}
		}
	};

	@Override
	protected BaseListAdapter<HouseAllLookResultList> getAdapter() {
		return new HouseWorkmateGuideSeenAdapter(this, this);
	}

	@Override
	protected void getDatas() {
		// The page index travels in the Bundle because restartLoader replaces the previous loader,
		// and onCreateLoader sees only this argument.
		Bundle data = new Bundle();
		int pageIndex = getPageIndex();
		data.putInt("pageIndex", pageIndex);
		getSupportLoaderManager().restartLoader(0, data, this);
	}

	@Override
	protected void loadFinished(int what, HouseAllLookResultInfo result) {
		List<HouseAllLookResultList> list = new ArrayList<HouseAllLookResultList>();
		// Resetting to zero first means a null result, a failed result or an empty record list all
		// leave no further pages; only a successful non-empty page restores the server's total.
		setTotalPages(0);// 设置总页数
		if (result != null) {
			if (result.result == 1) {
				if (result.mobileShowingforms != null && !result.mobileShowingforms.isEmpty()) {
					list.addAll(result.mobileShowingforms);
					setTotalPages(result.totalPages);
				}
			} else {
				// Any result code other than 1 is a failure: the trimmed server message is shown,
				// and the list below is still set, empty.
				ToastUtil.toast(Tools.trim(result.resultMessage));
			}
		}
		// Called on every path, even with an empty list, so the base list always receives this
		// load's outcome.
		setDatas(list);
	}

	@Override
	public Loader<HouseAllLookResultInfo> onCreateLoader(int id, Bundle data) {
		// Defaults to page 0 if the key is absent; the page size comes from
		// ConstantUtil.PAGE_SIZE.
		int pageIndex = data.getInt("pageIndex", 0);
		return new HouseWorkmateGuideSeenLoader(this, UriUtil.getUriHouseAllLookList(houseInfo.id, pageIndex, ConstantUtil.PAGE_SIZE), BaseParams.getInstance().getBaseParams());
	}
}
