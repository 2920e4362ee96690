/*
 * Lists the showing records of a customer's workmates, folding consecutive records that share a
 * showingId into one row, and reports tab counts through resetTab. getDatas restarts loader 0 with
 * the page index, and onCreateLoader builds the workmate request. loadFinished checks the result
 * code, sets the page count and groups the rows. Its own resetTab does nothing; the all-showings
 * subclass overrides it and onCreateLoader to reuse this flow for another list.
 */
package com.torneza.homefolio.customer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.CustomerAllGuideSeenAdapter;
import com.torneza.async.CustomerAllGuideSeenLoader;
import com.torneza.base.BaseListFragment;
import com.torneza.base.plugins.BaseParams;
import com.torneza.itf.ResetGuideSeenTabListener;
import com.torneza.structure.CustomerResultList;
import com.torneza.structure.ShowingInfoForOther;
import com.torneza.structure.ShowingInfoForOtherResult;
import com.torneza.util.ConstantUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName CustomerWorkmateGuideSeenFragment
 * @Use 员工的带看记录
 */
public class CustomerWorkmateGuideSeenFragment extends BaseListFragment<ShowingInfoForOther, ShowingInfoForOtherResult>
		implements ResetGuideSeenTabListener {
	/**
	 * Protected, which lets the subclass read custId in its own onCreateLoader.
	 */
	protected CustomerResultList customerInfo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			customerInfo = (CustomerResultList) bundle.getSerializable("info");
		}
	}

	@Override
	protected BaseListAdapter<ShowingInfoForOther> getAdapter() {
		return new CustomerAllGuideSeenAdapter(baseActivity);
	}

	@Override
	protected void getDatas() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageIndex", getPageIndex());
		getLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void loadFinished(int action, ShowingInfoForOtherResult result) {

		List<ShowingInfoForOther> datas = new ArrayList<ShowingInfoForOther>();
		setTotalPages(0);
		if (result != null) {
			// Only result code 1 reaches the grouping and the resetTab call, which runs even when
			// the list is empty; other codes show the trimmed resultMessage as a toast.
			if (result.result == 1) {
				if (result.mobileShowingforms != null && result.mobileShowingforms.size() > 0) {
					setTotalPages(getTotalPages(result.totalElements));
					List<ShowingInfoForOther> dataList = result.mobileShowingforms;
					List<ShowingInfoForOther> myDataList = new ArrayList<ShowingInfoForOther>();
					// Grouping works as in the my-showings list because the loop revisits index 0:
					// ids 3, 3, 4 give two rows, the first with both id-3 records in its sameList.
					myDataList.add(dataList.get(0));

					// group consecutive items with the same showingId under the first one
					int showingId = dataList.get(0).showingId;

					for (ShowingInfoForOther item : dataList) {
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

				// 重置tab值
				resetTab(result.totalLookCount, result.workMateCount, result.myLookCount);
			} else {
				ToastUtil.toast(Tools.trim(result.resultMessage));
			}
		}

		setDatas(datas);
	}

	/**
	 * Left empty here, so counts only reach an activity through a subclass override.
	 */
	@Override
	public void resetTab(int totalNum, int workMateNum, int myNum) {

	}

	@Override
	public Loader<ShowingInfoForOtherResult> onCreateLoader(int id, Bundle args) {
		return new CustomerAllGuideSeenLoader(baseActivity, UriUtil.getUriCustomerDetailGetWorkmateShowingFormList(
				customerInfo.custId, args.getInt("pageIndex"), ConstantUtil.PAGE_SIZE), BaseParams.getInstance()
				.getBaseParams());
	}
}
