/*
 * Lists the customers matched to one house and lets the user open a customer's details, chat with
 * them or call them. The whole list comes from one load by a loader built from the house in the
 * "info" extra, and no page index is sent. Row taps open the detail screen, while taps on a row's
 * chat or call view go through the adapter listener.
 */
package com.torneza.homefolio.house;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.HouseMatchingCustomerAdapter;
import com.torneza.async.HouseMatchingCustomerLoader;
import com.torneza.base.BaseListActivity;
import com.torneza.homefolio.R;
import com.torneza.homefolio.customer.CustomerDetailActivity;
import com.torneza.itf.OnItemClickListener;
import com.torneza.structure.CustomerResultList;
import com.torneza.structure.HouseResultList;
import com.torneza.util.ContactUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纪人匹配到的客户
 * 
 */
public class HouseMatchingCustomerActivity
		extends
		BaseListActivity<CustomerResultList, List<CustomerResultList>>
		implements  OnItemClickListener<CustomerResultList> {

	private HouseResultList houseInfo;

	@Override
	protected void initIntentData(Bundle bundle) {
		houseInfo = (HouseResultList) bundle.getSerializable("info");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(R.string.house_matching_customer);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes straight into the base list's items, so it must match the adapter's
		// rows; the chosen customer is passed on as the "info" extra.
		CustomerResultList item = getItems().get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", item);
		goToOthers(CustomerDetailActivity.class, bundle);
	}

	@Override
	public void onItemClick(int position, CustomerResultList item, View v) {
		switch (v.getId()) {
		case R.id.iv_customer_chat:
			ContactUtil.goToChatCustomer(this, item.custId);
			break;
		case R.id.iv_customer_call:
			ContactUtil.goToCall(this, item.phone, true);
			break;
		default:
			break;
		}
	}

	@Override
	protected BaseListAdapter<CustomerResultList> getAdapter() {
		return new HouseMatchingCustomerAdapter(this, this);
	}

	@Override
	protected void getDatas() {
		// Restarts with a null bundle, which is fine because onCreateLoader ignores args and uses
		// only houseInfo.
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	@Override
	protected void loadFinished(int action, List<CustomerResultList> info) {
		List<CustomerResultList> data = new ArrayList<CustomerResultList>();
		// A null or empty result shows an empty list instead of keeping old rows.
		if (info != null && !info.isEmpty()) {
			data.addAll(info);
		}
		setDatas(data);
	}

	@Override
	public Loader<List<CustomerResultList>> onCreateLoader(int id, Bundle args) {

		return new HouseMatchingCustomerLoader(this, houseInfo);
	}
}
