/*
 * Loader for a customer's basic information; each load parses the response for the inherited url
 * and params into a CustomerBaseInfo.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.structure.CustomerBaseInfo;

import java.util.Map;

/**
 * 获取客户基本信息
 */
public class CustomerBaseInfoLoader extends BaseAsyncTaskLoader<CustomerBaseInfo> {

	public CustomerBaseInfoLoader(Context context, String requestUrl, Map<String, String> params) {
		super(context, requestUrl, params, null);
	}

	@Override
	public CustomerBaseInfo loadInBackground() {
		return mDataUtil.getJsonResult(url, params, CustomerBaseInfo.class);
	}
}
