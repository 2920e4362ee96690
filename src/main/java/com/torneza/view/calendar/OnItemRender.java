/*
 * Callback that lets callers draw each day cell from its item.
 */
package com.torneza.view.calendar;

/**
 * 当单元格呈现时发生
 */
public interface OnItemRender {
	void onRender(CheckableLayout view, CardGridItem item);
}
