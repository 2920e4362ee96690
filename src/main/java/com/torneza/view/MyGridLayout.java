/*
 * Lays out children from a GridAdatper in three columns and reports their clicks with their index.
 * onMeasure and onLayout use the same cell arithmetic, so the size measured for each child matches
 * its slot.
 */
package com.torneza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 三列的格子布局，格子由 GridAdatper 提供，点击格子回调 OnItemClickListener。
 * 宽度三等分；高度给定时按行数均分，否则格子为正方形。
 * 列之间和每行下方留 1 像素，露出本布局的背景作为分隔线。
 */
public class MyGridLayout extends ViewGroup {
	/** 列数 */
	private static final int COLUMNS = 3;
	/** 分隔线宽度（像素） */
	private static final int DIVIDER = 1;

	private OnItemClickListener onItemClickListener;

	public MyGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置适配器，按其数量重新生成全部格子
	 */
	public void setGridAdapter(GridAdatper adapter) {
		// Clears old cells, so each call rebuilds the grid from the adapter's count.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			View child = adapter.getView(i);
			// The listener field is read at click time, so setOnItemClickListener works before or
			// after the adapter is set.
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(v, index);
					}
				}
			});
			addView(child);
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division leaves a remainder: at width 1000 the cells are 333 wide and the last
		// column absorbs the extra pixel.
		int cellWidth = width / COLUMNS;
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		// 没有指定高度时每格为正方形
		int height = resolveSize(rows * cellWidth, heightMeasureSpec);
		int cellHeight = rows > 0 ? height / rows : 0;
		for (int i = 0; i < getChildCount(); i++) {
			// 最后一列右边不留线
			int childWidth = i % COLUMNS == COLUMNS - 1 ? width - cellWidth * (COLUMNS - 1) : cellWidth - DIVIDER;
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(cellHeight - DIVIDER, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The origins repeat onMeasure's division, so each child starts where its measured size
		// assumed.
		int cellWidth = (r - l) / COLUMNS;
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		int cellHeight = rows > 0 ? (b - t) / rows : 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = (i % COLUMNS) * cellWidth;
			int top = (i / COLUMNS) * cellHeight;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	/**
	 * 格子数据来源
	 */
	public interface GridAdatper {
		View getView(int index);

		int getCount();
	}

	/**
	 * 格子点击
	 */
	public interface OnItemClickListener {
		void onItemClick(View v, int index);
	}
}
