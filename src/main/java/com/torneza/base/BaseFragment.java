/*
 * Fragment base that caches its host activity as a BaseActivity on attach and forwards navigation
 * and keyboard hiding to it; a host of any other type makes the cast throw ClassCastException.
 */
package com.torneza.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torneza.homefolio.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fragment基类，所在页面为BaseActivity
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	protected BaseActivity baseActivity;
	protected Handler handler = new Handler();
	protected ImageLoader imageLoader = MyApplication.getInstance().imageLoader;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set only here, so the forwarding helpers below must not be called before the fragment is
		// attached.
		baseActivity = (BaseActivity) activity;
	}

	public BaseActivity getBaseActivity() {
		return baseActivity;
	}

	protected void goToOthers(Class<?> cls) {
		baseActivity.goToOthers(cls);
	}

	protected void goToOthers(Class<?> cls, Bundle bundle) {
		baseActivity.goToOthers(cls, bundle);
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideInputWindow() {
		baseActivity.hideInputWindow();
	}

	@Override
	public void onClick(View v) {
	}
}
