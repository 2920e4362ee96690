/*
 * Loader for the followed-customers list; each load sends the inherited url and params through
 * getJsonResult and returns a CustomerEntrustInfo.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.structure.CustomerEntrustInfo;

import java.util.Map;

/**
 * 我的关注
 * 
 */
public class CustomerAttentionLoader extends BaseAsyncTaskLoader<CustomerEntrustInfo> {

	public CustomerAttentionLoader(Context context, String requestUrl, Map<String, String> params) {
		super(context, requestUrl, params, null);
	}

	@Override
	public CustomerEntrustInfo loadInBackground() {
		return mDataUtil.getJsonResult(url, params, CustomerEntrustInfo.class);
	}
}
