/*
 * Holds one calendar grid cell: its day number, an optional Calendar date and an enabled flag.
 * Both setters return this, so a cell can be built in one chained expression.
 */
package com.torneza.view.calendar;

import java.util.Calendar;

/**
 * 月历中的一格：几号、日期（补齐的格子没有日期）和能否点击。
 */
public class CardGridItem {
	private Integer dayOfMonth;
	private Calendar date;
	private boolean enabled;

	public CardGridItem(Integer dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public CardGridItem setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public CardGridItem setDate(Calendar date) {
		this.date = date;
		return this;
	}

	public Calendar getDate() {
		return date;
	}

	public Integer getDayOfMonth() {
		return dayOfMonth;
	}
}
