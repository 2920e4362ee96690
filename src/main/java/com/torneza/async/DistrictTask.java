/*
 * Fetches the district list in the background by parsing the first URL's response into QuXian
 * items, passes it to the listener, then stores it in shared preferences.
 */
package com.torneza.async;

import com.torneza.homefolio.MyApplication;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.QuXian;

import java.util.List;

/**
 * 获取区县列表
 * 
 */
public class DistrictTask extends BaseAsyncTask<List<QuXian>> {

	public DistrictTask(OnPostResultListener<List<QuXian>> resultListener) {
		super(resultListener);
	}

	@Override
	protected List<QuXian> doInBackground(String... uri) {
		return mDataUtil.getListData(mDataUtil.getJsonResult(uri[0], params), QuXian.class);
	}
	
	@Override
	protected void onPostExecute(List<QuXian> result) {
		super.onPostExecute(result);
		// A null or empty list is not stored, so the stored districts survive a failed request.
		if (result != null && result.size() > 0) {
			MyApplication.getInstance().sharedPreferencesFactory.setCountyData(result);
		}
	}
}
