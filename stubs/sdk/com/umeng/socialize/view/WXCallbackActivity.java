// 替身：友盟分享 SDK（无法获得）的最小替代，只含本项目调用的成员
package com.umeng.socialize.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信分享结果回到应用时的页面：替身没有微信回调可处理，打开即关闭
 */
public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Umeng's own class first passes the incoming WeChat intent to its share handler; this
		// stub only closes.
		finish();
	}

}
