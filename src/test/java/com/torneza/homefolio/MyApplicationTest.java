/*
 * Checks what MyApplication sets up when Robolectric creates it from the manifest: preferences, an
 * initialised image loader, image options and lock-pattern utils. The second test swaps the
 * application class through @Config for a variant from AccountTestSupport. After the main looper
 * drains, its IM login and stored account must be taken over while this app stays logged out. With
 * the default application, no service connection is bound.
 */
package com.torneza.homefolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.os.Looper;

import com.torneza.itf.ISharedPreferencesFactory;

/**
 * 应用由清单启动：MyApplication 建好偏好设置和图片加载器；装了 IM 应用时绑定它的服务，取它的登录
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void applicationStartsFromManifest() {
		MyApplication app = MyApplication.getInstance();
		// getInstance must return the very object Robolectric created, not a separate instance.
		assertSame(RuntimeEnvironment.getApplication(), app);
		assertNotNull(app.sharedPreferencesFactory);
		assertTrue(app.imageLoader.isInited());
		assertNotNull(app.imageOptions);
		assertNotNull(app.getLockPatternUtils());
	}

	@Test
	@Config(application = AccountTestSupport.SalesInImApp.class)
	public void bindsImAppServiceAndTakesItsLogin() {
		// Service binding and its callbacks run through the main looper, so they are drained
		// before state is read.
		shadowOf(Looper.getMainLooper()).idle();
		MyApplication app = MyApplication.getInstance();
		assertTrue(app.isIMLogin);
		ISharedPreferencesFactory prefs = app.sharedPreferencesFactory;
		assertEquals(StubsTestCase.SALES, prefs.getUsername());
		assertEquals(StubsTestCase.SALES_PASSWORD, prefs.getPassword());
		assertEquals(AccountTestSupport.IM_TOKEN, prefs.getIMLoginResultInfo().token);
		// 本应用自己还没登录
		assertFalse(prefs.isLogin());
	}

	@Test
	public void withoutImAppNothingIsBound() {
		shadowOf(Looper.getMainLooper()).idle();
		// With no service connection bound, there is no IM login, and isIMLogin stays false.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
		assertFalse(MyApplication.getInstance().isIMLogin);
	}
}
