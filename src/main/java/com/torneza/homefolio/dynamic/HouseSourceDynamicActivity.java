/*
 * A list screen of the latest house-source dynamics. getDatas restarts loader 0, and
 * onCreateLoader builds the request URI from the deal/rent mode and the "remind" value.
 * loadFinished fills the list from the result. A tap turns the entry into a HouseResultList, opens
 * the house detail screen for a result, and clears that entry's dynamic count in memory. The
 * adapter is kept in a field so the list can be redrawn after that change.
 */
package com.torneza.homefolio.dynamic;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.DynamicHouseListAdapter;
import com.torneza.async.DynamicHouseSourceListLoader;
import com.torneza.base.BaseListActivity;
import com.torneza.base.plugins.BaseParams;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.house.HouseDetailActivity;
import com.torneza.structure.DynamicHouseResult;
import com.torneza.structure.DynamicHouseSourceInfo;
import com.torneza.structure.HouseResultList;
import com.torneza.util.DynamicUtil;
import com.torneza.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseSourceDynamicActivity extends
		BaseListActivity<DynamicHouseSourceInfo, DynamicHouseResult> {

	private DynamicHouseListAdapter adapter;

	private String houseRemind;

	@Override
	protected void initIntentData(Bundle bundle) {
		// Bundle.getString returns null when "remind" is missing, and that value goes unchanged
		// into the request URI.
		houseRemind = bundle.getString("remind");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(R.string.dynamic_house_source);
	}

	@Override
	protected BaseListAdapter<DynamicHouseSourceInfo> getAdapter() {
		adapter = new DynamicHouseListAdapter(this);
		return adapter;
	}

	@Override
	protected void getDatas() {
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	@Override
	protected void loadFinished(int flag, DynamicHouseResult result) {
		List<DynamicHouseSourceInfo> houseSources = new ArrayList<DynamicHouseSourceInfo>();
		// A null result, a null list and an empty list all produce an empty list, so setDatas
		// clears the screen.
		if (result != null && result.mobileIndexHouseDynamicFormList != null
				&& result.mobileIndexHouseDynamicFormList.size() > 0) {
			houseSources.addAll(result.mobileIndexHouseDynamicFormList);
		}
		setDatas(houseSources);
	}

	@Override
	public Loader<DynamicHouseResult> onCreateLoader(int id, Bundle args) {
		return new DynamicHouseSourceListLoader(
				this,
				UriUtil.getUriAllNewestHouseDynamic((MyApplication
						.getInstance().sharedPreferencesFactory.isDeal()) ? 1
						: 2, houseRemind), BaseParams.getInstance()
						.getBaseParams());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DynamicHouseSourceInfo info = getItems().get(position);
		Bundle bundle = new Bundle();
		// houseDelId and the price and size fields are converted through DynamicUtil before the
		// intValue calls. The resulting object is passed as "info", the key the detail screen
		// reads.
		bundle.putSerializable("info", new HouseResultList(DynamicUtil.stringToInteger(
				info.houseDelId).intValue(), info.imgUrl, info.resblockName,
				info.houseAlias, DynamicUtil
						.trimInteger(info.totalPrice).intValue(), DynamicUtil
						.trimInteger(info.rentMonthPrice).intValue(),
				DynamicUtil.trimInteger(info.buildSize).intValue(), info.houseRoomType,
				info.orientation));
		goToOthersForResult(HouseDetailActivity.class, bundle, 1);
		
		// 点击后动态数清零
		info.dynamicCount = null;
		adapter.notifyDataSetChanged();
	}

}
