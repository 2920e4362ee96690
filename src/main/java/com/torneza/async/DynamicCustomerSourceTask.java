/*
 * Fetches the customer details shown in the dynamic feed from the first URL in the background and
 * passes the parsed DynamicCustomerSourceInfo to the listener.
 */
package com.torneza.async;

import com.torneza.base.plugins.BaseParams;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.DynamicCustomerSourceInfo;

/**
 * 获取客户动态中客户资源信息
 * 
 */
public class DynamicCustomerSourceTask extends BaseAsyncTask<DynamicCustomerSourceInfo> {

	public DynamicCustomerSourceTask(OnPostResultListener<DynamicCustomerSourceInfo> resultListener) {
		super(resultListener);
	}

	@Override
	protected DynamicCustomerSourceInfo doInBackground(String... uri) {
		// Base parameters are read again here, not taken from the params field filled in the
		// constructor.
		return mDataUtil.getJsonResult(uri[0], BaseParams.getInstance().getBaseParams(), DynamicCustomerSourceInfo.class);
	}
}
