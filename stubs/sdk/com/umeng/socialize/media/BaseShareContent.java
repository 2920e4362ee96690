// 替身：友盟分享 SDK（无法获得）的最小替代，只含本项目调用的成员
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 各平台分享内容的公共部分：所属平台、标题、文字、图片
 */
public abstract class BaseShareContent {

	private final SHARE_MEDIA mPlatform;
	private String mTitle;
	private String mShareContent;
	private UMImage mShareImage;

	BaseShareContent(SHARE_MEDIA platform) {
		mPlatform = platform;
	}

	public SHARE_MEDIA getTargetPlatform() {
		return mPlatform;
	}

	/**
	 * Only stored here; the SDK sends the title with the share.
	 */
	public void setTitle(String title) {
		mTitle = title;
	}

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
	}

	public String getShareContent() {
		return mShareContent;
	}

	public void setShareImage(UMImage shareImage) {
		mShareImage = shareImage;
	}

}
