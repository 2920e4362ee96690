/*
 * Tests the push receiver: binding the push client id to the logged-in agent on the server, and
 * turning a payload message into a notification that opens MainActivity. The binding test installs
 * Answers as the process-wide default ResponseCache to capture reply bodies by URL, and it resets
 * the cache in finally so no other test sees it. push sends the same broadcast the push SDK would,
 * with action 10001 and the payload bytes, and idles the main looper so the receiver has run
 * before the asserts.
 */
package com.torneza.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;

/**
 * 推送：推送 SDK 给出 client id 后在服务器上绑定当前经纪人；透传消息显示为通知，点开进入主界面
 */
public class PushReceiverTest extends StubsTestCase {

	/** 记下应用收到的回答：JDK 的 HttpURLConnection 把读到的回答同时写给 ResponseCache */
	private static class Answers extends ResponseCache {
		/**
		 * A concurrent map, because the app's request may write from another thread while
		 * idleUntil polls from the test.
		 */
		final Map<String, ByteArrayOutputStream> byUrl = new ConcurrentHashMap<String, ByteArrayOutputStream>();

		@Override
		public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
			// Returning null reports no cached reply, so every request still goes to the server.
			return null;
		}

		@Override
		public CacheRequest put(URI uri, URLConnection conn) {
			final ByteArrayOutputStream body = new ByteArrayOutputStream();
			byUrl.put(uri.toString(), body);
			return new CacheRequest() {
				@Override
				public OutputStream getBody() {
					// The connection copies the body here while the app reads it, so the buffer
					// may hold only part of the reply until reading ends.
					return body;
				}

				@Override
				public void abort() {
				}
			};
		}
	}

	@Test
	public void clientIdBindsDeviceToAgent() throws Exception {
		final Answers answers = new Answers();
		ResponseCache.setDefault(answers);
		try {
			// 登录成功后应用初始化推送 SDK，SDK 用广播给出本机的 client id
			loginAs(SALES, SALES_PASSWORD);
			// PushManager.initialize keeps its generated client id in the igexin preferences under
			// clientid, so the bind URL can be built from it here.
			String clientId = RuntimeEnvironment.getApplication().getSharedPreferences("igexin", Context.MODE_PRIVATE)
					.getString("clientid", null);
			final String url = "https://agent.example/HomeSE_house/mobile/canlook/savePersonInfo/" + clientId;
			idleUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					// A body ending in a closing brace means the whole JSON reply was read, not
					// just its start.
					return answers.byUrl.containsKey(url) && answers.byUrl.get(url).toString("UTF-8").endsWith("}");
				}
			});
			String answer = new String(answers.byUrl.get(url).toByteArray(), "UTF-8");
			assertTrue(answer, answer.contains("\"result\":1") && answer.contains("推送绑定成功"));
		} finally {
			ResponseCache.setDefault(null);
		}
	}

	private static void push(String payload) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent("com.igexin.sdk.action.YOUR_PUSH_APPID").setPackage(app.getPackageName());
		intent.putExtra("action", 10001);
		intent.putExtra("taskid", "task-1");
		intent.putExtra("messageid", "msg-1");
		intent.putExtra("payload", payload.getBytes("UTF-8"));
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void payloadShowsNotificationThatOpensMain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// 没有 aps 的消息不提示
		push("{\"url\":\"\",\"type\":\"1\",\"val\":\"\"}");
		assertEquals(0, shadowOf(nm).getAllNotifications().size());

		push("{\"aps\":{\"alert\":\"王建国的带看已确认\",\"sound\":\"default\",\"badge\":1},\"type\":\"1\"}");
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("王建国的带看已确认", n.tickerText.toString());
		// The notification's RemoteViews is inflated so that its title and text views can be read.
		View content = n.contentView.apply(app, null);
		assertEquals(app.getString(R.string.dynamic_msg), ((TextView) content.findViewById(R.id.notification_title)).getText().toString());
		assertEquals("王建国的带看已确认", ((TextView) content.findViewById(R.id.notification_text)).getText().toString());

		n.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
