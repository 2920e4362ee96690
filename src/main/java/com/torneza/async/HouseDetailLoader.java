/*
 * Loader that GETs the URI and params given at construction and parses the JSON reply into a
 * HouseDetailResultInfo; the body argument to the base is null.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.structure.HouseDetailResultInfo;

import java.util.Map;

public class HouseDetailLoader extends BaseAsyncTaskLoader<HouseDetailResultInfo>{

	public HouseDetailLoader(Context context, String uri,Map<String, String> params) {
		super(context, uri, params, null);
	}

	@Override
	public HouseDetailResultInfo loadInBackground() {
		return mDataUtil.getJsonResult(url,params, HouseDetailResultInfo.class);
	}
}
