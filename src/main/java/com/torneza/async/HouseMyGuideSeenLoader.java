/*
 * Loader that GETs the URI and params given at construction and parses the JSON reply into a
 * HouseMineLookResultInfo; it sends no body, so the base receives null.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.structure.HouseMineLookResultInfo;

import java.util.Map;

public class HouseMyGuideSeenLoader extends BaseAsyncTaskLoader<HouseMineLookResultInfo>{
	
	public HouseMyGuideSeenLoader(Context context,String uri, Map<String, String> params) {
		super(context, uri, params, null);
	}

	@Override
	public HouseMineLookResultInfo loadInBackground() {
		return mDataUtil.getJsonResult(url,params, HouseMineLookResultInfo.class);
	}
}
