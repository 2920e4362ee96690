/*
 * Refreshes the local customer cache in the background. It first fetches the customer groups and
 * saves them, then fetches the full customer list, saves it, and returns it to the listener. Both
 * requests are built from the same deal flag, which picks code 1 or 2, and from the shared base
 * parameters.
 */
package com.torneza.async;

import com.torneza.base.plugins.BaseParams;
import com.torneza.db.table.CustomerGroupTable;
import com.torneza.db.table.CustomerSourceTable;
import com.torneza.homefolio.MyApplication;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.CustomerGroupResultInfo;
import com.torneza.structure.CustomerResultInfo;
import com.torneza.util.DataUtil;
import com.torneza.util.UriUtil;

/**
 *	更新列表异步任务 
 *
 */
public class UpdateCustomerDataTask extends BaseAsyncTask<CustomerResultInfo> {

	
	public UpdateCustomerDataTask(OnPostResultListener<CustomerResultInfo> resultListener) {
		super(resultListener);
	}

	@Override
	protected CustomerResultInfo doInBackground(String... url) {
		// 获取所有分组
		CustomerGroupResultInfo custGroupResultInfo = new DataUtil().getJsonResult(
				UriUtil.getUriCustomerSourceGroup(MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? 1 : 2),
				BaseParams.getInstance().getBaseParams(),
				CustomerGroupResultInfo.class);
		// A null result means the request or parsing failed. The stored groups are then left as
		// they were, and the list request still goes ahead.
		if(custGroupResultInfo != null){
			CustomerGroupTable custGroupTable = new CustomerGroupTable(
					MyApplication.getInstance());
			custGroupTable.save(custGroupResultInfo.custGroupFormList);
		}

		CustomerResultInfo result = new DataUtil().getJsonResult(
				UriUtil.getUriCustomerSourceListAll(MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? 1 : 2),
				BaseParams.getInstance().getBaseParams(),
				CustomerResultInfo.class);
		// The list result is returned even when it is null and nothing was saved, so the listener
		// also hears about a failed refresh.
		if(result != null){
			CustomerSourceTable customerSourceTable = new CustomerSourceTable(MyApplication.getInstance().getApplicationContext());
			customerSourceTable.save(result.mobileCustomerDelListSaleForm);
		}
		return result;
	}
}
