package com.torneza.async;

import android.content.Context;

import com.torneza.structure.DynamicCustomerResult;

import java.util.Map;

/**
 * 获取客户动态中客户资源列表
 * 
 */
public class DynamicCustomerSourceListLoader extends BaseAsyncTaskLoader<DynamicCustomerResult> {

	public DynamicCustomerSourceListLoader(Context context, String requestUrl, Map<String, String> params) {
		super(context, requestUrl, params, null);
	}

	@Override
	public DynamicCustomerResult loadInBackground() {
		// Maps the response at url to DynamicCustomerResult using the caller's params rather than
		// the base params.
		return mDataUtil.getJsonResult(url, params, DynamicCustomerResult.class);
	}
}
