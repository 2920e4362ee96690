/*
 * Tests the login screen against the stub server. It covers the checks made before sending, the
 * wrong-password toast, and the choice of sales or rent mode by position, including the role
 * dialog. It also checks the profile and dictionaries fetched after login, and the IM login with
 * its broadcast to the IM app. prefs reads the application's preferences factory at each call.
 * awaitToast polls until the latest toast has the given text.
 */
package com.torneza.homefolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.torneza.dialog.SelectLoginRoleDialog;
import com.torneza.itf.ISharedPreferencesFactory;
import com.torneza.structure.IMLoginResultInfo;

/**
 * 登录界面：输入检查、密码错误的提示、按岗位进入买卖或租赁（或弹框选择）、登录后拉取资料和字典、IM 登录
 */
public class UserLoginActivityTest extends StubsTestCase {

	private static ISharedPreferencesFactory prefs() {
		return MyApplication.getInstance().sharedPreferencesFactory;
	}

	private static void awaitToast(final String text) {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void emptyNameOrPasswordOrNoNetworkRefusedBeforeSending() {
		UserLoginActivity login = login("", "zw123456");
		// These checks run right on the click, so the toast can be read without waiting.
		assertEquals(login.getString(R.string.username_not_null), ShadowToast.getTextOfLatestToast());
		login = login(SALES, " ");
		// A password of a single space is refused as empty.
		assertEquals(login.getString(R.string.password_not_null), ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// From here the app sees no active network. It is set after the two checks above, so it
		// affects only the third login.
		shadowOf(cm).setActiveNetworkInfo(null);
		login = login(SALES, SALES_PASSWORD);
		assertEquals(login.getString(R.string.no_connect_net), ShadowToast.getTextOfLatestToast());
		// 没有发出登录请求
		assertFalse(login.mProgressBar.isShowing());
	}

	@Test
	public void wrongPasswordShowsMessageAndStays() {
		UserLoginActivity login = login(SALES, "wrong");
		// The wrong-password reply comes back asynchronously, so the toast is awaited. After it,
		// nothing is started and the login flag stays false.
		awaitToast(login.getString(R.string.username_or_password_wrong));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertFalse(prefs().isLogin());
	}

	@Test
	public void salesAgentGoesToSalesModeAndProfileIsKept() {
		Intent main = loginAs(SALES, SALES_PASSWORD);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(prefs().isDeal());
		assertEquals("张伟", prefs().getUserInfo().employeeName);
		// Profile, medal and dictionaries are fetched in the background after login. Since reading
		// an unsaved value gives an empty object or list, the poll waits until every one holds
		// data.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ISharedPreferencesFactory p = prefs();
				// 没存时读出的是空对象、空表
				return p.getUserBaseInfo().image != null && p.getPersonalMedal().badge != null && !p.getGenderData().isEmpty()
						&& !p.getPayMethodDealData().isEmpty() && !p.getPayMethodRentData().isEmpty() && !p.getCountyData().isEmpty()
						&& !p.getOrientationData().isEmpty() && !p.getSourceData().isEmpty() && !p.getImpressionData().isEmpty();
			}
		});
		assertEquals("http://images.example/avatar/1001.jpg", prefs().getUserBaseInfo().image);
		assertEquals("1,0,1,0", prefs().getPersonalMedal().badge);
		// 租赁专用的字典只在租赁模式拉取
		assertTrue(prefs().getDecorationStatus().isEmpty());
		assertTrue(prefs().getRentalPeriod().isEmpty());
	}

	@Test
	public void rentAgentGoesToRentModeWithRentDictionaries() {
		loginAs(RENT, RENT_PASSWORD);
		// The rent account lands in rent mode, and only then are the decoration and rental-period
		// dictionaries fetched.
		assertFalse(prefs().isDeal());
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !prefs().getDecorationStatus().isEmpty() && !prefs().getRentalPeriod().isEmpty();
			}
		});
	}

	@Test
	public void otherPositionChoosesRoleInDialog() {
		UserLoginActivity login = login(BOTH, BOTH_PASSWORD);
		// An account with neither position gets the role dialog instead of an activity.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof SelectLoginRoleDialog;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		// 不能不选：返回键关不掉
		dialog.onBackPressed();
		// Back can't dismiss the dialog, so a role must be chosen; choosing lease opens the main
		// screen in rent mode and closes the dialog.
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(login).getNextStartedActivity());

		dialog.findViewById(R.id.ll_lease).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertFalse(prefs().isDeal());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void imLoginKeepsTokenAndTellsImApp() {
		loginAs(SALES, SALES_PASSWORD);
		// The IM login finishes after the main screen opens, so the stored result is awaited.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return prefs().getIMLoginResultInfo() != null;
			}
		});
		IMLoginResultInfo im = prefs().getIMLoginResultInfo();
		assertNotNull(im.token);
		assertEquals("u1001", im.uc_id);
		assertFalse(MyApplication.getInstance().isNoIMLoginPermission);

		Intent told = null;
		// The last matching broadcast is kept. It must be addressed to the IM app's package and
		// carry the credentials plus the login result as JSON with the same token.
		for (Intent i : shadowOf(MyApplication.getInstance()).getBroadcastIntents()) {
			if ("com.torneza.im.login".equals(i.getAction())) {
				told = i;
			}
		}
		assertNotNull(told);
		assertEquals("com.torneza.im", told.getPackage());
		assertEquals(SALES, told.getStringExtra("username"));
		assertEquals(SALES_PASSWORD, told.getStringExtra("password"));
		assertEquals(im.token, JSON.parseObject(told.getStringExtra("loginResultInfo"), IMLoginResultInfo.class).token);
	}

	@Test
	public void imLoginWithoutPermissionIsRemembered() {
		// Without choosing a role, this account's IM login is refused. The refusal is flagged, and
		// no IM login result is stored.
		login(BOTH, BOTH_PASSWORD);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MyApplication.getInstance().isNoIMLoginPermission;
			}
		});
		assertNull(prefs().getIMLoginResultInfo());
	}
}
