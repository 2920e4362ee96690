/*
 * Fetches the house details shown in the dynamic feed from the first URL in the background,
 * reading the base parameters at run time, and returns a DynamicHouseSourceInfo.
 */
package com.torneza.async;

import com.torneza.base.plugins.BaseParams;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.DynamicHouseSourceInfo;

/**
 * 获取房源动态中房源信息
 * 
 */
public class DynamicHouseSourceTask extends BaseAsyncTask<DynamicHouseSourceInfo> {

	public DynamicHouseSourceTask(OnPostResultListener<DynamicHouseSourceInfo> resultListener) {
		super(resultListener);
	}

	@Override
	protected DynamicHouseSourceInfo doInBackground(String... uri) {
		return mDataUtil.getJsonResult(uri[0], BaseParams.getInstance().getBaseParams(), DynamicHouseSourceInfo.class);
	}
}
