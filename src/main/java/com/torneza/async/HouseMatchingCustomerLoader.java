/*
 * Loader that finds locally stored customers matching one house by querying CustomerSourceTable on
 * the background thread, with no network call.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.db.table.CustomerSourceTable;
import com.torneza.structure.CustomerResultList;
import com.torneza.structure.HouseResultList;

import java.util.List;

public class HouseMatchingCustomerLoader extends BaseAsyncTaskLoader<List<CustomerResultList>>{
	
	/**
	 * House passed to the table query; fixed at construction, so every reload repeats the same
	 * query.
	 */
	private HouseResultList houseInfo;
	
	public HouseMatchingCustomerLoader(Context context, HouseResultList houseInfo){
		super(context);
		this.houseInfo = houseInfo;
	}
	
	@Override
	public List<CustomerResultList> loadInBackground() {
		// A new table helper is built on each load from the inherited context.
		return new CustomerSourceTable(context).getHouseMatchingCustomer(houseInfo);
	}

}
