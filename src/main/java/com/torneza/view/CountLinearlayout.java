/*
 * Builds a horizontal row of numbered, checkable buttons, one per item in a caller-owned list,
 * plus add and reduce icons when editing is enabled. Exactly one button is checked at a time; its
 * index is kept in curPosition and reported through OnCheckedChangeListener, while the icons only
 * forward clicks to OnAddOrReduceClickListener. setItemCount must run first, since it stores the
 * list and builds the buttons; after the caller changes that same list it calls
 * notifyDataSetChanged, which rebuilds every child and restores a selection.
 */
package com.torneza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torneza.homefolio.R;
import com.torneza.structure.CustomerDelForm;
import com.torneza.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CountLinearlayout extends LinearLayout {

	/**
	 * Held by reference, so items the caller adds to or removes from this list show up on the next
	 * notifyDataSetChanged.
	 */
	private List<CustomerDelForm> customerDelForms;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	private OnAddOrReduceClickListener mOnAddOrReduceClickListener;
	/**
	 * Set only by setItemCount and read by addBtn on every rebuild.
	 */
	private boolean isEdit;
	private List<MyCheckableTextView> btns;
	private int curPosition;

	public CountLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	/** 设置 条目 */
	public void setItemCount(List<CustomerDelForm> customerDelForms, OnCheckedChangeListener mOnCheckedChangeListener,
			boolean isEdit) {
		// 设置监听
		this.mOnCheckedChangeListener = mOnCheckedChangeListener;
		// 是否可编辑，即是否显示增加或者减少，true为可编辑
		this.isEdit = isEdit;
		// 条目
		this.customerDelForms = customerDelForms;

		// 添加按钮
		addBtn();

		// 选中状态
		curPosition = 0;
		// The list needs at least one item here, as the first button is checked straight away; the
		// listener hears false because no data refresh caused this.
		btns.get(0).setChecked(true);
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChange(0, false);
		}

	}

	/**
	 * 获得条目数量
	 * */
	public int getItemtCount() {
		return customerDelForms.size();
	}

	/** 动态添加按钮 */
	private void addBtn() {
		btns = new ArrayList<MyCheckableTextView>();
		for (int i = 0; i < customerDelForms.size(); i++) {
			// 按钮
			final MyCheckableTextView btn = new MyCheckableTextView(getContext());
			btn.setText(i + 1 + "");
			btn.setTag(i);
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag holds the button's index; a click on the already checked button does
					// nothing, otherwise every button is unchecked before the chosen one is
					// checked and reported.
					int position = (Integer) v.getTag();
					if (!btns.get(position).isChecked()) {
						setCurPosition(position);
						for (MyCheckableTextView tv : btns) {
							tv.setChecked(false);
						}
						btns.get(position).setChecked(true);
						if (mOnCheckedChangeListener != null) {
							mOnCheckedChangeListener.onCheckedChange(position, false);
						}
					}
				}
			});
			addView(btn);
			btns.add(btn);

		}

		// 添加按钮
		if (isEdit) {
			ImageView ivAdd = new ImageView(getContext());
			ivAdd.setImageResource(R.drawable.house_add);
			ivAdd.setBackgroundResource(R.drawable.common_item_selector);
			ivAdd.setLayoutParams(new LayoutParams(DensityUtil.dip2px(getContext(), 36), DensityUtil.dip2px(
					getContext(), 36)));
			ivAdd.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener field is read at click time, so it may be set before or after
					// setItemCount.
					if (mOnAddOrReduceClickListener != null) {
						mOnAddOrReduceClickListener.onAdd();
					}
				}
			});
			addView(ivAdd);

			// 空白view
			View emptyView = new View(getContext());
			// A 1 px wide view with weight 4 takes up the leftover row width, pushing the reduce
			// icon to the right end.
			LayoutParams params = new LayoutParams(1, 0);
			params.weight = 4;
			emptyView.setLayoutParams(params);
			addView(emptyView);

			// 减少按钮
			ImageView ivReduce = new ImageView(getContext());
			ivReduce.setImageResource(R.drawable.house_reduce);
			ivReduce.setBackgroundResource(R.drawable.common_item_selector);
			LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(getContext(), 36), DensityUtil.dip2px(
					getContext(), 36));
			layoutParams.setMargins(0, 0, DensityUtil.dip2px(getContext(), 16), 0);
			ivReduce.setLayoutParams(layoutParams);
			ivReduce.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnAddOrReduceClickListener != null) {
						mOnAddOrReduceClickListener.onReduce();
					}

				}
			});
			addView(ivReduce);

		}
	}

	/** 选中监听 */
	public interface OnCheckedChangeListener {
		/**
		 * @param position
		 *            条目所在位置
		 * @param isNotifyDataSetChanged
		 *            是否是通过更新数据，引起了选中改变
		 * */
		public void onCheckedChange(int position, boolean isNotifyDataSetChanged);
	}
	
	/** 点击事件 */
	public interface OnAddOrReduceClickListener {
		/**
		 * 添加
		 * */
		public void onAdd();

		/**
		 * 减少
		 * */
		public void onReduce();
	}

	public OnCheckedChangeListener getOnCheckedChangeListener() {
		return mOnCheckedChangeListener;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener mOnCheckedChangeListener) {
		this.mOnCheckedChangeListener = mOnCheckedChangeListener;
	}

	public OnAddOrReduceClickListener getOnAddOrReduceClickListener() {
		return mOnAddOrReduceClickListener;
	}

	public void setOnAddOrReduceClickListener(OnAddOrReduceClickListener mOnAddOrReduceClickListener) {
		this.mOnAddOrReduceClickListener = mOnAddOrReduceClickListener;
	}

	/**
	 * 刷新视图
	 * 
	 * @param isAdd
	 *            是否是通过增加删除按钮造成的更新
	 * */
	public void notifyDataSetChanged(boolean isAdd) {
		// 移除旧的view
		removeAllViews();
		// 添加按钮
		addBtn();
		// 选中状态
		if (isAdd) {
			// After an add the new last button is selected, so growing to 4 items selects index 3.
			curPosition = customerDelForms.size() - 1;
			btns.get(customerDelForms.size() - 1).setChecked(true);
			if (mOnCheckedChangeListener != null) {
				mOnCheckedChangeListener.onCheckedChange(customerDelForms.size() - 1, false);
			}
		} else {
			// After a removal the old index is clamped to the last one: with index 2 selected and
			// the list shrinking from 3 to 2 items, index 1 is selected; the listener gets true to
			// mark a data refresh.
			if (curPosition > customerDelForms.size() - 1) {
				curPosition = customerDelForms.size() - 1;
				btns.get(customerDelForms.size() - 1).setChecked(true);

				if (mOnCheckedChangeListener != null) {
					mOnCheckedChangeListener.onCheckedChange(customerDelForms.size() - 1, true);
				}
			} else {
				btns.get(curPosition).setChecked(true);

				if (mOnCheckedChangeListener != null) {
					mOnCheckedChangeListener.onCheckedChange(curPosition, true);
				}
			}
		}

	}

	public int getCurPosition() {
		return curPosition;
	}

	/**
	 * Only stores the index; it neither checks a button nor notifies the listener.
	 */
	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
	}

}
