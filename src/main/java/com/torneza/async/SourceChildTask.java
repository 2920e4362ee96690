/*
 * Fetches a list of ListOptions from the first URI passed to execute. Unlike SourceTask, it adds
 * no post-execute step, so the result is never cached in shared preferences.
 */
package com.torneza.async;

import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.ListOptions;

import java.util.List;

public class SourceChildTask extends BaseAsyncTask<List<ListOptions>>{
	
	public SourceChildTask(OnPostResultListener<List<ListOptions>> onPostResultListener) {
		super(onPostResultListener);
	}
	
	@Override
	protected List<ListOptions> doInBackground(String... uri) {
		String result = mDataUtil.getJsonResult(uri[0], params);
		return mDataUtil.getListData(result, ListOptions.class);
	}
}
