/*
 * Fetches the house status options in two steps, getJsonResult then getListData, passes the list
 * to the listener, and then stores it in shared preferences.
 */
package com.torneza.async;

import com.torneza.homefolio.MyApplication;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.ListOptions;

import java.util.List;

/**
 * 获取房屋状态列表
 * 
 */
public class DecorationStatusTask extends BaseAsyncTask<List<ListOptions>> {

	public DecorationStatusTask(OnPostResultListener<List<ListOptions>> resultListener) {
		super(resultListener);
	}

	@Override
	protected List<ListOptions> doInBackground(String... uri) {
		return mDataUtil.getListData(mDataUtil.getJsonResult(uri[0], params), ListOptions.class);
	}
	
	@Override
	protected void onPostExecute(List<ListOptions> result) {
		super.onPostExecute(result);
		// Only a non-empty list is stored, so a failed request leaves the stored options
		// unchanged.
		if (result != null && result.size() > 0) {
			MyApplication.getInstance().sharedPreferencesFactory.setDecorationStatus(result);
		}
	}
}
