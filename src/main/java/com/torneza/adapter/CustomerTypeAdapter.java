/*
 * Lists customer groups as single-choice rows and ticks the one whose position equals the stored
 * index; setCurrentIndex changes that index and redraws the list.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.torneza.structure.CustomerGroupInfo;
import com.torneza.util.Tools;

/**
 * 客户页侧栏的客户分组列表，选中的分组打勾
 */
public class CustomerTypeAdapter extends BaseListAdapter<CustomerGroupInfo> {

	/**
	 * Defaults to 0, so the first group is ticked until setCurrentIndex is called; an index
	 * outside the list ticks nothing.
	 */
	private int currentIndex;

	public CustomerTypeAdapter(Context context) {
		super(context);
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					android.R.layout.simple_list_item_single_choice, parent, false);
		}
		CheckedTextView textView = (CheckedTextView) convertView;
		textView.setText(Tools.trim(getDatas().get(position).groupName));
		textView.setChecked(position == currentIndex);
		return convertView;
	}

}
