/*
 * Fetches the page at the first uri argument with jsoup, sending the inherited params as request
 * headers, and returns the parsed document, or null when anything throws.
 */
package com.torneza.async;

import com.torneza.itf.OnPostResultListener;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 获取网页并用jsoup解析（最新资讯详情的分享标题、图片、内容）
 */
public class ParserHtmlTask extends BaseAsyncTask<Document> {

	public ParserHtmlTask(OnPostResultListener<Document> resultListener) {
		super(resultListener);
	}

	@Override
	protected Document doInBackground(String... uri) {
		// 出错时返回null
		try {
			return Jsoup.connect(uri[0]).headers(params).get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
