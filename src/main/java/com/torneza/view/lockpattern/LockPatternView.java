/*
 * Draws a 3x3 grid of dots and turns a touch drag into an ordered list of distinct Cells. Touch
 * events go to detectAndAddHit, which hit-tests the touch point against the cell centres, fills in
 * a skipped middle cell and records each cell both in mPattern (its order) and in
 * mPatternDrawLookup (whether it is used). Listener callbacks always receive copies of the list.
 * onDraw draws the lines, the segment to the finger and the dots, coloured by the display mode,
 * and Animate mode replays the cells one by one by scheduling its own redraws. Every new press
 * starts with clearPattern.
 */
package com.torneza.view.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势图案：按下后划过的点依次连起来，抬起时回调 onPatternDetected。
 * 跨过中间点时自动补上中间点，每个点只能用一次。
 */
public class LockPatternView extends View {
	/** 正常（划线中、正确）的颜色 */
	private static final int COLOR_NORMAL = 0xFF33B5E5;
	/** 错误的颜色 */
	private static final int COLOR_WRONG = 0xFFFF4444;
	/** 未选中的点 */
	private static final int COLOR_DOT = 0xFFAAAAAA;
	/** 回放时每个点的间隔（毫秒） */
	private static final int MILLIS_PER_CELL_ANIMATED = 700;

