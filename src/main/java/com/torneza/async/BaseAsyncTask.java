/*
 * Base for the tasks in this package: a subclass computes its result in doInBackground, and
 * onPostExecute forwards it on the main thread to an optional listener.
 */
package com.torneza.async;

import android.os.AsyncTask;

import com.torneza.base.plugins.BaseParams;
import com.torneza.itf.OnPostResultListener;
import com.torneza.util.DataUtil;

import java.util.Map;

/**
 * 这里创建通用的AsyncTask基类
 */
public abstract class BaseAsyncTask<D> extends AsyncTask<String, Integer, D> {

	protected DataUtil mDataUtil = new DataUtil();
	protected Map<String, String> params;
	protected OnPostResultListener<D> resultListener;

	public BaseAsyncTask(OnPostResultListener<D> resultListener) {
		this.resultListener = resultListener;
		// Base parameters are read once, when the task is built.
		params = BaseParams.getInstance().getBaseParams();
	}

	@Override
	protected void onPostExecute(D result) {
		// A cancelled task or a null listener drops the result without notice.
		if (!isCancelled()) {
			if (resultListener != null) {
				resultListener.onPostResult(result);
			}
		}
	}

	@Override
	protected abstract D doInBackground(String... param);
}
