/*
 * Stores and reads customer groups through helper methods inherited from DBUtil. save replaces the
 * whole customer_group table with the given list, and getOrderById reads every row back as
 * CustomerGroup objects sorted by group id.
 */
package com.torneza.db.table;

import android.content.ContentValues;
import android.content.Context;

import com.torneza.db.DBUtil;
import com.torneza.db.columns.CustomerGroupColumns;
import com.torneza.structure.CustomerGroup;

import java.util.List;

/**
 * 
 * 客源分组表
 * 
 */
public class CustomerGroupTable extends DBUtil {

	public CustomerGroupTable(Context context) {
		super(context);
	}

	/**
	 * 保存客源分组，先删除原有分组信息
	 * 
	 * @param customerGroups
	 */
	public void save(List<CustomerGroup> customerGroups) {
		// A null list leaves the stored groups unchanged, but an empty list deletes them all,
		// because the delete runs before the loop.
		if (customerGroups != null) {
			deleteData(CustomerGroupColumns.TABLE_NAME, null, null);
			for (CustomerGroup customerGroup : customerGroups) {
				ContentValues values = new ContentValues();
				values.put(CustomerGroupColumns.GROUP_ID,
						customerGroup.custGroupId);
				values.put(CustomerGroupColumns.GROUP_NAME,
						customerGroup.groupName);
				values.put(CustomerGroupColumns.GROUP_COUNT,
						customerGroup.groupCount);
				insertData(CustomerGroupColumns.TABLE_NAME, null, values);
			}
		}
	}

	/**
	 * 用id排序取得分组
	 */
	public List<CustomerGroup> getOrderById() {
		String sql = "select * from " + CustomerGroupColumns.TABLE_NAME
				+ " order by " + CustomerGroupColumns.GROUP_ID;
		return queryData(CustomerGroup.class, sql);
	}
}
