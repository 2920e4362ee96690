/*
 * Tests where the splash screen leads. A plain start with no login goes to the login screen, and a
 * stored login goes to the main screen. An IM-app account logs in automatically, or falls back to
 * login when refused. startOldVersion sets the installed version to 0.9.0 before building the
 * splash, so the version check finds 1.0.0 newer and shows the update prompt. awaitDialog polls
 * until the latest AlertDialog is a different object from the one passed, so it can wait for a
 * follow-up dialog.
 */
package com.torneza.homefolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torneza.itf.ISharedPreferencesFactory;

/**
 * 启动：检查版本（有新版本时提示更新），再按登录状态去登录界面、主界面，或用 IM 应用的账号自动登录
 */
public class SplashScreenActivityTest extends StubsTestCase {

	@Test
	public void notLoggedInGoesToLoginScreenWithVersionLine() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent next = nextStarted(splash);
		// With the installed version equal to the server's, no prompt appears and the splash goes
		// straight on and finishes.
		assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
		TextView version = (TextView) login.findViewById(R.id.tv_current_version);
		// The login screen's version line is filled with the installed version, here 1.0.0.
		assertEquals(login.getString(R.string.current_app_version, "1.0.0"), version.getText().toString());
	}

	/** 装着的是旧版本，服务器上的 1.0.0 比它新 */
	private static SplashScreenActivity startOldVersion() {
		Application app = RuntimeEnvironment.getApplication();
		// The mutable package info is what the app reads back. It must be changed before the
		// activity is built, or the check sees the original version.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
		return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
	}

	private static AlertDialog awaitDialog(final AlertDialog previous) {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Comparison is by identity: passing null accepts any dialog, and passing the
				// prompt waits for the next dialog shown after it.
				return ShadowAlertDialog.getLatestAlertDialog() != previous;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionPromptCancelClosesApp() {
		SplashScreenActivity splash = startOldVersion();
		AlertDialog prompt = awaitDialog(null);
		assertEquals(splash.getString(R.string.app_update_prompt), shadowOf(prompt).getTitle().toString());
		assertEquals(splash.getString(R.string.app_update_content, "1.0.0"), shadowOf(prompt).getMessage().toString());
		// The prompt can't be cancelled, so only its buttons decide what happens.
		assertFalse(shadowOf(prompt).isCancelable());

		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling the update finishes the splash and starts nothing, so the app closes instead
		// of going on to login.
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void newerVersionUpdateDownloadsWithProgress() {
		final SplashScreenActivity splash = startOldVersion();
		AlertDialog prompt = awaitDialog(null);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final AlertDialog download = awaitDialog(prompt);
		final TextView percent = (TextView) download.findViewById(R.id.tv_upload_percentage);
		TextView total = (TextView) download.findViewById(R.id.tv_upload_total);
		// The download runs on a real background thread, so the looper is drained repeatedly until
		// the percentage reads 100%.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "100%".equals(percent.getText().toString());
			}
		});
		// The total reads as two sizes split by a slash. When the download is complete they are
		// equal; for example, 512/512 splits into two parts of 512.
		String[] sizes = total.getText().toString().split("/");
		assertEquals(2, sizes.length);
		assertEquals(sizes[1], sizes[0]);
		// 服务器给的文件不是本应用签名的安装包：不安装，提示下载失败
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// After the download, the file is rejected and a failure toast appears. The dialog
				// is closed and no install activity is started.
				return splash.getString(R.string.download_fail).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(download.isShowing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void loggedInGoesToMainScreen() {
		// The login is stored before the splash is built, so its start-up check sees a logged-in
		// user.
		loginAs(SALES, SALES_PASSWORD);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	@Config(application = AccountTestSupport.SalesInImApp.class)
	public void imAppLoginLogsInAutomatically() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// With the IM app's account, the splash logs in by itself and opens the main screen in
		// sales mode.
		assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		ISharedPreferencesFactory prefs = MyApplication.getInstance().sharedPreferencesFactory;
		assertTrue(prefs.isLogin());
		assertTrue(MyApplication.getInstance().isLogin());
		assertTrue(prefs.isDeal());
		// 自动登录不做 IM 登录，IM 应用给的令牌留着
		assertEquals(AccountTestSupport.IM_TOKEN, prefs.getIMLoginResultInfo().token);
	}

	@Test
	@Config(application = AccountTestSupport.StalePasswordInImApp.class)
	public void imAppLoginRefusedOpensLoginScreen() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// When the IM account is refused, the splash falls back to the login screen without a
		// toast and leaves the user logged out.
		assertEquals(UserLoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertFalse(MyApplication.getInstance().isLogin());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
