/*
 * Lists the entrusts of one customer page by page. getDatas restarts loader 0 with the current
 * page index, and onCreateLoader turns the customer id, that page and the fixed page size into the
 * request. loadFinished passes the form list on to the adapter, and the customer is taken from the
 * "info" argument in onCreate.
 */
package com.torneza.homefolio.customer.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.CustomerEntrustAdapter;
import com.torneza.async.CustomerEntrustLoader;
import com.torneza.base.BaseListFragment;
import com.torneza.base.plugins.BaseParams;
import com.torneza.structure.CustomerEntrustFormList;
import com.torneza.structure.CustomerEntrustInfo;
import com.torneza.structure.CustomerResultList;
import com.torneza.util.ConstantUtil;
import com.torneza.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName CustomerEntrustFragment
 * @Use 委托客户fragment
 */
public class CustomerEntrustFragment extends BaseListFragment<CustomerEntrustFormList, CustomerEntrustInfo> {
	private CustomerResultList customerInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Arguments with an "info" entry are required, since onCreateLoader reads custId from
			// this value.
			customerInfo = (CustomerResultList) bundle.getSerializable("info");
		}

	}

	@Override
	protected BaseListAdapter<CustomerEntrustFormList> getAdapter() {
		return new CustomerEntrustAdapter(baseActivity);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		// The bundle carries the page index to onCreateLoader through its args parameter.
		getLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void loadFinished(int action, CustomerEntrustInfo result) {
		List<CustomerEntrustFormList> datas = new ArrayList<CustomerEntrustFormList>();
		setTotalPages(0);
		// A null result, a null list or an empty list all end in an empty list being passed to
		// setDatas.
		if (result != null && result.formList != null && result.formList.size() > 0) {
			datas.addAll(result.formList);
		}
		setDatas(datas);
	}

	@Override
	public Loader<CustomerEntrustInfo> onCreateLoader(int id, Bundle args) {
		return new CustomerEntrustLoader(baseActivity, UriUtil.getUriCustomerDetailGetCustEntrust(customerInfo.custId,
				args.getInt("pageIndex"), ConstantUtil.PAGE_SIZE), BaseParams.getInstance().getBaseParams());
	}

}
