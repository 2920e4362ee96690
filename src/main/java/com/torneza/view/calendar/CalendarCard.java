/*
 * Shows one month as a grid of CheckableLayout cells built from the card_view layout. updateCells
 * fills leading cells from the previous month, then the month's days, then trailing cells, and
 * hides the rest; only days from today on can be clicked. The previous and next arrows change a
 * month offset from now and redraw, and a cell click updates selectedDate, which updateCells reads
 * to restore the check mark.
 */
package com.torneza.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.homefolio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 月历卡片，周一为一周的第一天。今天以前的日期不能选，一开始选中今天；
 * 点击某天后选中该格并回调 OnCellItemClick，格子的日期带着建卡（或翻月）时的时刻。
 */
public class CalendarCard extends RelativeLayout implements View.OnClickListener {
	/**
	 * Title views in Monday-to-Sunday order, matching the cell columns.
	 */
	private static final int[] DAY_TITLE_IDS = { R.id.cardDay1, R.id.cardDay2, R.id.cardDay3,
			R.id.cardDay4, R.id.cardDay5, R.id.cardDay6, R.id.cardDay7 };

	private TextView cardTitle;
	/**
	 * Every cell of the grid in reading order. updateCells indexes into it with a running counter.
	 */
	private ArrayList<CheckableLayout> cells = new ArrayList<CheckableLayout>();
	private Calendar dateDisplay;
	/** 选中的日期 */
	private Calendar selectedDate;
	private OnCellItemClick mOnCellItemClick;
	/** 相对本月的月份偏移 */
	private int position;

	public CalendarCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// 初始化
	private void init(Context context) {
		if (isInEditMode()) return;

		// inflate with attachToRoot false. The view is added at the end of init, after it is
		// wired.
		View convertView = LayoutInflater.from(context).inflate(R.layout.card_view, this, false);

		dateDisplay = Calendar.getInstance();
		// selectedDate starts as the same Calendar object as dateDisplay. onClick later gives
		// dateDisplay a new instance, so they stop being shared then.
		selectedDate = dateDisplay;

		cardTitle = (TextView) convertView.findViewById(R.id.cardTitle);
		convertView.findViewById(R.id.iv_pre).setOnClickListener(this);
		convertView.findViewById(R.id.iv_next).setOnClickListener(this);

		// 星期标题，周一到周日
		Calendar cal = Calendar.getInstance();
		// From that Monday, adding one day per title gives labels from Monday through Sunday.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		for (int id : DAY_TITLE_IDS) {
			((TextView) convertView.findViewById(id)).setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
			cal.add(Calendar.DAY_OF_WEEK, 1);
		}

		// cardGrid 里是一行行 LinearLayout，每行若干 CheckableLayout，按行依次放入 cells
		LinearLayout cardGrid = (LinearLayout) convertView.findViewById(R.id.cardGrid);
		LayoutInflater cardInflater = LayoutInflater.from(context);
		// The layout must hold CheckableLayout cells inside LinearLayout rows, or these casts
		// throw.
		for (int y = 0; y < cardGrid.getChildCount(); y++) {
			LinearLayout row = (LinearLayout) cardGrid.getChildAt(y);
			for (int x = 0; x < row.getChildCount(); x++) {
				CheckableLayout cell = (CheckableLayout) row.getChildAt(x);
				cell.setBackgroundResource(R.drawable.card_item_bg);
				// cellClickListener is a field initializer, which runs before the constructor body
				// calls init, so it is already set here.
				cell.setOnClickListener(cellClickListener);
				cell.addView(cardInflater.inflate(R.layout.card_item_simple, cell, false), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				cells.add(cell);
			}
		}

		addView(convertView);

		updateCells();
	}

	// 点击日期：只选中这一格
	private OnClickListener cellClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Clears every cell first, so at most one cell stays checked.
			for (CheckableLayout cell : cells) {
				cell.setChecked(false);
			}
			((CheckableLayout) view).setChecked(true);

