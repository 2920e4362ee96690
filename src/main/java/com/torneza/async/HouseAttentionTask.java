/*
 * Posts the HouseDetailRequestInfo body, with the inherited params, to the URI given to execute
 * and returns the reply parsed as a BaseResult.
 */
package com.torneza.async;

import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.BaseResult;
import com.torneza.structure.HouseDetailRequestInfo;

public class HouseAttentionTask extends BaseAsyncTask<BaseResult> {

	/**
	 * Body fixed at construction; every run sends this same object.
	 */
	private HouseDetailRequestInfo requestInfo;

	public HouseAttentionTask(HouseDetailRequestInfo requestInfo,OnPostResultListener<BaseResult> onPostResultListener) {
		super(onPostResultListener);
		this.requestInfo = requestInfo;
	}

	@Override
	protected BaseResult doInBackground(String... uri) {
		return mDataUtil.postJsonResult(uri[0], params, this.requestInfo,BaseResult.class);
	}
}
