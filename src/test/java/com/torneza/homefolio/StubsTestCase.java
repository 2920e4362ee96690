package com.torneza.homefolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

/**
 * 测试基类：先启动替代服务器，再运行应用的代码。
 * 服务器在单独的 JVM 里运行（Robolectric 的沙箱装了 Conscrypt，JDK 的 https 服务端在沙箱里握手失败）。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubsTestCase {

	/** 数据文件里的经纪人：销售（OPER_01）、租赁（OPER_01_02）、综合（OPER_01_03） */
	public static final String SALES = "zhangwei", SALES_PASSWORD = "zw123456";
	/**
	 * The accounts match the stub data file, where the position decides sales, rent, or a role
	 * choice dialog.
	 */
	public static final String RENT = "lina", RENT_PASSWORD = "ln123456";
	public static final String BOTH = "wangfang", BOTH_PASSWORD = "wf123456";

	/**
	 * The handle is shared by every subclass in the same JVM, so the server is started at most
	 * once per run.
	 */
	private static Process stubs;

	@BeforeClass
	public static void startStubs() throws Exception {
		// A server already listening, such as one left from an earlier run, is reused instead of
		// starting a second one.
		if (stubs == null && !listening()) {
			startProcess();
		}
		// 每个测试类从数据文件的数据开始
		HttpURLConnection reset = (HttpURLConnection) new URL("http://127.0.0.1/stubs/reset").openConnection();
		reset.setRequestMethod("POST");
		assertEquals(200, reset.getResponseCode());
		reset.disconnect();
	}

	private static void startProcess() throws Exception {
		// Under Surefire the test class path is taken from its property; otherwise java.class.path
		// is used. Either way the child JVM can load StubServer.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// The keystore property is passed through to the server, and inheritIO puts its output
		// into the test output.
		stubs = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp,
				"-Dstubs.keystore=" + System.getProperty("stubs.keystore"),
				"com.torneza.stubs.StubServer").inheritIO().start();
		// The hook kills the child JVM when the test JVM exits, so no server outlives the run.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				stubs.destroy();
			}
		});
		// The loop polls up to 200 times at 100 ms, about 20 seconds, and returns even if the
		// server never comes up; the reset request then fails.
		for (int i = 0; i < 200 && !listening(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean listening() {
		Socket socket = new Socket();
		try {
			// Connecting with a 500 ms timeout: any exception means nothing is listening, and the
			// socket is closed in every case.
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

	/**
	 * 等先前排队的后台任务（AsyncTask 串行执行）都做完、回调都处理完。
	 * 每个测试结束时调用，免得登录后拉取资料的任务把回调带进下一个测试
	 */
	@After
	public void awaitQueuedTasks() {
		shadowOf(Looper.getMainLooper()).idle();
		// The flag is an array so the anonymous task can set it.
		final boolean[] done = new boolean[1];
		// The task does nothing but is queued behind earlier tasks on the serial executor. When
		// its onPostExecute runs, every task queued before it has finished and posted its result.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				done[0] = true;
			}
		}.execute();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done[0];
			}
		});
	}

	/** 让主线程处理消息，直到条件成立（后台任务在真线程上跑） */
	public static void idleUntil(Callable<Boolean> condition) {
		try {
			// Each of the 400 rounds drains the looper, then tests the condition, then sleeps 25
			// ms, giving about 10 seconds. An exception from the condition becomes an
			// AssertionError.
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
				// Each call takes the next started intent off the shadow's queue, so a later call
				// returns the one after.
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** 在登录界面输入用户名和密码并点登录，返回登录界面（之后由它打开主界面或角色对话框） */
	public static UserLoginActivity login(String username, String password) {
		// Each call builds a fresh login screen, and the click only starts validation and the
		// request; the method does not wait for the outcome.
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(username);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** 销售或租赁经纪人登录，返回打开主界面的 Intent */
	public static Intent loginAs(String username, String password) {
		// Only for accounts that go straight to the main screen; for an account that gets the role
		// dialog, no activity starts and the wait times out.
		return nextStarted(login(username, password));
	}
}
