/*
 * Wraps an Activity's whole content so it can be dragged right from the left screen edge with
 * ViewDragHelper. Touch events go to the helper, the release callback chooses to settle closed or
 * back, computeScroll drives the settle animation, and a fully slid-out content view triggers the
 * Activity's back handling.
 */
package com.torneza.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右滑关闭页面
 * <p>
 * 包住Activity的整个内容（含标题栏），从屏幕左边缘向右滑动，松手时滑过1/3或向右甩动即关闭页面，否则弹回。
 */
public class SwipeBackLayout extends FrameLayout {

	private Activity mActivity;
	private View mContentView;
	private ViewDragHelper mDragHelper;
	private boolean isEnableGesture = true;

	public SwipeBackLayout(Context context) {
		super(context);
		mDragHelper = ViewDragHelper.create(this, new DragCallback());
		// Only left-edge drags are tracked. Together with tryCaptureView returning false, this
		// means a drag can begin only at that edge.
		mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	/**
	 * 是否可以右滑关闭，默认可以
	 */
	public void setEnableGesture(boolean enable) {
		isEnableGesture = enable;
	}

	/**
	 * 把Activity的根布局移到本布局中，在setContentView之后调用
	 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		// The decor view's first child is the window's root content, which takes the title bar
		// with it.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		mContentView = decor.getChildAt(0);
		decor.removeView(mContentView);
		addView(mContentView);
		// The content is moved into this layout and the layout takes its place, so
		// attachToActivity must run once, after setContentView.
		decor.addView(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled, nothing is intercepted and children receive all touches.
		return isEnableGesture && mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnableGesture) {
			return super.onTouchEvent(event);
		}
		mDragHelper.processTouchEvent(event);
		// Returns true so the helper receives the full gesture, including moves and the final up.
		return true;
	}

	@Override
	public void computeScroll() {
		// Each frame advances the settle and schedules the next until the view comes to rest.
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// 只从左边缘开始拖动
			return false;
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			// The content view is captured on an edge drag even though tryCaptureView refuses
			// direct touches.
			mDragHelper.captureChildView(mContentView, pointerId);
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the content between 0 and the full width. The vertical position stays at the
			// Callback default of 0.
			return Math.min(Math.max(left, 0), getWidth());
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Any rightward fling closes and any leftward one returns. With no velocity at width
			// 1080, a release past 360 px closes.
			boolean isClose = xvel > 0 || (xvel == 0 && releasedChild.getLeft() > getWidth() / 3);
			mDragHelper.settleCapturedViewAt(isClose ? getWidth() : 0, 0);
			// Starts the computeScroll loop that runs the settle animation.
			invalidate();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			// 完全滑出后按返回键处理，页面自己的返回逻辑（保存、回传结果）照常执行
			if (state == ViewDragHelper.STATE_IDLE && mContentView.getLeft() >= getWidth()) {
				// overridePendingTransition(0, 0) stops a second exit animation from playing after
				// the slide.
				mActivity.onBackPressed();
				mActivity.overridePendingTransition(0, 0);
			}
		}
	}
}
