/*
 * Lists the showing records of one customer, with consecutive records that share a showingId
 * folded into one row. getDatas restarts loader 0 with the page index, and onCreateLoader builds
 * the request. loadFinished checks the result code, sets the page count from totalElements and
 * groups the records before handing them to the adapter.
 */
package com.torneza.homefolio.customer.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.CustomerMyGuideSeenAdapter;
import com.torneza.async.CustomerMyGuideSeenLoader;
import com.torneza.base.BaseListFragment;
import com.torneza.base.plugins.BaseParams;
import com.torneza.structure.CustomerResultList;
import com.torneza.structure.ShowingInfoForMe;
import com.torneza.structure.ShowingInfoForMeResult;
import com.torneza.util.ConstantUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName CustomerMyGuideSeenFragment
 * @Use 带看fragment
 */
public class CustomerMyGuideSeenFragment extends BaseListFragment<ShowingInfoForMe, ShowingInfoForMeResult> {
	private CustomerResultList customerInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			customerInfo = (CustomerResultList) bundle.getSerializable("info");
		}
	}

	@Override
	protected BaseListAdapter<ShowingInfoForMe> getAdapter() {
		return new CustomerMyGuideSeenAdapter(baseActivity);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(0, bundle, this);

	}

	@Override
	protected void loadFinished(int action, ShowingInfoForMeResult result) {

		List<ShowingInfoForMe> datas = new ArrayList<ShowingInfoForMe>();
		setTotalPages(0);
		if (result != null) {
			// Only result code 1 loads data; any other code shows the trimmed resultMessage as a
			// toast and leaves the list empty.
			if (result.result == 1) {
				if (result.mobileCustShowingForm != null && result.mobileCustShowingForm.size() > 0) {
					setTotalPages(getTotalPages(result.totalElements));
					List<ShowingInfoForMe> dataList = result.mobileCustShowingForm;
					List<ShowingInfoForMe> myDataList = new ArrayList<ShowingInfoForMe>();
					// The first record opens the first group, and because the loop also starts at
					// index 0, it matches its own showingId and lands in its own sameList.
					myDataList.add(dataList.get(0));

					// group consecutive items with the same showingId under the first one
					int showingId = dataList.get(0).showingId;
					// Only neighbours are grouped: showingIds 5, 5, 7, 5 give three rows, the
					// first holding two records in sameList and the others one each.
					for (ShowingInfoForMe item : dataList) {
						if (item.showingId == showingId) {
							myDataList.get(myDataList.size() - 1).sameList.add(item);
						} else {
							item.sameList.add(item);
							myDataList.add(item);
							showingId = item.showingId;
						}
					}
					datas.addAll(myDataList);
				}
			} else {
				ToastUtil.toast(Tools.trim(result.resultMessage));
			}
		}
		// setDatas is called on every path, with an empty list when nothing was loaded.
		setDatas(datas);
	}

	@Override
	public Loader<ShowingInfoForMeResult> onCreateLoader(int id, Bundle args) {
		return new CustomerMyGuideSeenLoader(baseActivity, UriUtil.getUriCustomerDetailGetMyCustList(customerInfo.custId,
				args.getInt("pageIndex"), ConstantUtil.PAGE_SIZE), BaseParams.getInstance().getBaseParams());
	}

}
