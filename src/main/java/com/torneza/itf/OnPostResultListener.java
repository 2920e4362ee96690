/*
 * Single-method callback through which an async task hands back its result; ParserHtmlTask, for
 * one, passes null on failure.
 */
package com.torneza.itf;

/**
 * 异步任务结果回调（结果可能为null）
 */
public interface OnPostResultListener<T> {
	public void onPostResult(T result);
}
