/*
 * Fetches app update information in the background from the first URL and returns the parsed
 * AppUpdateInfo to the listener.
 */
package com.torneza.async;

import com.torneza.base.plugins.BaseParams;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.AppUpdateInfo;
import com.torneza.util.DataUtil;

/**
 * 应用更新
 */
public class AppUpdateTask extends BaseAsyncTask<AppUpdateInfo> {
    public AppUpdateTask(OnPostResultListener<AppUpdateInfo> resultListener) {
        super(resultListener);
    }

    @Override
    protected AppUpdateInfo doInBackground(String... uri) {
        // Uses a fresh DataUtil and reads the base parameters at run time, not the copy taken in
        // the constructor.
        return new DataUtil().getJsonResult(uri[0], BaseParams.getInstance().getBaseParams(), AppUpdateInfo.class);
    }
}
