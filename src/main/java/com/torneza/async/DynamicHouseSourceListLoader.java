/*
 * Loader for the house list in the house dynamics feed; each load parses the response for the
 * inherited url and params into a DynamicHouseResult.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.structure.DynamicHouseResult;

import java.util.Map;

/**
 * 获取房源动态房源列表
 * 
 */
public class DynamicHouseSourceListLoader extends BaseAsyncTaskLoader<DynamicHouseResult> {

	public DynamicHouseSourceListLoader(Context context, String requestUrl, Map<String, String> params) {
		super(context, requestUrl, params, null);
	}

	@Override
	public DynamicHouseResult loadInBackground() {
		return mDataUtil.getJsonResult(url, params, DynamicHouseResult.class);
	}
}
