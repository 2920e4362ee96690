/*
 * A FrameLayout that holds a ListView and shows a header above the first row of each group, where
 * a group is a run of rows with the same header id. AdapterWrapper builds the inline headers, and
 * updateHeader, run on every scroll, shows a sticky copy over the top for the group of the first
 * visible row. When the next group's first row reaches the sticky header, the sticky header is
 * pushed up by translation. Data changes reset mHeaderId so the sticky header is fetched again.
 * dispatchTouchEvent hands a drag that starts on the sticky header over to the list.
 */
package com.torneza.view.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 分组头悬停的列表：包着一个 ListView，每组第一行上方显示该组的分组头；
 * 顶部再盖一个置顶分组头，显示第一个可见行所在组，下一组顶上来时被推上去。
 */
public class StickyListHeadersListView extends FrameLayout {

	/**
	 * 置顶分组头换组时回调
	 */
	public interface OnStickyHeaderChangedListener {
		void onStickyHeaderChanged(StickyListHeadersListView l, View header,
				int itemPosition, long headerId);
	}

	/**
	 * 置顶分组头被下一组推上去时回调，offset 为推上去的距离
	 */
	public interface OnStickyHeaderOffsetChangedListener {
		void onStickyHeaderOffsetChanged(StickyListHeadersListView l,
				View header, int offset);
	}

	private WrapperList mList;
	private StickyListHeadersAdapter mAdapter;
	// 置顶分组头
	private View mHeader;
	// 置顶分组头当前的组 id，null 表示下次滚动时重新取
	private Long mHeaderId;
	/**
	 * Zero or negative: how far the sticky header is moved up by translation.
	 */
	private int mHeaderOffset;
	private boolean mAreHeadersSticky = true;
	private boolean mDrawingListUnderStickyHeader = true;

	private AbsListView.OnScrollListener mOnScrollListener;
	private OnStickyHeaderChangedListener mOnStickyHeaderChangedListener;
	private OnStickyHeaderOffsetChangedListener mOnStickyHeaderOffsetChangedListener;

	// 在置顶分组头上按下的手势，拖动后转交给列表
	private int mTouchSlop;
	private float mDownY;
	private boolean mHeaderOwnsTouch;
	private boolean mListOwnsTouch;

