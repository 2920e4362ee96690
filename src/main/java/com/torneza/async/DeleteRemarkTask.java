/*
 * Deletes a remark in the background by sending the RemarkRequestInfo given at construction as the
 * body through postJsonResult, with the base parameters, to the first URL.
 */
package com.torneza.async;

import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.BaseResult;
import com.torneza.structure.RemarkRequestInfo;

/**
 * 删除备注
 */
public class DeleteRemarkTask extends BaseAsyncTask<BaseResult> {

	private RemarkRequestInfo requestInfo;

	public DeleteRemarkTask(RemarkRequestInfo requestInfo, OnPostResultListener<BaseResult> resultListener) {
		super(resultListener);
		this.requestInfo = requestInfo;
	}

	@Override
	protected BaseResult doInBackground(String... uri) {
		return mDataUtil.postJsonResult(uri[0], params, requestInfo, BaseResult.class);
	}
}
