/*
 * Lets the user set a gesture password by drawing the same pattern twice. The LockPatternView's
 * listener drives a two-step flow. The first valid pattern is copied into mFirstPattern. A
 * matching second pattern is saved through LockPatternUtils, the lock is switched on and the
 * screen closes. A mismatch resets to step one. A shared runnable clears the drawing after a
 * delay, and it is cancelled whenever a new stroke starts.
 */
package com.torneza.view.lockpattern;

import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.torneza.base.BaseActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码：绘制两次一致后保存，并打开手势锁。
 */
public class CreateGesturePasswordActivity extends BaseActivity {
	/** 最少连接的点数 */
	private static final int MIN_CELLS = 4;

	private LockPatternView mLockPatternView;
	private TextView mHeadTextView;
	/** 第一次绘制的图案，为 null 表示还没画第一次 */
	private List<LockPatternView.Cell> mFirstPattern;

	/**
	 * Posted to the pattern view with a delay, so the wrong or accepted pattern stays visible for
	 * a moment before the grid resets.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_create);
		mActionBar.setTitle("设置手势密码");
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_create_text);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		mLockPatternView.setOnPatternListener(mPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		showPrompt("请绘制手势密码", Color.WHITE);
	}

	private void showPrompt(String text, int color) {
		mHeadTextView.setText(text);
		mHeadTextView.setTextColor(color);
	}

	private LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {
		public void onPatternStart() {
			// Cancels any pending delayed clear, so it can't wipe the stroke the user has just
			// begun.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			// A too-short pattern leaves mFirstPattern untouched, so the user stays on whichever
			// step they were on.
			if (pattern.size() < MIN_CELLS) {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				ToastUtil.toast("输入长度不够，请重试");
				mLockPatternView.postDelayed(mClearPatternRunnable, 2000L);
			} else if (mFirstPattern == null) {
				// 第一次，记下后请用户再画一次
				mFirstPattern = new ArrayList<LockPatternView.Cell>(pattern);
				showPrompt("请再次绘制手势密码", Color.WHITE);
				mLockPatternView.postDelayed(mClearPatternRunnable, 500L);
			} else if (mFirstPattern.equals(pattern)) {
				MyApplication.getInstance().getLockPatternUtils().saveLockPattern(pattern);
				// The lock is switched on only after the pattern has been written, so it is never
				// turned on without a saved pattern.
				MyApplication.getInstance().sharedPreferencesFactory.setLock(true);
				ToastUtil.toast("手势密码设置成功");
				finish();
			} else {
				// 两次不一致，从头再来
				mFirstPattern = null;
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				showPrompt("与上次绘制不一致，请重新绘制", Color.RED);
				mHeadTextView.startAnimation(AnimationUtils.loadAnimation(CreateGesturePasswordActivity.this, R.anim.shake_x));
				mLockPatternView.postDelayed(mClearPatternRunnable, 2000L);
			}
		}
	};
}
