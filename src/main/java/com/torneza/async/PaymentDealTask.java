/*
 * Fetches deal payment-method options from the URI passed to execute, parses them into a list of
 * ListOptions, and caches a non-empty list in shared preferences after the base post-execute
 * handling.
 */
package com.torneza.async;

import com.torneza.homefolio.MyApplication;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.ListOptions;

import java.util.List;

public class PaymentDealTask extends BaseAsyncTask<List<ListOptions>>{
	
	public PaymentDealTask(OnPostResultListener<List<ListOptions>> onPostResultListener) {
		super(onPostResultListener);
	}
	
	@Override
	protected List<ListOptions> doInBackground(String... uri) {
		String result = mDataUtil.getJsonResult(uri[0], params);
		return mDataUtil.getListData(result, ListOptions.class);
	}
	
	@Override
	protected void onPostExecute(List<ListOptions> result) {
		super.onPostExecute(result);
		// A null or empty list keeps whatever deal payment options were cached before.
		if(result != null && result.size() > 0 ){
			MyApplication.getInstance().sharedPreferencesFactory.setPayMethodDealData(result);
		}
	}
}
