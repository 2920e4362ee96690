/*
 * Posts a RemarkRequestInfo body, with the inherited params, to the first URI passed to execute
 * and returns the reply parsed as a BaseResult.
 */
package com.torneza.async;

import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.BaseResult;
import com.torneza.structure.RemarkRequestInfo;

public class StickyRemarkTask extends BaseAsyncTask<BaseResult> {

	/**
	 * Remark request sent as the POST body; fixed at construction.
	 */
	private RemarkRequestInfo requestInfo;

	public StickyRemarkTask(RemarkRequestInfo requestInfo,OnPostResultListener<BaseResult> onPostResultListener) {
		super(onPostResultListener);
		this.requestInfo = requestInfo;
	}

	@Override
	protected BaseResult doInBackground(String... uri) {
		return mDataUtil.postJsonResult(uri[0], params, this.requestInfo,BaseResult.class);
	}
}
