/*
 * Loader for a customer's remark list; each load sends the inherited url and params through
 * getJsonResult and returns a CustomerTracksResultInfo.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.structure.CustomerTracksResultInfo;

import java.util.Map;

/**
 * 获取备注列表
 */
public class CustomerRemarkLoader extends BaseAsyncTaskLoader<CustomerTracksResultInfo> {

	public CustomerRemarkLoader(Context context, String requestUrl, Map<String, String> params) {
		super(context, requestUrl, params, null);
	}

	@Override
	public CustomerTracksResultInfo loadInBackground() {
		return mDataUtil.getJsonResult(url, params, CustomerTracksResultInfo.class);
	}
}
