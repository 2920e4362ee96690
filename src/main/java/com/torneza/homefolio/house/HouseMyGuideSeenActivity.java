/*
 * Lists the current user's showing records for one house, page by page, with chat, call and text
 * actions for each customer. getDatas restarts loader 0 with the page index, onCreateLoader builds
 * the request from the house id and a fixed page size, and loadFinished turns the response into
 * list rows and a page count. A response whose result is not 1 shows its message as a toast.
 */
package com.torneza.homefolio.house;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.HouseMyGuideSeenAdapter;
import com.torneza.async.HouseMyGuideSeenLoader;
import com.torneza.base.BaseListActivity;
import com.torneza.base.plugins.BaseParams;
import com.torneza.homefolio.R;
import com.torneza.itf.OnItemClickListener;
import com.torneza.structure.HouseMineLookResultInfo;
import com.torneza.structure.HouseMineLookResultList;
import com.torneza.structure.HouseResultList;
import com.torneza.util.ConstantUtil;
import com.torneza.util.ContactUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户下对应于某一房源的带看记录
 * 
 */
public class HouseMyGuideSeenActivity
		extends
		BaseListActivity<HouseMineLookResultList, HouseMineLookResultInfo>
		implements OnItemClickListener<HouseMineLookResultList> {
	
	private HouseResultList houseInfo;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		houseInfo = (HouseResultList) bundle.getSerializable("info");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(R.string.house_mine_look_title);
	}

	@Override
	public void onItemClick(int position, HouseMineLookResultList item, View v) {
		switch (v.getId()) {
		case R.id.tv_chat:
			// Chat uses the customer id, while call and text use the record's mobile number; the
			// text opens without a preset body.
			ContactUtil.goToChatCustomer(this, item.custId);
			break;
		case R.id.tv_call:
			ContactUtil.goToCall(this, item.mobileNo, false);
			break;
		case R.id.tv_sms:
			ContactUtil.goToSms(this, item.mobileNo, null);
			break;
		default:
			break;
		}
	}

	@Override
	protected BaseListAdapter<HouseMineLookResultList> getAdapter() {
		return new HouseMyGuideSeenAdapter(this, this);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void loadFinished(int action, HouseMineLookResultInfo info) {
		List<HouseMineLookResultList> datas = new ArrayList<HouseMineLookResultList>();
		// Paging is reset to 0 before parsing, so an empty or failed page stops further paging.
		// For example, result 1 with rows and totalPages 4 sets 4 pages, while result 0 leaves 0
		// and toasts the trimmed message. A null info shows an empty list with no message.
		setTotalPages(0);
		if (info != null) {
			if (info.result == 1) {
				if (info.mobileShowingforms != null && !info.mobileShowingforms.isEmpty()) {
					datas.addAll(info.mobileShowingforms);
					setTotalPages(info.totalPages);
				}
			} else {
				ToastUtil.toast(Tools.trim(info.resultMessage));
			}
		}
		setDatas(datas);
	}

	@Override
	public Loader<HouseMineLookResultInfo> onCreateLoader(int id, Bundle args) {
		// The page index defaults to 0 when absent, and houseInfo must already be set by
		// initIntentData before the first load.
		return new HouseMyGuideSeenLoader(this, UriUtil.getUriHouseMineLookList(houseInfo.id,args.getInt("pageIndex", 0), ConstantUtil.PAGE_SIZE), BaseParams.getInstance().getBaseParams());
	}
}
