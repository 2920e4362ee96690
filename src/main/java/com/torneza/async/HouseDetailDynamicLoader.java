/*
 * Loader that GETs the URI and params given at construction and parses the JSON reply into a
 * HouseDetailDynamicResultInfo; no request body is passed, so the base receives null.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.structure.HouseDetailDynamicResultInfo;

import java.util.Map;

public class HouseDetailDynamicLoader extends BaseAsyncTaskLoader<HouseDetailDynamicResultInfo>{

	public HouseDetailDynamicLoader(Context context, String uri,Map<String, String> params) {
		super(context, uri, params, null);
	}

	@Override
	public HouseDetailDynamicResultInfo loadInBackground() {
		return mDataUtil.getJsonResult(url,params, HouseDetailDynamicResultInfo.class);
	}
}
