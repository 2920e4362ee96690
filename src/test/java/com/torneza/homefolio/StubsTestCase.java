package com.torneza.homefolio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

/**
 * 测试基类：先启动替代服务器，再运行应用的代码。
 * 服务器在单独的 JVM 里运行（Robolectric 的沙箱装了 Conscrypt，JDK 的 https 服务端在沙箱里握手失败）。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubsTestCase {

	private static Process stubs;

	@BeforeClass
	public static void startStubs() throws Exception {
		if (stubs != null || listening()) {
			return;
		}
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		stubs = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp,
				"-Dstubs.keystore=" + System.getProperty("stubs.keystore"),
				"com.torneza.stubs.StubServer").inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				stubs.destroy();
			}
		});
		for (int i = 0; i < 200 && !listening(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean listening() {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
	}

	/** 让主线程处理消息，直到条件成立（后台任务在真线程上跑） */
	public static void idleUntil(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 400; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(25);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("条件没有在 10 秒内成立");
	}

	/** 等到界面启动下一个 Activity，返回它的 Intent */
	public static Intent nextStarted(final Activity activity) {
		final Intent[] next = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}
}
