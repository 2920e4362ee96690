/*
 * Tests the main screen, reached by a real login. Each test logs in as the sales agent against the
 * stub server and builds MainActivity from the intent the login screen starts. The tests then
 * switch tabs and check the action-bar title, its display options and which menu items show. They
 * also cover the double-back exit and logging out from the last tab. menuItem first drains the
 * main looper, then find walks the decor view depth-first for a visible menu item with the given
 * text or description.
 */
package com.torneza.homefolio;

import static com.torneza.homefolio.AccountTestSupport.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneza.homefolio.dynamic.DynamicSettingActivity;
import com.torneza.itf.ISharedPreferencesFactory;

/**
 * 主界面：四个 tab 的切换、标题和菜单，按两次返回退出；在“我”页退出登录
 */
public class MainActivityTest extends StubsTestCase {

	private static MainActivity openMain() {
		// loginAs waits until the login screen starts its next activity, so MainActivity starts
		// with the same intent and logged-in state as after a real login.
		return Robolectric.buildActivity(MainActivity.class, loginAs(SALES, SALES_PASSWORD)).setup().get();
	}

	/** 标题栏上显示出来的菜单项（文字或图标按钮的说明为 title），没有时为 null */
	private static View menuItem(MainActivity main, String title) {
		// Menu changes from a tab switch are posted to the main looper; without draining it, the
		// search could see the previous tab's menu.
		shadowOf(Looper.getMainLooper()).idle();
		return find(main.getWindow().getDecorView(), title);
	}

	private static View find(View v, String title) {
		// A hidden view cuts off its whole subtree, so an item hidden directly or through a parent
		// counts as absent and gives null.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The class is matched by simple name. Text-only items match on their text and icon-only
		// items on their content description, so either kind can be found by one title.
		if (v.getClass().getSimpleName().equals("ActionMenuItemView")
				&& (title.equals(String.valueOf(((TextView) v).getText())) || title.equals(String.valueOf(v.getContentDescription())))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			// Children are searched in order, and the first match at any depth is returned.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void tabsSwitchTitlesAndMenus() {
		MainActivity main = openMain();
		ActionBar bar = main.getSupportActionBar();
		String edit = main.getString(R.string.btn_edit), add = main.getString(R.string.customer_add_customer_title);
		// Tab 0 is shown first, so its title and edit item must be present before any switch.
		assertEquals(main.getString(R.string.dynamic_main_title), bar.getTitle().toString());
		assertNotNull(menuItem(main, edit));
		assertNull(menuItem(main, add));

		openTab(main, 1);
		assertEquals(main.getString(R.string.tab_house_source), bar.getTitle().toString());
		assertNull(menuItem(main, edit));

		// 客源页的标题是它自己的标题视图
		openTab(main, 2);
		// The customer tab swaps the plain title for its own custom view: the custom flag is set,
		// the title flag is cleared, and the view holds tv_title.
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0);
		assertFalse((bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0);
		assertNotNull(bar.getCustomView().findViewById(R.id.tv_title));
		assertNotNull(menuItem(main, add));
		assertNull(menuItem(main, edit));

		openTab(main, 3);
		assertEquals(main.getString(R.string.mine_title), bar.getTitle().toString());
		// Leaving the customer tab must set the title flag back, otherwise the last tab's title
		// would stay hidden.
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0);
		assertNull(menuItem(main, add));

		openTab(main, 0);
		// Back on tab 0 the edit item reappears, and clicking it opens the dynamic settings
		// screen.
		menuItem(main, edit).performClick();
		assertEquals(DynamicSettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void backTwiceExits() {
		MainActivity main = openMain();
		// The first press only shows the exit prompt and keeps the activity; the second press,
		// made right after, finishes it.
		main.onBackPressed();
		assertEquals(main.getString(R.string.exit_app_prompt), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void logoutClosesScreensAndOpensLoginScreen() {
		// 后面还开着一个界面（不在前台）
		ActivityController<MainActivity> behind = Robolectric.buildActivity(MainActivity.class, loginAs(SALES, SALES_PASSWORD)).setup();
		// A second main screen is paused and stopped so it sits in the background. Logging out
		// from the foreground one must finish it too.
		behind.pause().stop();
		MainActivity main = openMain();

		openTab(main, 3).findViewById(R.id.btn_logout).performClick();
		Intent next = nextStarted(main);
		assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertTrue(behind.get().isFinishing());

		ISharedPreferencesFactory prefs = MyApplication.getInstance().sharedPreferencesFactory;
		// Logout clears the login flag in both the application and the preferences, and drops the
		// stored IM login result.
		assertFalse(MyApplication.getInstance().isLogin());
		assertFalse(prefs.isLogin());
		assertNull(prefs.getIMLoginResultInfo());
		boolean imTold = false;
		for (Intent i : shadowOf(MyApplication.getInstance()).getBroadcastIntents()) {
			// The flag is OR-ed over every broadcast sent, so any one broadcast with the IM logout
			// action passes.
			imTold |= "com.torneza.im.logout".equals(i.getAction());
		}
		assertTrue(imTold);

		// 打开的登录界面不会被同一个退出广播关掉；再启动也到登录界面
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
		// Draining the looper delivers any pending logout broadcast before the check, so the new
		// login screen is shown to survive it.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(login.isFinishing());
		// A fresh splash screen goes to login, so the logged-out state persists beyond the closed
		// screens.
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(UserLoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}
}
