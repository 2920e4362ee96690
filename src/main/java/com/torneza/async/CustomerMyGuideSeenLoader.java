/*
 * Loader for the showings the current user led; each load parses the response for the inherited
 * url and params into a ShowingInfoForMeResult.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.structure.ShowingInfoForMeResult;

import java.util.Map;

/**
 * 客户带看列表-我的带看
 */
public class CustomerMyGuideSeenLoader extends BaseAsyncTaskLoader<ShowingInfoForMeResult> {

	public CustomerMyGuideSeenLoader(Context context, String requestUrl, Map<String, String> params) {
		super(context, requestUrl, params, null);
	}

	@Override
	public ShowingInfoForMeResult loadInBackground() {
		return mDataUtil.getJsonResult(url, params, ShowingInfoForMeResult.class);
	}
}
