// 替身：友盟分享 SDK（无法获得）的最小替代，只含本项目调用的成员
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 分享配置；替身没有分享面板和授权，配置无需保存
 */
public class SocializeConfig {

	public void removePlatform(SHARE_MEDIA... platforms) {
	}

	public void supportWXPlatform(Context context, String appId, String targetUrl) {
	}

	public void supportWXCirclePlatform(Context context, String appId, String targetUrl) {
	}

	/**
	 * 没有任何授权，始终为 null
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

}
