/*
 * Loader for the list of all showings: loadInBackground passes the inherited url and params to
 * getJsonResult and returns the parsed ShowingInfoForOtherResult.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.structure.ShowingInfoForOtherResult;

import java.util.Map;

/**
 * 客户带看列表-全部
 */
public class CustomerAllGuideSeenLoader extends BaseAsyncTaskLoader<ShowingInfoForOtherResult> {

	public CustomerAllGuideSeenLoader(Context context, String requestUrl, Map<String, String> params) {
		super(context, requestUrl, params, null);
	}

	@Override
	public ShowingInfoForOtherResult loadInBackground() {
		return mDataUtil.getJsonResult(url, params, ShowingInfoForOtherResult.class);
	}
}
