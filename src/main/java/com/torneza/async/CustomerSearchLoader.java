/*
 * Loader for customer search; each load sends the inherited url and params, including the search
 * fields, through getJsonResult and returns a CustomerPathwaySearchInfo.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.structure.CustomerPathwaySearchInfo;

import java.util.Map;

/**
 * 客户查询
 */
public class CustomerSearchLoader extends BaseAsyncTaskLoader<CustomerPathwaySearchInfo> {

	public CustomerSearchLoader(Context context, String requestUrl, Map<String, String> params) {
		super(context, requestUrl, params, null);
	}

	@Override
	public CustomerPathwaySearchInfo loadInBackground() {
		return mDataUtil.getJsonResult(url, params, CustomerPathwaySearchInfo.class);
	}
}
