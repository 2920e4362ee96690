/*
 * Base loader that keeps its last delivered result: deliverResult stores it, onStartLoading loads
 * only when nothing is stored or the content has changed, and onReset clears it so the next start
 * loads again. Subclasses supply loadInBackground and may read the url, params and obj passed to
 * the constructor.
 */
package com.torneza.async;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.torneza.util.DataUtil;

import java.util.Map;

/**
 * 通用的AsyncTaskLoader基类，子类实现loadInBackground
 * <p>
 * 加载完的结果保留在Loader中：界面回到前台时不重新加载（也不重复发送结果，列表不会重复追加），
 * 还没有结果时才加载。
 */
public abstract class BaseAsyncTaskLoader<D> extends AsyncTaskLoader<D> {

	protected Context context;
	protected String url;
	protected Map<String, String> params;
	protected Object obj;
	protected DataUtil mDataUtil = new DataUtil();

	/** 已加载的结果 */
	private D mData;

	public BaseAsyncTaskLoader(Context context) {
		super(context);
		this.context = context;
	}

	public BaseAsyncTaskLoader(Context context, String url, Map<String, String> params, Object obj) {
		super(context);
		this.context = context;
		this.url = url;
		this.params = params;
		this.obj = obj;
	}

	@Override
	public void deliverResult(D data) {
		// A reset loader drops late results, so nothing is stored or sent after onReset.
		if (isReset()) {
			return;
		}
		mData = data;
		super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		// 已有结果时LoaderManager已经保存并交给过界面，不用再加载
		if (mData == null || takeContentChanged()) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		mData = null;
	}
}
