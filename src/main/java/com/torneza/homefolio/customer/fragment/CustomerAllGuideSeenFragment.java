/*
 * Shows a customer's showing records using the list logic inherited from the workmate variant. It
 * loads the customer's whole showing list instead, and passes the tab counts from each successful
 * load on to the hosting activity.
 */
package com.torneza.homefolio.customer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.torneza.async.CustomerAllGuideSeenLoader;
import com.torneza.base.plugins.BaseParams;
import com.torneza.itf.ResetGuideSeenTabListener;
import com.torneza.structure.ShowingInfoForOtherResult;
import com.torneza.util.ConstantUtil;
import com.torneza.util.UriUtil;

public class CustomerAllGuideSeenFragment extends
		CustomerWorkmateGuideSeenFragment {
	private ResetGuideSeenTabListener resetGuideSeenTabListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ResetGuideSeenTabListener, or this cast throws
		// ClassCastException on attach.
		resetGuideSeenTabListener = (ResetGuideSeenTabListener) activity;
	}

	@Override
	public void resetTab(int totalNum, int workMateNum, int myNum) {
		resetGuideSeenTabListener.resetTab(totalNum, workMateNum, myNum);
	}

	@Override
	public Loader<ShowingInfoForOtherResult> onCreateLoader(int id, Bundle args) {
		return new CustomerAllGuideSeenLoader(baseActivity,
				UriUtil.getUriCustomerDetailGetWholeCustShowingList(
						customerInfo.custId, args.getInt("pageIndex"),
						ConstantUtil.PAGE_SIZE), BaseParams.getInstance()
						.getBaseParams());
	}
}
