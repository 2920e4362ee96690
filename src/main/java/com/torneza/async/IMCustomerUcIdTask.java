/*
 * GETs the first URI passed to execute using the IM base params from BaseParams, not the task's
 * inherited params, and parses the reply into an IMCustomerUcIdResult.
 */
package com.torneza.async;

import com.torneza.base.plugins.BaseParams;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.IMCustomerUcIdResult;

/**
 * 客源UCID请求
 */
public class IMCustomerUcIdTask extends BaseAsyncTask<IMCustomerUcIdResult>{

	public IMCustomerUcIdTask(OnPostResultListener<IMCustomerUcIdResult> onPostResultListener) {
		super(onPostResultListener);
	}

	@Override
	protected IMCustomerUcIdResult doInBackground(String... param) {
		return mDataUtil.getJsonResult(param[0], BaseParams.getInstance().getIMBaseParams(), IMCustomerUcIdResult.class);
	}
}
