/*
 * Loader that GETs the URI and params given at construction and parses the JSON reply into a
 * HouseViewResultInfo; the body argument to the base is null.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.structure.HouseViewResultInfo;

import java.util.Map;

public class HouseDetailInfoLoader extends BaseAsyncTaskLoader<HouseViewResultInfo>{

	public HouseDetailInfoLoader(Context context, String uri,Map<String, String> params) {
		super(context, uri, params, null);
	}

	@Override
	public HouseViewResultInfo loadInBackground() {
		return mDataUtil.getJsonResult(url,params, HouseViewResultInfo.class);
	}
}
