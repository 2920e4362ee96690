/*
 * Pages through the dynamic entries of one house and lets the user act on each entry. getDatas
 * puts the current page index in a Bundle and restarts loader 0. onCreateLoader turns that index
 * and the id of the "info" house into a request URI, and loadFinished hands the entries to the
 * base list. Item taps open other screens with the same "info" bundle, start a chat or call, show
 * a key dialog built from the "data" detail, or post an agree request whose success reloads the
 * list.
 */
package com.torneza.homefolio.house;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.HouseDetailDynamicAdapter;
import com.torneza.async.BaseResultTask;
import com.torneza.async.HouseDetailDynamicLoader;
import com.torneza.base.BaseListActivity;
import com.torneza.base.plugins.BaseParams;
import com.torneza.dialog.HouseLookTimeDialog;
import com.torneza.homefolio.R;
import com.torneza.itf.OnItemClickListener;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.BaseResult;
import com.torneza.structure.HouseDetailDynamicResultInfo;
import com.torneza.structure.HouseDetailResultInfo;
import com.torneza.structure.HouseDynamicForm;
import com.torneza.structure.HouseResultList;
import com.torneza.structure.HouseTrackAgreeRequestInfo;
import com.torneza.util.ConstantUtil;
import com.torneza.util.ContactUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseDetailDynamicActivity extends BaseListActivity<HouseDynamicForm, HouseDetailDynamicResultInfo> implements OnItemClickListener<HouseDynamicForm>{
	private HouseResultList houseInfo;
	/**
	 * Kept only so onDestroy can cancel an agree request still in flight; each tap on the agree
	 * button replaces it.
	 */
	private BaseResultTask goodTask;
	
	@Override
	protected void initIntentData(Bundle extras) {
		// Both extras are read as Serializable; onCreateLoader dereferences houseInfo.id, so a
		// missing "info" extra fails there, while a missing "data" only gives the key dialog a
		// null key.
		houseInfo = (HouseResultList) extras.getSerializable("info");
		houseDetailInfo = (HouseDetailResultInfo) extras.getSerializable("data");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(R.string.tab_dynamic);
	}
	
	@Override
	protected void onDestroy() {
		if(goodTask != null){
			goodTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	protected BaseListAdapter<HouseDynamicForm> getAdapter() {
		return new HouseDetailDynamicAdapter(this, this);
	}

	@Override
	protected void getDatas() {
		Bundle args = new Bundle();
		args.putInt("pageIndex", getPageIndex());
		// restartLoader rather than initLoader, so a new page index replaces the previous loader
		// instead of reusing its result.
		getSupportLoaderManager().restartLoader(0, args, this);
	}

	@Override
	protected void loadFinished(int action, HouseDetailDynamicResultInfo result) {
		// Every path ends in setDatas, so an error or empty page still reaches the base list as an
		// empty list; totalPages changes only when the page has entries.
		List<HouseDynamicForm> data = new ArrayList<HouseDynamicForm>();
		if (result != null) {
			if (result.result == 1) {
				if (result.houseMobileDynamicForm != null && result.houseMobileDynamicForm.size() > 0) {
					setTotalPages(result.totalPages);
					data.addAll(result.houseMobileDynamicForm);
				}
			} else {
				ToastUtil.toast(Tools.trim(result.resultMsg));
			}
		}
		setDatas(data);
	}
	
	@Override
	public Loader<HouseDetailDynamicResultInfo> onCreateLoader(int id, Bundle args) {
		// The page index falls back to 0 when the bundle lacks it.
		return new HouseDetailDynamicLoader(this, UriUtil.getUriHouseDetailDynamicList(houseInfo.id, args.getInt("pageIndex", 0), ConstantUtil.PAGE_SIZE), BaseParams.getInstance()
				.getBaseParams());
	}
	
	@Override
	public void onItemClick(int position, HouseDynamicForm item, View v) {
		switch (v.getId()) {
		case R.id.tv_look_firm:
			goToOthers(HouseDetailInfoActivity.class, getIntentBundle());
			break;
		case R.id.tv_write_to_follow_up: // 写跟进
			goToOthersForResult(HouseFollowUpActivity.class, getIntentBundle(), 0);
			break;
		case R.id.tv_chat:
			ContactUtil.goToChatAgent(this, item.employeeSN);
			break;
		case R.id.tv_check_key:
			// The dialog gets the first key of the detail, or null when the detail or its key list
			// is missing or empty; a string picked in it is dialled through rolerItemListener.
			HouseLookTimeDialog dialog = new HouseLookTimeDialog(this, 
					houseDetailInfo == null || houseDetailInfo.listkeys == null || houseDetailInfo.listkeys.size() == 0 ? 
							null : houseDetailInfo.listkeys.get(0), houseDetailInfo, rolerItemListener);
			dialog.show();
			break;
		case R.id.tv_good:
			// Shown here and dismissed in goodListener when the request returns.
			mProgressBar.show();
			HouseTrackAgreeRequestInfo requestInfo = new HouseTrackAgreeRequestInfo();
			requestInfo.trackId = item.objectId;
			goodTask = new BaseResultTask(goodListener, requestInfo );
			goodTask.execute(UriUtil.getUriHouseTrackAgree());
			break;
		}
	}
	
	private OnItemClickListener<String> rolerItemListener = new OnItemClickListener<String>() {
		@Override
		public void onItemClick(int position, String item, View v) {
			ContactUtil.goToCall(HouseDetailDynamicActivity.this, item, false);
		}
	};
	
	private OnPostResultListener<BaseResult> goodListener = new OnPostResultListener<BaseResult>() {
		@Override
		public void onPostResult(BaseResult data) {
			// A null response leaves the list as is with no toast; a result of 1 reloads the list,
			// and any non-null response toasts its message.
			mProgressBar.dismiss();
			if (data != null) {
				if (data.result == 1) {
					onRefresh();
				}
				ToastUtil.toast(data.getResultMessage());
			}
		};
	};
	
	/**
	 * Only the "info" house is forwarded, not the "data" detail.
	 */
	private Bundle getIntentBundle(){
		Bundle args = new Bundle();
		args.putSerializable("info", houseInfo);
		return args;
	}
	
	@Override
	protected void onActivityResult(int request, int resultCode, Bundle data) {
		// Reloads whatever the request or result code, so returning from the follow-up screen
		// always refreshes the list.
		onRefresh();
	}
	
	/**
	 * Set only from the "data" extra and read only by the key dialog; may be null.
	 */
	private HouseDetailResultInfo houseDetailInfo;
}
