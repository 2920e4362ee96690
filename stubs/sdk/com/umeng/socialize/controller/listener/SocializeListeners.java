// 替身：友盟分享 SDK（无法获得）的最小替代，只含本项目调用的成员
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * 分享回调
 */
public class SocializeListeners {

	/**
	 * 分享开始和结束，stCode 为 200 表示成功
	 */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
	}

}
