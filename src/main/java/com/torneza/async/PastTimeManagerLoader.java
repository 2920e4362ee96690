/*
 * Loader that reads past time-manager entries from the local TimeManagerTable on the background
 * thread, using only the context.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.db.table.TimeManagerTable;
import com.torneza.structure.TimeManagerInfo;

import java.util.List;

public class PastTimeManagerLoader extends BaseAsyncTaskLoader<List<TimeManagerInfo>>{

	public PastTimeManagerLoader(Context context) {
		super(context);
	}

	@Override
	public List<TimeManagerInfo> loadInBackground() {
		return new TimeManagerTable(context).queryPastData();
	}

}