	private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			updateHeader(firstVisibleItem);
			if (mOnScrollListener != null) {
				mOnScrollListener.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		}
	};

	// 数据变了分组头的内容也可能变，下次布局时重新取置顶分组头
	private DataSetObserver mDataSetObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			mHeaderId = null;
		}

		@Override
		public void onInvalidated() {
			mHeaderId = null;
		}
	};

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The inner list is added first, so the sticky header added later in updateHeader is drawn
		// on top of it.
		mList = new WrapperList(context);
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * 里面真正的 ListView
	 */
	public ListView getWrappedList() {
		return mList;
	}

	public void addHeaderView(View v) {
		mList.addHeaderView(v);
	}

	public void addFooterView(View v) {
		mList.addFooterView(v);
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		// Registered on the wrapped adapter, so changes to its data reset mHeaderId.
		mAdapter.registerDataSetObserver(mDataSetObserver);
		mHeaderId = null;
		mList.setAdapter(new AdapterWrapper(adapter));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mList.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener listener) {
		mList.setOnItemLongClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public void setOnStickyHeaderChangedListener(
			OnStickyHeaderChangedListener listener) {
		mOnStickyHeaderChangedListener = listener;
	}

	public void setOnStickyHeaderOffsetChangedListener(
			OnStickyHeaderOffsetChangedListener listener) {
		mOnStickyHeaderOffsetChangedListener = listener;
	}

	/**
	 * false 时列表不画在置顶分组头下面
	 */
	public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
		mDrawingListUnderStickyHeader = drawingListUnderStickyHeader;
		invalidate();
	}

	/**
	 * false 时不显示置顶分组头，分组头只随行滚动
	 */
	public void setAreHeadersSticky(boolean areHeadersSticky) {
		mAreHeadersSticky = areHeadersSticky;
		mHeaderId = null;
		// Applies the new setting at once instead of waiting for the next scroll.
		updateHeader(mList.getFirstVisiblePosition());
	}

	public void setDivider(Drawable divider) {
		mList.setDivider(divider);
	}

	public void setDividerHeight(int height) {
		mList.setDividerHeight(height);
	}

	public void smoothScrollToPosition(int position) {
		mList.smoothScrollToPosition(position);
	}

	/**
	 * 按第一个可见行更新置顶分组头；列表头（如搜索框）或列表尾在最上面时不显示
	 */
	private void updateHeader(int firstVisibleItem) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		int headerViewsCount = mList.getHeaderViewsCount();
		// Converts to an adapter position by skipping the list's own header views. Example: one
		// header view with first visible 0 gives -1, so no sticky header is shown.
		int position = firstVisibleItem - headerViewsCount;
		if (!mAreHeadersSticky || position < 0 || position >= count) {
			clearHeader();
			return;
		}

		long headerId = mAdapter.getHeaderId(position);
		if (mHeaderId == null || mHeaderId.longValue() != headerId) {
			mHeaderId = headerId;
			// The current sticky view is offered for reuse; a new view replaces it as a child.
			View header = mAdapter.getHeaderView(position, mHeader, this);
			if (header != mHeader) {
				if (mHeader != null) {
					removeView(mHeader);
				}
				mHeader = header;
				// 点在分组头上不算点了下面的行
				mHeader.setClickable(true);
				addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
			}
			mHeader.setVisibility(View.VISIBLE);
			if (mOnStickyHeaderChangedListener != null) {
				mOnStickyHeaderChangedListener.onStickyHeaderChanged(this,
						mHeader, position, headerId);
			}
		}

		// 下一组的第一行顶到置顶分组头时，把它往上推
		int offset = 0;
		int headerHeight = mHeader.getHeight();
		// Only rows whose top lies above the sticky header's bottom can push it; the loop stops at
		// the first row below that line.
		for (int i = 0; i < mList.getChildCount(); i++) {
			View child = mList.getChildAt(i);
			if (child.getTop() >= headerHeight) {
				break;
			}
			int childPosition = firstVisibleItem + i - headerViewsCount;
			if (childPosition > position && childPosition < count
					&& mAdapter.getHeaderId(childPosition) != headerId) {
				// Example: header height 40 and next-group row top 25 give offset -15, so the
				// header moves up 15 px.
				offset = child.getTop() - headerHeight;
				break;
			}
		}
		setHeaderOffset(offset);
	}

	private void clearHeader() {
		if (mHeader != null) {
			mHeader.setVisibility(View.GONE);
			mHeader.setTranslationY(0);
		}
		mHeaderId = null;
		mHeaderOffset = 0;
	}

	private void setHeaderOffset(int offset) {
		if (offset != mHeaderOffset) {
			mHeaderOffset = offset;
			mHeader.setTranslationY(offset);
			if (mOnStickyHeaderOffsetChangedListener != null) {
				mOnStickyHeaderOffsetChangedListener.onStickyHeaderOffsetChanged(
						this, mHeader, -offset);
			}
		}
	}

	private boolean isHeaderShown() {
		return mHeader != null && mHeader.getVisibility() == View.VISIBLE;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// When the list is not drawn under the sticky header, it is clipped to start at the
		// header's bottom, which is shifted by the offset.
		if (child == mList && !mDrawingListUnderStickyHeader && isHeaderShown()) {
			canvas.save();
			canvas.clipRect(0, mHeader.getBottom() + mHeaderOffset, getWidth(),
					getHeight());
			boolean more = super.drawChild(canvas, child, drawingTime);
			canvas.restore();
			return more;
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			// The touch belongs to the header only if the press lands on its visible part, offset
			// included.
			mHeaderOwnsTouch = isHeaderShown()
					&& mDownY <= mHeader.getBottom() + mHeaderOffset;
			mListOwnsTouch = false;
		}
		// Once the list has taken the gesture, it gets every event until the next press.
		if (mListOwnsTouch) {
			return mList.dispatchTouchEvent(ev);
		}
		if (mHeaderOwnsTouch && action == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getY() - mDownY) > mTouchSlop) {
			// 在置顶分组头上按下后拖动：取消分组头的按下，从按下点起交给列表滚动
			MotionEvent event = MotionEvent.obtain(ev);
			// Cancels the press on the header, then sends the list a press at the original point,
			// so the scroll starts from where the finger went down.
			event.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(event);
			event.setAction(MotionEvent.ACTION_DOWN);
			event.setLocation(ev.getX(), mDownY);
			mList.dispatchTouchEvent(event);
			event.recycle();
			mListOwnsTouch = true;
			return mList.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 里面的 ListView：直接对它设的滚动监听也交给外层转发，置顶分组头照常更新
	 */
	private class WrapperList extends ListView {

		public WrapperList(Context context) {
			super(context);
			// 设滚动监听时会立刻回调一次 onScroll，那时外层的 mList 要已经可用
			mList = this;
			super.setOnScrollListener(mScrollListener);
		}

		@Override
		public void setOnScrollListener(OnScrollListener l) {
			// Never calls super, so mScrollListener stays the list's only listener and forwards
			// events to l.
			mOnScrollListener = l;
		}
	}

	/**
	 * 每组第一行在上方加上分组头的适配器，其余都交给原适配器
	 */
	private static class AdapterWrapper implements WrapperListAdapter {

		private StickyListHeadersAdapter mDelegate;

		public AdapterWrapper(StickyListHeadersAdapter delegate) {
			mDelegate = delegate;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every recycled view is a HeaderRow, and the delegate's own row is reused through
			// row.mItem.
			HeaderRow row = convertView == null ? new HeaderRow(
					parent.getContext()) : (HeaderRow) convertView;
			row.setItem(mDelegate.getView(position, row.mItem, parent));
			// A row starts a group if it is first or if its header id differs from the previous
			// row's; other rows hide their inline header.
			if (position == 0
					|| mDelegate.getHeaderId(position) != mDelegate
							.getHeaderId(position - 1)) {
				row.setHeader(mDelegate.getHeaderView(position, row.mHeader,
						parent));
			} else if (row.mHeader != null) {
				row.mHeader.setVisibility(View.GONE);
			}
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mDelegate;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mDelegate.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mDelegate.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// The list observes the delegate directly, so its change events reach the list without
			// going through this wrapper.
			mDelegate.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mDelegate.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mDelegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mDelegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mDelegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mDelegate.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mDelegate.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mDelegate.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mDelegate.isEmpty();
		}
	}

	/**
	 * 一行：上面是分组头（不是组首行时隐藏），下面是原来的行
	 */
	private static class HeaderRow extends LinearLayout {

		private View mHeader;
		private View mItem;

		public HeaderRow(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		void setHeader(View header) {
			if (header != mHeader) {
				if (mHeader != null) {
					removeView(mHeader);
				}
				mHeader = header;
				mHeader.setClickable(true);
				// Inserted at index 0 so the header sits above the item in this vertical layout.
				addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
			}
			mHeader.setVisibility(View.VISIBLE);
		}

		void setItem(View item) {
			if (item != mItem) {
				if (mItem != null) {
					removeView(mItem);
				}
				mItem = item;
				addView(mItem);
			}
		}
	}

}
