package com.torneza.view.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头的列表适配器：同一组的行 headerId 相同，共用一个分组头
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * 取 position 所在组的分组头，convertView 为可复用的旧分组头
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * position 所在组的 id
	 */
	long getHeaderId(int position);

}
