/*
 * Lists a customer's attention records in a paged list. getDatas restarts loader 0 with the
 * current page index, and onCreateLoader builds the request from the customer id, that page and
 * the fixed page size. loadFinished then hands the returned form list to the adapter, and the
 * customer comes from the fragment arguments read in onCreate.
 */
package com.torneza.homefolio.customer.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.CustomerEntrustAdapter;
import com.torneza.async.CustomerAttentionLoader;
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
 * @ClassName CustomerAttentionFragment
 * @Use 关注客户fragment
 */
public class CustomerAttentionFragment extends BaseListFragment<CustomerEntrustFormList, CustomerEntrustInfo> {
	private CustomerResultList customerInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Must be set before getDatas runs, since onCreateLoader reads customerInfo.custId.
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
		// Restarting rather than initializing drops any earlier loader with id 0, so each page
		// request is fetched anew.
		getLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void loadFinished(int action, CustomerEntrustInfo result) {
		List<CustomerEntrustFormList> datas = new ArrayList<CustomerEntrustFormList>();
		// The total page count stays 0 here, since no total is read from this result type.
		setTotalPages(0);
		if (result != null && result.formList != null && result.formList.size() > 0) {
			datas.addAll(result.formList);
		}
		setDatas(datas);
	}

	@Override
	public Loader<CustomerEntrustInfo> onCreateLoader(int id, Bundle args) {
		return new CustomerAttentionLoader(baseActivity, UriUtil.getUriCustomerDetailGetMCsutomerPathwayAttentionList(
				customerInfo.custId, args.getInt("pageIndex"), ConstantUtil.PAGE_SIZE), BaseParams.getInstance()
				.getBaseParams());
	}

}
