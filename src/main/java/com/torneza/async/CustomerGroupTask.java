/*
 * Reads the customer groups from the local group table in id order, in the background, and passes
 * them to the listener; the strings given to execute are not read.
 */
package com.torneza.async;

import com.torneza.db.table.CustomerGroupTable;
import com.torneza.homefolio.MyApplication;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.CustomerGroup;

import java.util.List;

// 获取客户分组
public class CustomerGroupTask extends BaseAsyncTask<List<CustomerGroup>> {

	public CustomerGroupTask(OnPostResultListener<List<CustomerGroup>> resultListener) {
		super(resultListener);
	}

	@Override
	protected List<CustomerGroup> doInBackground(String... uri) {
		CustomerGroupTable table = new CustomerGroupTable(MyApplication.getInstance());
		return table.getOrderById();
	}
}
