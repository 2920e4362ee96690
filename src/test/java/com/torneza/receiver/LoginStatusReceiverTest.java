/*
 * Tests the broadcasts through which the IM app logs this app in and out. imAppLogsIn sends the
 * login action with a username, a password and a JSON loginResultInfo holding a token and uc_id. A
 * valid login must store the session and the data that comes with it, while a wrong password must
 * leave nothing stored. The logout action, sent while MainActivity is open, must lead to the login
 * screen and clear the IM login info.
 */
package com.torneza.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.SplashScreenActivity;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.homefolio.UserLoginActivity;
import com.torneza.itf.ISharedPreferencesFactory;

/**
 * IM 应用用广播让本应用登录、退出登录
 */
public class LoginStatusReceiverTest extends StubsTestCase {

	private static ISharedPreferencesFactory prefs() {
		return MyApplication.getInstance().sharedPreferencesFactory;
	}

	/** IM 应用发来的登录广播 */
	private static void imAppLogsIn(String username, String password) {
		Intent intent = new Intent("com.torneza.folio.login");
		intent.putExtra("username", username);
		intent.putExtra("password", password);
		intent.putExtra("loginResultInfo", "{\"token\":\"token-from-im-app\",\"uc_id\":\"u1001\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	@Test
	public void imAppLogsInThroughBroadcast() {
		imAppLogsIn(SALES, SALES_PASSWORD);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for the session and for the profile, gender, county and medal data
				// together, so the checks below see a finished login.
				return prefs().isLogin() && prefs().getUserBaseInfo().image != null && !prefs().getGenderData().isEmpty()
						&& !prefs().getCountyData().isEmpty() && prefs().getPersonalMedal().badge != null;
			}
		});
		assertTrue(MyApplication.getInstance().isLogin());
		// The stored IM token is the one carried in the broadcast's loginResultInfo JSON.
		assertEquals("token-from-im-app", prefs().getIMLoginResultInfo().token);
		// 之后打开应用直接进主界面
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void imAppLoginWithWrongPasswordLeavesLoggedOut() {
		imAppLogsIn(SALES, "wrong");
		// A failed login leaves no state to wait for, so awaitQueuedTasks is used here in place of
		// idleUntil.
		awaitQueuedTasks();
		assertFalse(prefs().isLogin());
		assertFalse(MyApplication.getInstance().isLogin());
		assertNull(prefs().getUserInfo());
	}

	@Test
	public void imAppLogsOutThroughBroadcast() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, loginAs(SALES, SALES_PASSWORD)).setup().get();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.torneza.folio.logout"));
		assertEquals(UserLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertFalse(prefs().isLogin());
		assertFalse(MyApplication.getInstance().isLogin());
		assertNull(prefs().getIMLoginResultInfo());
	}
}
