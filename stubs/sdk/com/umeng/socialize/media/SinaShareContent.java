// 替身：友盟分享 SDK（无法获得）的最小替代，只含本项目调用的成员
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到微博的内容，另带点击后打开的链接
 */
public class SinaShareContent extends BaseShareContent {

	private String mTargetUrl;

	public SinaShareContent() {
		super(SHARE_MEDIA.SINA);
	}

	/**
	 * In this stub the URL is only stored and never read, while the SDK sends it as the link of
	 * the shared post.
	 */
	public void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}

}
