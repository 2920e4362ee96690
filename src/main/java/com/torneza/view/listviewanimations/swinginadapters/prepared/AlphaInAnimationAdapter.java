/*
 * Wraps a BaseAdapter and forwards every adapter call to it, but getView also fades in each row
 * whose position is past the highest position already faded. The fade delay depends on the
 * AbsListView set through setAbsListView. Rows that fill the first screen are staggered from one
 * shared start time plus the initial delay, and rows that appear later wait one fixed interval.
 * Change events from the wrapped adapter are passed on to this adapter's observers, so the list
 * still refreshes.
 */
package com.torneza.view.listviewanimations.swinginadapters.prepared;

import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * 行渐显的适配器：包着原适配器，新出现的行（位置大于已显示过的最大位置）从透明渐显；
 * 首屏的行依次错开开始，其余一切交给原适配器，原适配器的数据变化照常通知列表。
 */
public class AlphaInAnimationAdapter extends BaseAdapter {

	// 每行渐显时长
	private static final long ANIMATION_DURATION_MILLIS = 300;
	// 首屏相邻两行开始的间隔
	private static final long ANIMATION_DELAY_MILLIS = 100;

	private BaseAdapter mAdapter;
	private AbsListView mAbsListView;
	private long mInitialDelayMillis;
	// 已渐显过的最大位置
	private int mLastAnimatedPosition = -1;
	// 第一行开始渐显的时间
	private long mAnimationStartMillis = -1;

	public AlphaInAnimationAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
		// The observer re-notifies through this adapter, because the list observes the wrapper and
		// not the wrapped adapter.
		mAdapter.registerDataSetObserver(new DataSetObserver() {

			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * 行所在的列表，用来判断是首屏填充还是滚动出的新行
	 */
	public void setAbsListView(AbsListView absListView) {
		mAbsListView = absListView;
	}

	/**
	 * 首屏第一行开始渐显前的等待
	 */
	public void setInitialDelayMillis(long initialDelayMillis) {
		mInitialDelayMillis = initialDelayMillis;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mAdapter.getView(position, convertView, parent);
		// 复用的行先停掉上一次的渐显
		view.animate().cancel();
		// Only rows that are new going down get faded in; scrolling back up to a row already shown
		// sets it fully opaque.
		if (position > mLastAnimatedPosition) {
			mLastAnimatedPosition = position;
			// Alpha is set to 0 before the animation is scheduled, so the row never shows at full
			// opacity during its start delay.
			view.setAlpha(0f);
			view.animate().alpha(1f).setDuration(ANIMATION_DURATION_MILLIS)
					.setStartDelay(calculateAnimationDelay(position));
		} else {
			view.setAlpha(1f);
		}
		return view;
	}

	/**
	 * 列表还在填首屏时按位置依次错开；滚动出来的新行只等一个间隔
	 */
	private long calculateAnimationDelay(int position) {
		// setAbsListView must have been called before the first row is faded in, because this
		// method reads the list's visible range.
		int itemsOnScreen = mAbsListView.getLastVisiblePosition()
				- mAbsListView.getFirstVisiblePosition();
		// Example: first visible 0 and last visible 9 give itemsOnScreen 9; position 11 is past
		// 10, so it gets a flat 100 ms delay.
		if (itemsOnScreen + 1 < position) {
			return ANIMATION_DELAY_MILLIS;
		}
		long now = SystemClock.uptimeMillis();
		// The start time is taken once, from the first on-screen row, and is never reset, so every
		// later first-screen row is timed from it.
		if (mAnimationStartMillis == -1) {
			mAnimationStartMillis = now;
		}
		// Example: initial delay 0, position 3, called 120 ms after the start gives 0 + 300 - 120
		// = 180 ms. A negative result becomes 0 in the next line.
		long delay = mAnimationStartMillis + mInitialDelayMillis + position
				* ANIMATION_DELAY_MILLIS - now;
		return Math.max(0, delay);
	}

	@Override
	public int getCount() {
		return mAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return mAdapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return mAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return mAdapter.getViewTypeCount();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mAdapter.isEnabled(position);
	}

}
