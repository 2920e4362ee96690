/*
 * A list screen of the latest customer-source dynamics. getDatas restarts loader 0, and
 * onCreateLoader builds a request from the deal/rent mode and the "remind" value read in
 * initIntentData. loadFinished copies the returned entries into the base list. A tap converts the
 * entry into a CustomerResultList and opens the customer detail screen for a result.
 */
package com.torneza.homefolio.dynamic;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.DynamicCustomerListAdapter;
import com.torneza.async.DynamicCustomerSourceListLoader;
import com.torneza.base.BaseListActivity;
import com.torneza.base.plugins.BaseParams;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.customer.CustomerDetailActivity;
import com.torneza.structure.CustomerResultList;
import com.torneza.structure.DynamicCustomerResult;
import com.torneza.structure.DynamicCustomerSourceInfo;
import com.torneza.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerSourceDynamicActivity extends
		BaseListActivity<DynamicCustomerSourceInfo, DynamicCustomerResult> {

	private String customerRemind;

	@Override
	protected void initIntentData(Bundle bundle) {
		// Bundle.getString returns null when "remind" is absent, and that null is then passed on
		// to the request URI.
		customerRemind = bundle.getString("remind");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(R.string.dynamic_customer_source);
	}

	@Override
	protected BaseListAdapter<DynamicCustomerSourceInfo> getAdapter() {
		return new DynamicCustomerListAdapter(this);
	}

	@Override
	protected void getDatas() {
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	@Override
	protected void loadFinished(int flag, DynamicCustomerResult result) {
		List<DynamicCustomerSourceInfo> customerSources = new ArrayList<DynamicCustomerSourceInfo>();
		// A missing result, a null list and an empty list all lead to setDatas with an empty list,
		// which clears the screen.
		if (result != null && result.mobileIndexCustomerDynamicFormList != null
				&& result.mobileIndexCustomerDynamicFormList.size() > 0) {
			customerSources.addAll(result.mobileIndexCustomerDynamicFormList);
		}

		setDatas(customerSources);
	}

	@Override
	public Loader<DynamicCustomerResult> onCreateLoader(int id, Bundle args) {
		return new DynamicCustomerSourceListLoader(
				this,
				UriUtil.getUriAllNewestCustomerDynamic((MyApplication
						.getInstance().sharedPreferencesFactory.isDeal()) ? 1
						: 2, customerRemind), BaseParams.getInstance()
						.getBaseParams());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DynamicCustomerSourceInfo info = getItems().get(position);
		Bundle bundle = new Bundle();
		// Builds the same "info" type that the customer list passes to the detail screen, unboxing
		// each numeric field with intValue. Request code 1 lets this activity tell the detail
		// screen's result apart.
		bundle.putSerializable("info", new CustomerResultList(
				info.custId.intValue(), info.custName, info.priceMin.intValue(),
				info.priceMax.intValue(), 
				info.buildSizeMin.intValue(), info.buildSizeMax.intValue(),
				info.roomMin.intValue(), info.roomMax.intValue(), info.title));
		goToOthersForResult(CustomerDetailActivity.class, bundle, 1);
	}

}
