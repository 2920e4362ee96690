/*
 * Generic task that returns a BaseResult; the constructor chosen decides whether a request body is
 * sent.
 */
package com.torneza.async;

import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.BaseResult;

public class BaseResultTask extends BaseAsyncTask<BaseResult> {

	private Object requestInfo;

	public BaseResultTask(OnPostResultListener<BaseResult> resultListener) {
		super(resultListener);
	}
	
	public BaseResultTask(OnPostResultListener<BaseResult> resultListener, Object requestInfo) {
		super(resultListener);
		this.requestInfo = requestInfo;
	}

	@Override
	protected BaseResult doInBackground(String... url) {
		// Without requestInfo, the first URL goes through getJsonResult; otherwise requestInfo is
		// sent as the body through postJsonResult.
		if (requestInfo == null) {
			return mDataUtil.getJsonResult(url[0], params, BaseResult.class);
		}
		return mDataUtil.postJsonResult(url[0], params, requestInfo, BaseResult.class);
	}
}
