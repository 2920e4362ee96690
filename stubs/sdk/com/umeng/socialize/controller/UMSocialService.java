// 替身：友盟分享 SDK（无法获得）的最小替代，只含本项目调用的成员
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.SmsShareContent;

/**
 * 分享服务：不联网，分享直接回报成功；分享到短信时打开系统短信
 */
public class UMSocialService {

	// 分享成功的状态码
	private static final int STATUS_SUCCESS = 200;

	private SocializeConfig mConfig = new SocializeConfig();
	private SocializeEntity mEntity = new SocializeEntity();
	// 短信的分享内容
	private SmsShareContent mSmsContent;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	/**
	 * 设置某个平台的分享内容；替身只留着短信的，分享时交给系统短信
	 */
	public void setShareMedia(BaseShareContent content) {
		if (content instanceof SmsShareContent) {
			mSmsContent = (SmsShareContent) content;
		}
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
		if (platform == SHARE_MEDIA.SMS) {
			// 和 SDK 一样打开系统短信，正文是短信的分享文字
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", mSmsContent.getShareContent());
			context.startActivity(intent);
		}
		listener.onComplete(platform, STATUS_SUCCESS, mEntity);
	}

}
