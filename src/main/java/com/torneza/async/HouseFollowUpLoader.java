/*
 * Loader that GETs the URI and params given at construction and parses the JSON reply into a
 * HouseFollowResultInfo; the body argument to the base is null.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.structure.HouseFollowResultInfo;

import java.util.Map;

public class HouseFollowUpLoader extends BaseAsyncTaskLoader<HouseFollowResultInfo>{

	public HouseFollowUpLoader(Context context, String uri,Map<String, String> params) {
		super(context, uri, params, null);
	}

	@Override
	public HouseFollowResultInfo loadInBackground() {
		return mDataUtil.getJsonResult(url,params, HouseFollowResultInfo.class);
	}
}
