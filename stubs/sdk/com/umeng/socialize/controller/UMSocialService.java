// 替身：友盟分享 SDK（无法获得）的最小替代，只含本项目调用的成员
package com.umeng.socialize.controller;

import java.util.EnumMap;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

/**
 * 分享服务：不联网，分享直接回报成功；分享到短信时打开系统短信
 */
public class UMSocialService {

	// 分享成功的状态码
	private static final int STATUS_SUCCESS = 200;

	private SocializeConfig mConfig = new SocializeConfig();
	private SocializeEntity mEntity = new SocializeEntity();
	// 各平台的分享内容
	private Map<SHARE_MEDIA, BaseShareContent> mContents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	/**
	 * 设置内容所属平台的分享内容
	 */
	public void setShareMedia(BaseShareContent content) {
		mContents.put(content.getTargetPlatform(), content);
	}

	/**
	 * 打开分享面板：列出配置里留下的平台，选中的平台分享它的内容；面板没有监听可回报
	 */
	public void openShare(final Activity activity, boolean forceLogin) {
		final SHARE_MEDIA[] platforms = mConfig.getPlatforms();
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].toString();
		}
		// A plain list dialog takes the place of the SDK's share panel.
		new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				postShare(activity, platforms[which], new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
					}
				});
			}
		}).show();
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
			intent.putExtra("sms_body", mContents.get(platform).getShareContent());
			context.startActivity(intent);
		}
		// Reports 200 without posting anything; the SDK sends the content and reports the real
		// status.
		listener.onComplete(platform, STATUS_SUCCESS, mEntity);
	}

}
