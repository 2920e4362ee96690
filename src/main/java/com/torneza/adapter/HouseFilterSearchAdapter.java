/*
 * Shows each matching name string as one plain text row.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 房源筛选页输入商圈、楼盘时下拉的匹配结果，每行一个名称
 */
public class HouseFilterSearchAdapter extends BaseListAdapter<String> {

	public HouseFilterSearchAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated, from the single-line platform layout whose root is a
		// TextView, which is what makes the cast below valid for recycled rows too.
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1,
					parent, false);
		}
		((TextView) convertView).setText(getDatas().get(position));
		return convertView;
	}

}
