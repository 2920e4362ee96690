/*
 * Callback through which the calendar card reports a clicked cell and its item.
 */
package com.torneza.view.calendar;

import android.view.View;

public interface OnCellItemClick {
	// 当单元格被单击时发生
	void onCellClick(View view, CardGridItem item);
}
