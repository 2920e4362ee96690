/*
 * Loader that GETs the URI and params given at construction and parses the JSON reply into a
 * HouseAllLookResultInfo; it sends no body, so the base receives null.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.structure.HouseAllLookResultInfo;

import java.util.Map;

public class HouseWorkmateGuideSeenLoader extends BaseAsyncTaskLoader<HouseAllLookResultInfo> {

	public HouseWorkmateGuideSeenLoader(Context context,String uri,Map<String, String> params) {
		super(context, uri, params,null);
	}

	@Override
	public HouseAllLookResultInfo loadInBackground() {
		return mDataUtil.getJsonResult(url, params, HouseAllLookResultInfo.class);
	}
}
