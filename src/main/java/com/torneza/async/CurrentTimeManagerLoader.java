/*
 * Loader that reads the current reminder entries from the local TimeManagerTable, not the network;
 * a new table object is built from the loader's context on each load.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.db.table.TimeManagerTable;
import com.torneza.structure.TimeManagerInfo;

import java.util.List;

/**
 * 获取提醒时间列表
 */
public class CurrentTimeManagerLoader extends BaseAsyncTaskLoader<List<TimeManagerInfo>> {

    public CurrentTimeManagerLoader(Context context) {
        super(context);
    }

    @Override
    public List<TimeManagerInfo> loadInBackground() {
        TimeManagerTable table = new TimeManagerTable(context);
        return table.queryCurrentData();
    }
}
