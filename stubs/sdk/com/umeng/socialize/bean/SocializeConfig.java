// 替身：友盟分享 SDK（无法获得）的最小替代，只含本项目调用的成员
package com.umeng.socialize.bean;

import java.util.Arrays;
import java.util.EnumSet;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 分享配置：记着分享面板上去掉的平台；替身没有授权
 */
public class SocializeConfig {

	private final EnumSet<SHARE_MEDIA> mRemoved = EnumSet.noneOf(SHARE_MEDIA.class);

	public void removePlatform(SHARE_MEDIA... platforms) {
		mRemoved.addAll(Arrays.asList(platforms));
	}

	/**
	 * 分享面板上留下的平台
	 */
	public SHARE_MEDIA[] getPlatforms() {
		EnumSet<SHARE_MEDIA> platforms = EnumSet.complementOf(mRemoved);
		return platforms.toArray(new SHARE_MEDIA[platforms.size()]);
	}

	public void supportWXPlatform(Context context, String appId, String targetUrl) {
	}

	public void supportWXCirclePlatform(Context context, String appId, String targetUrl) {
	}

	/**
	 * 没有任何授权，始终为 null
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		// Always null here, whereas the SDK returns the handler registered for that request code.
		return null;
	}

}
