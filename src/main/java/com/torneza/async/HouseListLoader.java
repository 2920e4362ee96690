/*
 * POSTs the object given at construction as the body, with the stored URI and params, and parses
 * the reply into a HouseResultInfo.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.structure.HouseResultInfo;

import java.util.Map;

/**
 * 房源列表Loader
 */
public class HouseListLoader extends BaseAsyncTaskLoader<HouseResultInfo> {

	public HouseListLoader(Context context, String uri,Map<String, String> params,Object obj) {
		super(context, uri, params, obj);
	}

	@Override
	public HouseResultInfo loadInBackground() {
		return mDataUtil.postJsonResult(url,params,obj,HouseResultInfo.class);
	}
}
