// 替身：友盟分享 SDK（无法获得）的最小替代，只含本项目调用的成员
package com.umeng.socialize.controller;

/**
 * 取分享服务
 */
public class UMServiceFactory {

	/**
	 * Both arguments are ignored in this stub, which returns a new service each call, while the
	 * Umeng SDK uses the descriptor to choose the service.
	 */
	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}

}