			// Filler cells are disabled and get no clicks, so the item here belongs to the current
			// month and carries a date.
			CardGridItem item = (CardGridItem) view.getTag();
			selectedDate = item.getDate();
			if (mOnCellItemClick != null) mOnCellItemClick.onCellClick(view, item);
		}
	};

	// 月初之前需补齐的格数（周一为一周的第一天）
	private int getDaySpacing(int day) {
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. A month that starts on Wednesday (4)
		// needs 2 leading cells, Monday (2) needs none, and Sunday needs 6.
		return Calendar.SUNDAY == day ? 6 : day - Calendar.MONDAY;
	}

	// 两个日期是否同一天
	private boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	// 是否在今天之前
	private boolean isBeforeToday(Calendar date, Calendar today) {
		if (date.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
			// Comparing year first, then day of year, ignores the time of day, so today itself is
			// never before today.
			return date.get(Calendar.YEAR) < today.get(Calendar.YEAR);
		}
		return date.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR);
	}

	// 给一格设置数据
	private void setCell(CheckableLayout cell, CardGridItem item, boolean enabled) {
		cell.setTag(item);
		cell.setEnabled(enabled);
		// Resets the checked state and visibility that earlier months may have left behind.
		cell.setChecked(false);
		cell.setVisibility(View.VISIBLE);
		((TextView) cell.getChildAt(0)).setText(item.getDayOfMonth().toString());
	}

	// 将当前月显示成月历
	private void updateCells() {
		// The title shows the year and short month name in the default locale.
		cardTitle.setText(new SimpleDateFormat("yyyy MMM", Locale.getDefault()).format(dateDisplay.getTime()));

		Calendar today = Calendar.getInstance();
		int counter = 0;
		// Works on a clone, so dateDisplay keeps its day of month.
		Calendar cal = (Calendar) dateDisplay.clone();
		cal.set(Calendar.DAY_OF_MONTH, 1);

		// 上月补齐的格子，不可点
		int spacing = getDaySpacing(cal.get(Calendar.DAY_OF_WEEK));
		Calendar mcal = (Calendar) cal.clone();
		// Steps back to the first filler date, such as 2 days before the 1st, then counts forward
		// one day per cell.
		mcal.add(Calendar.DAY_OF_MONTH, -spacing);
		for (int x = 0; x < spacing; x++) {
			// Filler items have no date, only the day number shown.
			setCell(cells.get(counter++), new CardGridItem(mcal.get(Calendar.DAY_OF_MONTH)).setEnabled(false), false);
			mcal.add(Calendar.DAY_OF_MONTH, 1);
		}

		// 本月日期，今天以前的不可点
		int dayEnd = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int x = 1; x <= dayEnd; x++) {
			cal.set(Calendar.DAY_OF_MONTH, x);
			Calendar date = (Calendar) cal.clone();
			// After the loop, cal sits on the last day of the month.
			boolean enabled = !isBeforeToday(date, today);
			CheckableLayout cell = cells.get(counter++);
			setCell(cell, new CardGridItem(x).setEnabled(enabled).setDate(date), enabled);
			// Checked by calendar day, so the selection reappears whenever its month is shown
			// again.
			cell.setChecked(isSameDay(date, selectedDate));
		}

		// 下月补齐到整行，不可点
		spacing = counter % 7 == 0 ? 0 : 7 - counter % 7;
		for (int x = 0; x < spacing; x++) {
			// Trailing cells simply count 1, 2, …, the first days of the next month.
			setCell(cells.get(counter++), new CardGridItem(x + 1).setEnabled(false), false);
		}

		// 多余的格子隐藏，翻月时再用
		for (int x = counter; x < cells.size(); x++) {
			// Hidden cells take no space, so a five-row month does not leave an empty sixth row.
			cells.get(x).setVisibility(View.GONE);
		}
	}

	// 行高等于格宽
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: at width 700 each cell is set to 100 px high before the children are measured.
		int size = MeasureSpec.getSize(widthMeasureSpec) / 7;
		for (CheckableLayout cell : cells) {
			cell.getLayoutParams().height = size;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnCellItemClick(OnCellItemClick onCellItemClick) {
		mOnCellItemClick = onCellItemClick;
	}

	// 上一月、下一月
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pre:
			// The arrows only move the offset. Earlier months still render, but all their days are
			// disabled.
			position = position - 1;
			break;
		case R.id.iv_next:
			position = position + 1;
			break;
		default:
			break;
		}
		// Rebuilt from now plus the offset, so the day and time come from the current clock. Only
		// the month matters, because updateCells moves to day 1.
		dateDisplay = Calendar.getInstance();
		dateDisplay.add(Calendar.MONTH, position);
		updateCells();
	}
}
