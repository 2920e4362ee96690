/*
 * Turns the loader finish callback into loadFinished with the loader's id, so one fragment can
 * tell several loaders apart; reset needs no handling because nothing is held here.
 */
package com.torneza.base;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

/**
 * 用Loader加载数据的Fragment基类
 * <p>
 * 子类实现onCreateLoader，加载完成后回调loadFinished。
 */
public abstract class BaseLoadFragment<L> extends BaseFragment implements LoaderManager.LoaderCallbacks<L> {

	@Override
	public void onLoadFinished(Loader<L> loader, L data) {
		loadFinished(loader.getId(), data);
	}

	@Override
	public void onLoaderReset(Loader<L> loader) {
	}

	/**
	 * 加载完成
	 * 
	 * @param loaderId Loader的id
	 * @param data 结果，网络出错时为null
	 */
	protected abstract void loadFinished(int loaderId, L data);
}
