package com.torneza.homefolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.TextView;

/**
 * 启动：检查版本后，没登录的用户到登录界面
 */
public class SplashScreenActivityTest extends StubsTestCase {

	@Test
	public void notLoggedInGoesToLoginScreenWithVersionLine() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent next = nextStarted(splash);
		assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
		TextView version = (TextView) login.findViewById(R.id.tv_current_version);
		assertEquals(login.getString(R.string.current_app_version, "1.0.0"), version.getText().toString());
	}
}
