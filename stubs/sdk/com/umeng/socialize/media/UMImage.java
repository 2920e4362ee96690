// 替身：友盟分享 SDK（无法获得）的最小替代，只含本项目调用的成员
package com.umeng.socialize.media;

import android.content.Context;

/**
 * 分享用的图片（网络图片地址）
 */
public class UMImage {

	private String mUrl;

	/**
	 * The context is ignored and the URL is only kept in this stub, while the SDK uses the context
	 * to load the image.
	 */
	public UMImage(Context context, String url) {
		mUrl = url;
	}

}
