/*
 * Reads the current reminder entries from the local TimeManagerTable in the background and passes
 * them to the listener; no network request is made, and the URL strings are ignored.
 */
package com.torneza.async;

import com.torneza.db.table.TimeManagerTable;
import com.torneza.homefolio.MyApplication;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.TimeManagerInfo;

import java.util.List;

/**
 * 获取提醒时间列表(本地缓存)
 * 
 */
public class DynamicTimeManagerTask extends BaseAsyncTask<List<TimeManagerInfo>> {

	public DynamicTimeManagerTask(OnPostResultListener<List<TimeManagerInfo>> resultListener) {
		super(resultListener);
	}

	@Override
	protected List<TimeManagerInfo> doInBackground(String... uri) {
		// The application context is used, so the task does not keep an activity alive.
		TimeManagerTable table = new TimeManagerTable(MyApplication.getInstance());
		return table.queryCurrentData();
	}
}
