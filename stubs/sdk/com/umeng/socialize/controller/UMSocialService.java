// 替身：友盟分享 SDK（无法获得）的最小替代，只含本项目调用的成员
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

/**
 * 分享服务：不联网，分享直接回报成功
 */
public class UMSocialService {

	// 分享成功的状态码
	private static final int STATUS_SUCCESS = 200;

	private SocializeConfig mConfig = new SocializeConfig();
	private SocializeEntity mEntity = new SocializeEntity();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	/**
	 * 设置某个平台的分享内容；替身不真正发送，无需保存
	 */
	public void setShareMedia(BaseShareContent content) {
	}

	/**
	 * 打开分享面板；替身没有面板，也没有监听可回报，什么都不做
	 */
	public void openShare(Activity activity, boolean forceLogin) {
	}

	/**
	 * 直接分享到某个平台：依次回调开始和成功
	 */
	public void postShare(Context context, SHARE_MEDIA platform,
			SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, STATUS_SUCCESS, mEntity);
	}

}
