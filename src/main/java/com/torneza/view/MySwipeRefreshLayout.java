/*
 * SwipeRefreshLayout that takes refresh callbacks through its own interface and can switch the
 * spinner to the app's theme color.
 */
package com.torneza.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.torneza.homefolio.R;

/**
 * 下拉刷新布局，刷新回调用本类的 OnRefreshListener。
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
	/** 样式：进度圈用应用主色 */
	private static final int STYLE_THEME = 2;

	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置刷新样式，STYLE_THEME 用应用主色，其他值保持默认
	 */
	public void setRefreshStyle(int style) {
		// Any style other than STYLE_THEME leaves the current colors as they are.
		if (style == STYLE_THEME) {
			setColorSchemeResources(R.color.bg_splash);
		}
	}

	/**
	 * This is an overload, not an override: a listener of the support-library type goes straight
	 * to the superclass method. This one wraps the app's interface in an adapter.
	 */
	public void setOnRefreshListener(final OnRefreshListener listener) {
		super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}
		});
	}

	/**
	 * 下拉刷新回调
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}
}
