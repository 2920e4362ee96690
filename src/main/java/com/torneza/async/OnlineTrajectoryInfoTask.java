/*
 * Loader that GETs the URI and params given at construction and parses the JSON reply into an
 * OnlineTrajectoryInfo; the body argument to the base is null.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.structure.OnlineTrajectoryInfo;

import java.util.Map;

public class OnlineTrajectoryInfoTask extends BaseAsyncTaskLoader<OnlineTrajectoryInfo>{

	public OnlineTrajectoryInfoTask(Context context, String uri,Map<String, String> params) {
		super(context, uri, params, null);
	}

	@Override
	public OnlineTrajectoryInfo loadInBackground() {
		return mDataUtil.getJsonResult(url,params, OnlineTrajectoryInfo.class);
	}
}
