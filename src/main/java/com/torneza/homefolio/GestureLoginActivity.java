/*
 * Unlocks the app with a drawn gesture pattern, which is checked against the pattern held by the
 * application's LockPatternUtils. A correct pattern opens MainActivity when a login cookie exists
 * and UserLoginActivity otherwise, and the forget link also opens UserLoginActivity. Wrong
 * patterns of four or more cells count toward a limit of five. Each wrong draw is cleared after
 * two seconds, but the fifth counted failure instead schedules a thirty-second lockout that
 * disables the view. The failure counter, the handler and the countdown timer are shared between
 * the pattern listener and the lockout runnable.
 */
package com.torneza.homefolio;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.torneza.base.BaseFragmentActivity;
import com.torneza.util.ToastUtil;
import com.torneza.view.lockpattern.LockPatternView;

import java.util.List;

public class GestureLoginActivity extends BaseFragmentActivity {
	private LockPatternView mLockPatternView;
	private TextView mHeadTextView;
	private Animation mShakeAnim;

	/**
	 * Counts only wrong patterns of at least four cells, and is reset to 0 only when the lockout
	 * countdown finishes.
	 */
	private int mFailedPatternAttemptsSinceLastTimeout = 0;
	private CountDownTimer mCountdownTimer = null;
	private Handler mHandler = new Handler();

	/**
	 * Posted two seconds after a wrong draw so the wrong pattern stays visible for a moment. It is
	 * removed when a new draw starts or the pattern is cleared, so it cannot wipe a fresh attempt.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	private TextView gesturepwd_unlock_forget;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isHasContainer = false;
		super.onCreate(savedInstanceState);
		setContentView();
	}

	protected void setContentView() {
		setContentView(R.layout.gesturepassword_unlock);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		mLockPatternView.setOnPatternListener(mUnlockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);

		gesturepwd_unlock_forget = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
		gesturepwd_unlock_forget.setOnClickListener(this);
	}

	protected LockPatternView.OnPatternListener mUnlockPatternListener = new LockPatternView.OnPatternListener() {
		public void onPatternStart() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null) {
				return;
			}
			if (MyApplication.getInstance().getLockPatternUtils().checkPattern(pattern)) {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);

				if (MyApplication.getInstance().isLogin()) {
					goToOthersF(MainActivity.class);
				} else {
					goToOthersF(UserLoginActivity.class);
				}
			} else {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				if (pattern.size() >= 4) {
					mFailedPatternAttemptsSinceLastTimeout++;
					// Attempts left: after the third counted failure retry is 2, and on the fifth
					// it is 0, which also shows the wait toast. Past five, retry goes negative and
					// the header is left unchanged.
					int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
					if (retry >= 0) {
						if (retry == 0) {
							ToastUtil.toast("您已5次输错密码，请30秒后再试");
						}
						mHeadTextView.setText("密码错误，还可以再输入" + retry + "次");
						mHeadTextView.setTextColor(Color.RED);
						mHeadTextView.startAnimation(mShakeAnim);
					}
				} else {
					ToastUtil.toast("输入长度不够，请重试");
				}
				// At five failures the lockout replaces the usual clear. Removing any pending
				// lockout first keeps at most one scheduled.
				if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
					mHandler.removeCallbacks(attemptLockout);
					mHandler.postDelayed(attemptLockout, 2000L);
				} else {
					mLockPatternView.postDelayed(mClearPatternRunnable, 2000L);
				}
			}
		}

		private void patternInProgress() {
		}
	};

	private Runnable attemptLockout = new Runnable() {
		@Override
		public void run() {
			mLockPatternView.clearPattern();
			mLockPatternView.setEnabled(false);
			// The timer runs 30001 ms in 1000 ms ticks. The first tick sees about 30001, so
			// 30001/1000 - 1 shows 29 seconds. Once under 2000 ms the value is 0 or less and the
			// normal prompt returns.
			mCountdownTimer = new CountDownTimer(30001L, 1000L) {
				@Override
				public void onTick(long millisUntilFinished) {
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					if (secondsRemaining > 0) {
						mHeadTextView.setText(secondsRemaining + " 秒后重试");
					} else {
						mHeadTextView.setText("请绘制手势密码");
						mHeadTextView.setTextColor(Color.WHITE);
					}
				}

				@Override
				public void onFinish() {
					// Only here can the user draw again, and the failure count starts over from
					// zero.
					mLockPatternView.setEnabled(true);
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending lockout and a running countdown so neither touches views after the
		// activity is gone.
		mHandler.removeCallbacks(attemptLockout);
		if (mCountdownTimer != null) {
			mCountdownTimer.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gesturepwd_unlock_forget:
			goToOthersF(UserLoginActivity.class);
			break;

		default:
			break;
		}
	}
}
