// 替身：友盟分享 SDK（无法获得）的最小替代，只含本项目调用的成员
package com.umeng.socialize.bean;

/**
 * 分享平台
 */
public enum SHARE_MEDIA {
	RENREN, DOUBAN, TENCENT, EMAIL, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE, SMS
}
