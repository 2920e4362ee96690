/*
 * Shows one customer group per row as a single line of text, reusing the row view the list hands
 * back when there is one.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneza.structure.CustomerGroup;
import com.torneza.util.Tools;

/**
 * 设置客户分组页的分组列表，每行一个分组名
 */
public class CustomerGroupListAdapter extends BaseListAdapter<CustomerGroup> {

	public CustomerGroupListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated; a recycled one already comes from the same platform
		// layout, whose root is a TextView, so the cast below holds.
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1,
					parent, false);
		}
		((TextView) convertView).setText(Tools.trim(getDatas().get(position).groupName));
		return convertView;
	}

}
