/*
 * Submits a voice remark in the background: the first URL, the base parameters, the extra body
 * fields and the audio file path go together to postJsonResult, and the BaseResult reaches the
 * listener.
 */
package com.torneza.async;

import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.BaseResult;

import java.util.Map;

/**
 * 添加备注(语音)
 */
public class AddVoiceRemarkTask extends BaseAsyncTask<BaseResult> {

	private String filePath;
	private Map<String, String> bodyParams;

	public AddVoiceRemarkTask(String filePath, Map<String, String> bodyParams, OnPostResultListener<BaseResult> resultListener) {
		super(resultListener);
		this.filePath = filePath;
		this.bodyParams = bodyParams;
	}

	@Override
	protected BaseResult doInBackground(String... uri) {
		return mDataUtil.postJsonResult(uri[0], params, bodyParams, filePath, BaseResult.class);
	}
}
