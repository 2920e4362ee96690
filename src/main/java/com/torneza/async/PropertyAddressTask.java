/*
 * GETs the first URI passed to execute with the inherited params and returns the JSON reply parsed
 * into a HousePropertyResultInfo, with no extra post-execute step.
 */
package com.torneza.async;

import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.HousePropertyResultInfo;

/**
 * 获取产权地址信息
 */
public class PropertyAddressTask extends BaseAsyncTask<HousePropertyResultInfo>{

	public PropertyAddressTask(OnPostResultListener<HousePropertyResultInfo> onPostResultListener) {
		super(onPostResultListener);
	}

	@Override
	protected HousePropertyResultInfo doInBackground(String... uri) {
		return mDataUtil.getJsonResult(uri[0], params, HousePropertyResultInfo.class);
	}

}
