/*
 * Root for every page: onCreate creates a progress dialog that ignores outside touches, records
 * the screen size, registers the logout receiver and then hands any intent extras to
 * initIntentData. The foreground flag, set in onResume and cleared in onPause, decides whether a
 * logout broadcast also opens the login page before this page finishes. The receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package com.torneza.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.torneza.homefolio.UserLoginActivity;
import com.torneza.util.ConstantUtil;

/**
 * 所有页面的基类
 * <p>
 * 读取Intent参数，加载框，屏幕宽高，页面跳转；收到退出登录广播时关闭页面，前台页面打开登录页。
 */
public class BaseFragmentActivity extends AppCompatActivity implements View.OnClickListener {

	// 是否有标题栏，全屏页面在super.onCreate之前设为false
	protected boolean isHasContainer = true;

	// 加载框
	public ProgressDialog mProgressBar;

	/**
	 * Read in pixels from the display metrics during onCreate.
	 */
	protected int screenWidth;
	protected int screenHeight;

	// 是否在前台
	private boolean isForeground;

	/**
	 * 退出登录：关闭页面，前台的页面打开登录页。
	 * 只有广播发出时已注册的页面才会收到，随后打开的登录页不会被关闭。
	 */
	private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (isForeground) {
				startActivity(new Intent(BaseFragmentActivity.this, UserLoginActivity.class));
			}
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isHasContainer) {
			supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		mProgressBar = new ProgressDialog(this);
		mProgressBar.setCanceledOnTouchOutside(false);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		registerReceiver(logoutReceiver, new IntentFilter(ConstantUtil.RECEIVER_ACTION_FOLIO_LOGOUT));

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Runs inside super.onCreate, so fields a subclass fills here are ready before its own
			// view setup continues, as the map and certification pages rely on.
			initIntentData(extras);
		}
	}

	/**
	 * 读取Intent传来的参数，在子类onCreate之前调用，没有参数时不调用
	 */
	protected void initIntentData(Bundle extras) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	public void goToOthers(Class<?> cls) {
		goToOthers(cls, null);
	}

	public void goToOthers(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 跳转后关闭当前页面
	 */
	protected void goToOthersF(Class<?> cls) {
		goToOthersF(cls, null);
	}

	protected void goToOthersF(Class<?> cls, Bundle bundle) {
		// Starts the next page before finishing, so the new page opens as this one closes.
		goToOthers(cls, bundle);
		finish();
	}
}
