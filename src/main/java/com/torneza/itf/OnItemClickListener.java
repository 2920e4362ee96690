package com.torneza.itf;

import android.view.View;

/**
 * 列表项（或其子控件）点击回调
 */
public interface OnItemClickListener<T> {
	/**
	 * @param position
	 *            位置
	 * @param item
	 *            数据
	 * @param v
	 *            被点击的控件
	 */
	public void onItemClick(int position, T item, View v);
}
