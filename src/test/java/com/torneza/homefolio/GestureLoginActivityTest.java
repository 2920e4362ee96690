package com.torneza.homefolio;

import static com.torneza.homefolio.AccountTestSupport.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torneza.view.lockpattern.CreateGesturePasswordActivity;
import com.torneza.view.lockpattern.LockPatternView;

/**
 * 手势密码：在“我”页验证密码后设置图案，下次启动用图案解锁；输错倒数、五次后锁 30 秒、忘记密码、取消勾选
 */
public class GestureLoginActivityTest extends StubsTestCase {

	/** 九宫格的点，按行编号 0-8：L 形 */
	private static final int[] PATTERN = { 0, 3, 6, 7, 8 };
	private static final int[] WRONG = { 0, 1, 2, 5 };

	/** 在图案上用手指依次划过这些点 */
	static void draw(LockPatternView view, int... cells) {
		assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		float left = (view.getWidth() - cell * 3) / 2, top = (view.getHeight() - cell * 3) / 2;
		long down = SystemClock.uptimeMillis();
		float x = 0, y = 0;
		for (int i = 0; i < cells.length; i++) {
			x = left + cell * (cells[i] % 3 + 0.5f);
			y = top + cell * (cells[i] / 3 + 0.5f);
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + cells.length * 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** 在“我”页勾选手势密码，输入账户密码确认，建起打开的设置图案界面（密码不对时为 null） */
	private static CreateGesturePasswordActivity confirmPassword(MainActivity main, View settings, String password) {
		settings.findViewById(R.id.cb_gestures_password).performClick();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_set_gestures_password).getVisibility());
		settings.findViewById(R.id.tv_set_gestures_password).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.account_auth), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		((EditText) dialog.findViewById(R.id.et_content)).setText(password);
		dialog.findViewById(R.id.tv_sure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(main).getNextStartedActivity();
		return next == null ? null : Robolectric.buildActivity(CreateGesturePasswordActivity.class, next).setup().get();
	}

	/** 登录，在“我”页设置手势密码，返回主界面 */
	private static MainActivity turnLockOn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, loginAs(SALES, SALES_PASSWORD)).setup().get();
		CreateGesturePasswordActivity create = confirmPassword(main, openTab(main, 3), SALES_PASSWORD);
		LockPatternView view = (LockPatternView) create.findViewById(R.id.gesturepwd_create_lockview);
		draw(view, PATTERN);
		assertEquals("请再次绘制手势密码", ((TextView) create.findViewById(R.id.gesturepwd_create_text)).getText().toString());
		draw(view, PATTERN);
		assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(create.isFinishing());
		assertTrue(MyApplication.getInstance().sharedPreferencesFactory.isLock());
		return main;
	}

	/** 再启动应用：从启动界面到解锁界面 */
	private static GestureLoginActivity startToUnlock() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent next = nextStarted(splash);
		assertEquals(GestureLoginActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(GestureLoginActivity.class, next).setup().get();
	}

	private static LockPatternView lockView(GestureLoginActivity unlock) {
		return (LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview);
	}

	private static String prompt(GestureLoginActivity unlock) {
		return ((TextView) unlock.findViewById(R.id.gesturepwd_unlock_text)).getText().toString();
	}

	@Test
	public void lockSetInSettingsThenRightPatternUnlocksToMain() {
		turnLockOn();
		GestureLoginActivity unlock = startToUnlock();
		draw(lockView(unlock), PATTERN);
		assertEquals(MainActivity.class.getName(), nextStarted(unlock).getComponent().getClassName());
		assertTrue(unlock.isFinishing());
	}

	@Test
	public void wrongPatternsCountDownAndFifthLocksFor30Seconds() {
		turnLockOn();
		GestureLoginActivity unlock = startToUnlock();
		LockPatternView view = lockView(unlock);
		draw(view, WRONG);
		assertEquals("密码错误，还可以再输入4次", prompt(unlock));
		// 不足 4 个点不算一次
		draw(view, 0, 1, 2);
		assertEquals("输入长度不够，请重试", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 4; i++) {
			draw(view, WRONG);
		}
		assertEquals("密码错误，还可以再输入0次", prompt(unlock));
		assertEquals("您已5次输错密码，请30秒后再试", ShadowToast.getTextOfLatestToast());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(view.isEnabled());
		assertTrue(prompt(unlock), prompt(unlock).endsWith(" 秒后重试"));
		draw(view, PATTERN);
		assertNull(shadowOf(unlock).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(view.isEnabled());
		assertEquals("请绘制手势密码", prompt(unlock));
		draw(view, PATTERN);
		assertEquals(MainActivity.class.getName(), nextStarted(unlock).getComponent().getClassName());
	}

	@Test
	public void forgotGoesToLoginScreen() {
		turnLockOn();
		GestureLoginActivity unlock = startToUnlock();
		unlock.findViewById(R.id.gesturepwd_unlock_forget).performClick();
		assertEquals(UserLoginActivity.class.getName(), nextStarted(unlock).getComponent().getClassName());
		assertTrue(unlock.isFinishing());
	}

	@Test
	public void untickingTurnsLockOff() {
		MainActivity main = turnLockOn();
		CheckBox lock = (CheckBox) openTab(main, 3).findViewById(R.id.cb_gestures_password);
		assertTrue(lock.isChecked());
		lock.performClick();
		assertFalse(MyApplication.getInstance().sharedPreferencesFactory.isLock());
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void wrongAccountPasswordOrUnequalPatternsLeaveLockOff() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, loginAs(SALES, SALES_PASSWORD)).setup().get();
		View settings = openTab(main, 3);
		assertNull(confirmPassword(main, settings, "wrong"));
		assertEquals(main.getString(R.string.password_error_prompt), ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.cb_gestures_password).performClick();
		CreateGesturePasswordActivity create = confirmPassword(main, settings, SALES_PASSWORD);
		LockPatternView view = (LockPatternView) create.findViewById(R.id.gesturepwd_create_lockview);
		draw(view, PATTERN);
		draw(view, WRONG);
		assertEquals("与上次绘制不一致，请重新绘制", ((TextView) create.findViewById(R.id.gesturepwd_create_text)).getText().toString());
		assertFalse(create.isFinishing());
		assertFalse(MyApplication.getInstance().sharedPreferencesFactory.isLock());
	}
}
