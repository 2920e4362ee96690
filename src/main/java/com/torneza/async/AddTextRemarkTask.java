/*
 * Sends the add-text-remark request in the background; the first URL and the base parameters yield
 * a BaseResult that goes to the listener.
 */
package com.torneza.async;

import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.BaseResult;

/**
 * 添加文字备注
 */
public class AddTextRemarkTask extends BaseAsyncTask<BaseResult> {

	public AddTextRemarkTask(OnPostResultListener<BaseResult> resultListener) {
		super(resultListener);
	}

	@Override
	protected BaseResult doInBackground(String... url) {
		return mDataUtil.getJsonResult(url[0], params, BaseResult.class);
	}
}
