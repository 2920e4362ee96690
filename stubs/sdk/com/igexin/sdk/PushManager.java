// 替身：个推推送 SDK（无法获得）的最小替代，只含本项目调用的成员
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 推送管理：initialize 时像 SDK 一样把本机的 client id 用广播发给本应用
 * （extras：action=10002，clientid）；不联网，收不到推送，回执直接算成功
 */
public class PushManager {

	// 应用接收推送广播的 action，清单里 PushReceiver 要声明它
	private static final String ACTION = "com.igexin.sdk.action.YOUR_PUSH_APPID";
	// 广播里表示“取得 client id”的 action 值
	private static final int GET_CLIENTID = 10002;

	private static PushManager instance;

	private PushManager() {
	}

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", GET_CLIENTID);
		intent.putExtra("clientid", getClientId(context));
		// Broadcasts the id at once and contacts no server, whereas the push SDK gets it from its
		// push service.
		context.sendBroadcast(intent);
	}

	/**
	 * 推送回执
	 */
	public boolean sendFeedbackMessage(Context context, String taskId,
			String messageId, int actionId) {
		return true;
	}

	/**
	 * 本机的 client id：第一次生成后保存，之后不变
	 */
	private String getClientId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("igexin",
				Context.MODE_PRIVATE);
		String clientId = sp.getString("clientid", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("clientid", clientId).commit();
		}
		return clientId;
	}

}
