/*
 * Pages through the search records of one customer. getDatas restarts loader 0 with the current
 * page index, and onCreateLoader builds the search-list request from the customer id, that page
 * and the fixed page size. loadFinished copies the returned form list for the adapter, and the
 * customer arrives as the "info" argument read in onCreate.
 */
package com.torneza.homefolio.customer.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.CustomerSearchListAdapter;
import com.torneza.async.CustomerSearchLoader;
import com.torneza.base.BaseListFragment;
import com.torneza.base.plugins.BaseParams;
import com.torneza.structure.CustomerPathwaySearchFormList;
import com.torneza.structure.CustomerPathwaySearchInfo;
import com.torneza.structure.CustomerResultList;
import com.torneza.util.ConstantUtil;
import com.torneza.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName CustomerSearchFragment
 * @Use 搜索客户fragment
 */
public class CustomerSearchFragment extends BaseListFragment<CustomerPathwaySearchFormList, CustomerPathwaySearchInfo> {
	private CustomerResultList customerInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// onCreateLoader reads custId from this value, so the fragment needs arguments holding
			// "info".
			customerInfo = (CustomerResultList) bundle.getSerializable("info");
		}
	}

	@Override
	protected BaseListAdapter<CustomerPathwaySearchFormList> getAdapter() {
		return new CustomerSearchListAdapter(baseActivity);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void loadFinished(int action, CustomerPathwaySearchInfo result) {
		List<CustomerPathwaySearchFormList> datas = new ArrayList<CustomerPathwaySearchFormList>();
		// The page count is fixed at 0, since no total is read from this result type.
		setTotalPages(0);
		// Null or empty data still reaches setDatas, as an empty list.
		if (result != null && result.formList != null && result.formList.size() > 0) {
			datas.addAll(result.formList);
		}
		setDatas(datas);
	}

	@Override
	public Loader<CustomerPathwaySearchInfo> onCreateLoader(int id, Bundle args) {
		return new CustomerSearchLoader(baseActivity, UriUtil.getUriCustomerDetailGetMCsutomerPathwaySearchList(
				customerInfo.custId, args.getInt("pageIndex"), ConstantUtil.PAGE_SIZE), BaseParams.getInstance()
				.getBaseParams());
	}

}
