/*
 * Feeds an expandable list of settings in which groups and their children both render as
 * multiple-choice rows whose tick mirrors each item's isOpen flag. setDatas swaps in a group list
 * and a parallel list of child lists, and refreshes the view. The left padding for every row is
 * read once from the theme in the constructor and applied when a row is first inflated. The
 * adapter never changes isOpen itself, so a tick only moves after the item is changed and the list
 * is refreshed.
 */
package com.torneza.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;

import com.torneza.structure.DynamicChildSetting;
import com.torneza.structure.DynamicGroupSetting;
import com.torneza.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态设置的分组列表：分组和子项都显示名称，开启的打勾；点击的处理在页面里
 */
public class DynamicSettingAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	// 分组文字让出左边展开箭头的位置
	private int groupPaddingLeft;
	private List<DynamicGroupSetting> groupSettings = new ArrayList<DynamicGroupSetting>();
	/**
	 * Must hold at least as many entries as groupSettings, because getChildrenCount and getChild
	 * index it by group position and a shorter list throws for the later groups.
	 */
	private List<List<DynamicChildSetting>> childSettings = new ArrayList<List<DynamicChildSetting>>();

	public DynamicSettingAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		// Resolves the theme attribute to a complex dimension and converts it to pixels with the
		// current display metrics; a value of 40dp on a density-2 screen would give 80 pixels.
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(
				android.R.attr.expandableListPreferredItemPaddingLeft, value, true);
		groupPaddingLeft = TypedValue.complexToDimensionPixelSize(value.data,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * childSettings.get(i) 是第 i 组的子项
	 */
	public void setDatas(List<DynamicGroupSetting> groupSettings,
			List<List<DynamicChildSetting>> childSettings) {
		this.groupSettings = groupSettings;
		this.childSettings = childSettings;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groupSettings.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childSettings.get(groupPosition).size();
	}

	@Override
	public DynamicGroupSetting getGroup(int groupPosition) {
		return groupSettings.get(groupPosition);
	}

	@Override
	public DynamicChildSetting getChild(int groupPosition, int childPosition) {
		return childSettings.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds returns false, so ids carry no meaning once the
		// data is replaced.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					android.R.layout.simple_list_item_multiple_choice, parent, false);
			// Padding is set only on fresh rows; a recycled row keeps the padding it got here, so
			// nothing needs to be reapplied on reuse.
			convertView.setPadding(groupPaddingLeft, convertView.getPaddingTop(),
					convertView.getPaddingRight(), convertView.getPaddingBottom());
		}
		DynamicGroupSetting group = getGroup(groupPosition);
		CheckedTextView textView = (CheckedTextView) convertView;
		textView.setText(Tools.trim(group.groupSettingName));
		textView.setChecked(group.isOpen);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					android.R.layout.simple_list_item_multiple_choice, parent, false);
			convertView.setPadding(groupPaddingLeft, convertView.getPaddingTop(),
					convertView.getPaddingRight(), convertView.getPaddingBottom());
		}
		DynamicChildSetting child = getChild(groupPosition, childPosition);
		CheckedTextView textView = (CheckedTextView) convertView;
		textView.setText(Tools.trim(child.childSettingName));
		textView.setChecked(child.isOpen);
		return convertView;
	}

	/**
	 * 子项要可选，页面才收得到子项点击
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
