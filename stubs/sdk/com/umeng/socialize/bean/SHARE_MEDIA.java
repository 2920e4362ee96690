// 替身：友盟分享 SDK（无法获得）的最小替代，只含本项目调用的成员
package com.umeng.socialize.bean;

/**
 * 分享平台，带分享面板上显示的名称
 */
public enum SHARE_MEDIA {
	RENREN("人人网"), DOUBAN("豆瓣"), TENCENT("腾讯微博"), EMAIL("邮件"), QZONE("QQ空间"), SINA("新浪微博"),
	WEIXIN("微信好友"), WEIXIN_CIRCLE("微信朋友圈"), SMS("短信");

	private final String mName;

	SHARE_MEDIA(String name) {
		mName = name;
	}

	@Override
	public String toString() {
		return mName;
	}
}
