/*
 * Tests the settings tab: the medals and avatar saved at login, the gesture lock toggle with its
 * password check, the help and mortgage calculator pages, and the recommendation code. settingsTab
 * logs in as the sales account, waits until login has stored both the base info image and the
 * medal badge, then selects tab 3; ChatListActivityTest starts from it too. Each test then clicks
 * a view on that tab and checks the dialog, preference or activity that follows.
 */
package com.torneza.homefolio.setting;

import static com.torneza.homefolio.dynamic.DynamicTestSupport.clickTab;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.mainScreen;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.openNext;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.itf.ISharedPreferencesFactory;
import com.torneza.view.lockpattern.CreateGesturePasswordActivity;

/**
 * “我的”：登录时存下的头像和勋章、手势密码开关、使用帮助和房贷计算器网页、推荐认证
 */
public class MainSettingFragmentTest extends StubsTestCase {

	/** 登录后切到“我的” */
	static MainActivity settingsTab() {
		MainActivity main = mainScreen(SALES, SALES_PASSWORD).get();
		// 等登录时拉取的资料和勋章存好
		final ISharedPreferencesFactory prefs = MyApplication.getInstance().sharedPreferencesFactory;
		idleUntil(() -> prefs.getUserBaseInfo().image != null && prefs.getPersonalMedal().badge != null);
		// Index 3 is the settings tab; profileShowsMedalsAndAvatarKeptAtLogin confirms this
		// through its title check.
		clickTab(main, 3);
		return main;
	}

	private static boolean checked(MainActivity main, int id) {
		return ((CheckBox) main.findViewById(id)).isChecked();
	}

	@Test
	public void profileShowsMedalsAndAvatarKeptAtLogin() {
		MainActivity main = settingsTab();
		assertEquals("我的", main.getSupportActionBar().getTitle());
		// 勋章 "1,0,1,0"
		assertTrue(checked(main, R.id.cb_deal_million));
		assertFalse(checked(main, R.id.cb_elite));
		assertTrue(checked(main, R.id.cb_deal));
		assertFalse(checked(main, R.id.cb_expert));
		// The image loader fills its memory cache asynchronously, so the test polls for a cached
		// bitmap under the avatar URL instead of checking once.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !MemoryCacheUtils.findCachedBitmapsForImageUri("http://images.example/avatar/1001.jpg",
						ImageLoader.getInstance().getMemoryCache()).isEmpty();
			}
		});
	}

	/** 点“设置手势密码”，在验证框里输入password并确定 */
	private static void confirmPassword(MainActivity main, String password) {
		main.findViewById(R.id.tv_set_gestures_password).performClick();
		// getLatestDialog returns the most recently shown dialog, so this must run right after the
		// click that opens the password dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_content)).setText(password);
		dialog.findViewById(R.id.tv_sure).performClick();
	}

	@Test
	public void gestureLockToggleAsksPasswordBeforeSetup() {
		MainActivity main = settingsTab();
		View setup = main.findViewById(R.id.tv_set_gestures_password);
		assertFalse(checked(main, R.id.cb_gestures_password));
		// Checking the box only reveals the setup entry; reaching gesture setup still needs the
		// password.
		main.findViewById(R.id.cb_gestures_password).performClick();
		assertEquals(View.VISIBLE, setup.getVisibility());

		// A wrong password shows a toast and starts nothing; the account password then opens
		// CreateGesturePasswordActivity.
		confirmPassword(main, "wrong");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		confirmPassword(main, SALES_PASSWORD);
		Intent next = nextStarted(main);
		assertEquals(CreateGesturePasswordActivity.class.getName(), next.getComponent().getClassName());

		// Unchecking hides the setup entry again and leaves the lock flag off.
		main.findViewById(R.id.cb_gestures_password).performClick();
		assertEquals(View.GONE, setup.getVisibility());
		assertFalse(MyApplication.getInstance().sharedPreferencesFactory.isLock());
	}

	@Test
	public void helpAndCalculatorOpenTheirPages() {
		MainActivity main = settingsTab();
		main.findViewById(R.id.tv_using_help).performClick();
		UsingHelpActivity help = openNext(main, UsingHelpActivity.class).get();
		assertEquals("使用帮助", help.getSupportActionBar().getTitle());
		assertEquals("http://m.realty.example/help/foliohelp.html",
				shadowOf((WebView) help.findViewById(R.id.mWebView)).getLastLoadedUrl());
		// 点帮助页上的客服电话，手机上没有能打电话的应用：留在帮助页
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WebView web = (WebView) help.findViewById(R.id.mWebView);
		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
		// no app handles; the web client must still report the tel: URL as handled and keep the
		// help page open.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234"));
		assertFalse(help.isFinishing());
		// Switched back off so that the calculator's later start is not checked against installed
		// apps.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		main.findViewById(R.id.tv_calc).performClick();
		MortgageCalcActivity calc = openNext(main, MortgageCalcActivity.class).get();
		assertEquals("房贷计算器", calc.getSupportActionBar().getTitle());
		assertEquals("http://m.realty.example/wap/calcapp/index",
				shadowOf((WebView) calc.findViewById(R.id.mWebView)).getLastLoadedUrl());
	}

	@Test
	public void recommendCertificationShowsOwnCode() {
		MainActivity main = settingsTab();
		main.findViewById(R.id.tv_recommend_certification).performClick();
		RecommendCertificationActivity recommend = openNext(main, RecommendCertificationActivity.class).get();
		// The code is the logged-in account's own, shown after the 推荐码： prefix.
		assertEquals("推荐码：20001001", text(recommend, R.id.tv_code));
	}
}