	private OnPatternListener mOnPatternListener;
	/**
	 * Holds the cells in drawing order; its capacity is 9 because each cell can appear at most
	 * once.
	 */
	private ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/** 点是否已在图案中 [行][列] */
	private boolean[][] mPatternDrawLookup = new boolean[3][3];
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mPatternInProgress = false;
	private boolean mEnableHapticFeedback = true;
	/**
	 * Set whenever Animate mode is entered; onDraw measures the elapsed replay time from it.
	 */
	private long mAnimatingStart;
	/** 手指当前位置 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	/**
	 * 加入点时是否震动
	 */
	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		mEnableHapticFeedback = tactileFeedbackEnabled;
	}

	/**
	 * 设置显示方式：Correct 正常，Wrong 红色，Animate 依次回放当前图案
	 */
	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		// Entering Animate again restarts the replay from its first cell.
		if (displayMode == DisplayMode.Animate) {
			mAnimatingStart = SystemClock.elapsedRealtime();
		}
		invalidate();
	}

	/**
	 * 清除图案
	 */
	public void clearPattern() {
		mPattern.clear();
		// A fresh array resets all nine flags at once.
		mPatternDrawLookup = new boolean[3][3];
		mPatternDisplayMode = DisplayMode.Correct;
		mPatternInProgress = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 取宽高较小者，保持正方形
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Example: width EXACTLY 600 with height UNSPECIFIED gives height 600, so the size is 600;
		// AT_MOST 600 by 400 gives 400.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = height;
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = width;
		}
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	private float getCellSize() {
		// Example: a 400 by 300 view gives a cell size of 100, so the grid is 300 wide, starts 50
		// px in, and column 0 has its centre at x 100.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float getCenterX(int column) {
		return (getWidth() - getCellSize() * 3) / 2 + getCellSize() * (column + 0.5f);
	}

	private float getCenterY(int row) {
		return (getHeight() - getCellSize() * 3) / 2 + getCellSize() * (row + 0.5f);
	}

	// 手指所在的点，不在任何点的范围内时返回 null
	private Cell checkForNewHit(float x, float y) {
		// The hit area is a square 0.7 cells wide around each centre, so a finger passing between
		// dots hits nothing.
		float hitRadius = getCellSize() * 0.35f;
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				if (Math.abs(x - getCenterX(column)) < hitRadius && Math.abs(y - getCenterY(row)) < hitRadius
						&& !mPatternDrawLookup[row][column]) {
					return Cell.of(row, column);
				}
			}
		}
		return null;
	}

	// 加入一个点，跨过的中间点先补上
	private void detectAndAddHit(float x, float y) {
		Cell cell = checkForNewHit(x, y);
		if (cell == null) {
			return;
		}
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			// The middle cell is filled in only when both steps are even. Example: from (0,0) to
			// (2,2) gives (1,1); from (2,0) to (0,0) gives (1,0); from (0,0) to (1,2) gives none.
			if (dRow % 2 == 0 && dColumn % 2 == 0) {
				int row = last.row + dRow / 2;
				int column = last.column + dColumn / 2;
				if (!mPatternDrawLookup[row][column]) {
					addCell(Cell.of(row, column));
				}
			}
		}
		// The middle cell is added first, so the list follows the order of the stroke.
		addCell(cell);
		if (mEnableHapticFeedback) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
	}

	private void addCell(Cell cell) {
		mPatternDrawLookup[cell.row][cell.column] = true;
		mPattern.add(cell);
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every press starts from an empty pattern, which also drops any Wrong or Animate mode
			// left from before.
			clearPattern();
			mPatternInProgress = true;
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternStart();
			}
			mInProgressX = x;
			mInProgressY = y;
			detectAndAddHit(x, y);
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPatternInProgress) {
				// 快速滑动时中间的采样点也要检查
				for (int i = 0; i < event.getHistorySize(); i++) {
					detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				mInProgressX = x;
				mInProgressY = y;
				detectAndAddHit(x, y);
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mPatternInProgress) {
				mPatternInProgress = false;
				// Lifting the finger without touching any cell reports onPatternCleared instead of
				// onPatternDetected.
				if (mPattern.isEmpty()) {
					clearPattern();
					if (mOnPatternListener != null) {
						mOnPatternListener.onPatternCleared();
					}
				} else if (mOnPatternListener != null) {
					// The display mode is left as it is; the listener decides whether to mark the
					// pattern Wrong or clear it.
					mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mPatternInProgress) {
				clearPattern();
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternCleared();
				}
			}
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellSize = getCellSize();
		int count = mPattern.size();
		// 回放时只画出到当前时刻的点
		if (mPatternDisplayMode == DisplayMode.Animate) {
			long elapsed = SystemClock.elapsedRealtime() - mAnimatingStart;
			// Example: 4 cells, 2100 ms after the start gives 3 % 5 = 3 cells drawn; at 3500 ms
			// the count wraps to 0 and the replay starts again.
			count = (int) (elapsed / MILLIS_PER_CELL_ANIMATED % (mPattern.size() + 1));
			// Schedules the next frame itself, so the replay keeps running until the mode changes.
			postInvalidateDelayed(MILLIS_PER_CELL_ANIMATED);
		}
		int color = mPatternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_NORMAL;

		// 连线
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(cellSize * 0.06f);
		mPaint.setColor(color);
		// Set after setColor because setColor replaces the alpha.
		mPaint.setAlpha(160);
		for (int i = 1; i < count; i++) {
			Cell a = mPattern.get(i - 1);
			Cell b = mPattern.get(i);
			canvas.drawLine(getCenterX(a.column), getCenterY(a.row), getCenterX(b.column), getCenterY(b.row), mPaint);
		}
		// 划线中，最后一个点连到手指
		if (mPatternInProgress && count > 0) {
			Cell last = mPattern.get(count - 1);
			canvas.drawLine(getCenterX(last.column), getCenterY(last.row), mInProgressX, mInProgressY, mPaint);
		}

		// 九个点
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float cx = getCenterX(column);
				float cy = getCenterY(row);
				// indexOf relies on identity, which holds because each position has one Cell.
				// Outside Animate, count equals the list size, so every used cell is drawn as
				// selected.
				boolean drawn = mPatternDrawLookup[row][column] && mPattern.indexOf(Cell.of(row, column)) < count;
				if (drawn) {
					mPaint.setColor(color);
					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setStrokeWidth(cellSize * 0.03f);
					canvas.drawCircle(cx, cy, cellSize * 0.3f, mPaint);
					mPaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(cx, cy, cellSize * 0.1f, mPaint);
				} else {
					mPaint.setColor(COLOR_DOT);
					mPaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(cx, cy, cellSize * 0.08f, mPaint);
				}
			}
		}
	}

	/**
	 * 九宫格中的一个点，3x3 共 9 个，同一位置总是同一个对象
	 */
	public static class Cell {
		/**
		 * One instance per position, built once; Cell.of with a row or column outside 0 to 2
		 * throws ArrayIndexOutOfBoundsException.
		 */
		private static final Cell[][] sCells = new Cell[3][3];

		static {
			for (int row = 0; row < 3; row++) {
				for (int column = 0; column < 3; column++) {
					sCells[row][column] = new Cell(row, column);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		/**
		 * @param row 行 0-2
		 * @param column 列 0-2
		 */
		public static Cell of(int row, int column) {
			return sCells[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}
	}

	/**
	 * 显示方式
	 */
	public enum DisplayMode {
		/** 正常 */
		Correct,
		/** 回放图案 */
		Animate,
		/** 错误 */
		Wrong
	}

	/**
	 * 绘制图案的回调
	 */
	public interface OnPatternListener {
		/** 开始绘制 */
		void onPatternStart();

		/** 图案被清除 */
		void onPatternCleared();

		/** 加入了一个点 */
		void onPatternCellAdded(List<Cell> pattern);

		/** 绘制完成 */
		void onPatternDetected(List<Cell> pattern);
	}
}
