/*
 * Sends the add-customer-group request off the main thread and passes the parsed AddGroupResult to
 * the listener through BaseAsyncTask.
 */
package com.torneza.async;

import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.AddGroupResult;

/**
 * 添加客户分组
 */
public class AddCustomerGroupTask extends BaseAsyncTask<AddGroupResult> {

	public AddCustomerGroupTask(OnPostResultListener<AddGroupResult> resultListener) {
		super(resultListener);
	}

	@Override
	protected AddGroupResult doInBackground(String... uri) {
		// Only the first URL given to execute is used, so execute needs at least one string.
		return mDataUtil.getJsonResult(uri[0], params, AddGroupResult.class);
	}
}
