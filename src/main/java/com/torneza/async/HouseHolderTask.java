/*
 * GETs the first URI passed to execute with the inherited params and returns the JSON reply parsed
 * into a HouseHolderResultInfo, without any post-execute caching.
 */
package com.torneza.async;

import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.HouseHolderResultInfo;

public class HouseHolderTask extends BaseAsyncTask<HouseHolderResultInfo>{

	public HouseHolderTask(OnPostResultListener<HouseHolderResultInfo> onPostResultListener) {
		super(onPostResultListener);
	}

	@Override
	protected HouseHolderResultInfo doInBackground(String... uri) {
		return mDataUtil.getJsonResult(uri[0], params ,HouseHolderResultInfo.class);
	}
}
