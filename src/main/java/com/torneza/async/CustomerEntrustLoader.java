/*
 * Loader for a customer's entrust list; each load sends the inherited url and params through
 * getJsonResult and returns a CustomerEntrustInfo.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.structure.CustomerEntrustInfo;

import java.util.Map;

/**
 * 获取客户委托列表
 * 
 */
public class CustomerEntrustLoader extends BaseAsyncTaskLoader<CustomerEntrustInfo> {

	public CustomerEntrustLoader(Context context, String requestUrl, Map<String, String> params) {
		super(context, requestUrl, params, null);
	}

	@Override
	public CustomerEntrustInfo loadInBackground() {
		return mDataUtil.getJsonResult(url, params, CustomerEntrustInfo.class);
	}
}
