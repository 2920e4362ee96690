/*
 * GETs the first URI passed to execute using the IM base params from BaseParams, not the task's
 * inherited params, and parses the reply into an IMAgentUcIdResult.
 */
package com.torneza.async;

import com.torneza.base.plugins.BaseParams;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.IMAgentUcIdResult;

/**
 * 经纪人UCID请求
 */
public class IMAgentUcIdTask extends BaseAsyncTask<IMAgentUcIdResult>{

	public IMAgentUcIdTask(OnPostResultListener<IMAgentUcIdResult> onPostResultListener) {
		super(onPostResultListener);
	}

	@Override
	protected IMAgentUcIdResult doInBackground(String... param) {
		return mDataUtil.getJsonResult(param[0], BaseParams.getInstance().getIMBaseParams(), IMAgentUcIdResult.class);
	}
}
