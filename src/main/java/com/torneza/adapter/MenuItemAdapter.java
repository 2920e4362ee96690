/*
 * Lists text options as single-choice rows and ticks every row whose text equals the item given to
 * setCurrentItem, which also redraws the list.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

/**
 * 侧栏的选项列表（文字），与当前选项相同的一项打勾
 */
public class MenuItemAdapter extends BaseListAdapter<String> {

	private String currentItem;

	public MenuItemAdapter(Context context) {
		super(context);
	}

	public void setCurrentItem(String currentItem) {
		this.currentItem = currentItem;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					android.R.layout.simple_list_item_single_choice, parent, false);
		}
		CheckedTextView textView = (CheckedTextView) convertView;
		String item = getDatas().get(position);
		textView.setText(item);
		// Compares the row text with equals, so a null current item ticks nothing, and duplicate
		// option strings would all be ticked together.
		textView.setChecked(item.equals(currentItem));
		return convertView;
	}

}
