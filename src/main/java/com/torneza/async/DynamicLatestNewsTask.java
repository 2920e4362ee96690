/*
 * Fetches the latest news in up to two requests: it first finds the news id stored in shared
 * preferences, or gets one from the config endpoint, then loads the news for that id. The strings
 * given to execute are not read.
 */
package com.torneza.async;

import com.torneza.base.plugins.BaseParams;
import com.torneza.homefolio.MyApplication;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.NewsConfigInfo;
import com.torneza.structure.NewsInfo;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;

/**
 * 获取最新新闻
 */
public class DynamicLatestNewsTask extends BaseAsyncTask<NewsInfo> {

	public DynamicLatestNewsTask(OnPostResultListener<NewsInfo> resultListener) {
		super(resultListener);
	}

	@Override
	protected NewsInfo doInBackground(String... uri) {
		String cid = MyApplication.getInstance().sharedPreferencesFactory.getLatestNewsID();
		// With no stored id, the config request supplies one, and it is stored only when
		// non-empty, so later runs skip this request.
		if (Tools.isEmpty(cid)) {
			NewsConfigInfo config = mDataUtil.getJsonResult(UriUtil.getUriLatestNews(), BaseParams.getInstance().getBaseParams(), NewsConfigInfo.class);
			if (config != null && !Tools.isEmpty(config.cid)) {
				cid = config.cid;
				MyApplication.getInstance().sharedPreferencesFactory.setLatestNewsID(cid);
			}
		}

		if (!Tools.isEmpty(cid)) {
			return mDataUtil.getJsonResult(UriUtil.getUriLatestNews(cid), BaseParams.getInstance().getBaseParams(), NewsInfo.class);
		}

		// When no id could be found, null is passed on to the listener.
		return null;
	}
}
