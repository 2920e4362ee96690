/*
 * Binds customer records to recycled rows that show an avatar, a name, status badges and a needs
 * summary, and turns taps on the call and chat icons into callbacks. getView builds or reuses an
 * ItemHolder stored in the row's tag, then sets each badge from a numeric or string flag. Each tap
 * goes through a MyClickListener created during that bind, which passes the position, item and
 * tapped view to the listener given to the constructor.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.itf.OnItemClickListener;
import com.torneza.structure.CustomerResultList;
import com.torneza.util.RichTextUtil;
import com.torneza.util.Tools;

public class HouseMatchingCustomerAdapter extends BaseListAdapter<CustomerResultList> {
	/**
	 * May be null; MyClickListener then ignores taps.
	 */
	private OnItemClickListener<CustomerResultList> onItemClickListener;

	public HouseMatchingCustomerAdapter(Context context, OnItemClickListener<CustomerResultList> onItemClickListener) {
		super(context);
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.main_customer_child_item, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (ItemHolder) convertView.getTag();

		CustomerResultList item = getDatas().get(position);
		// custImage 1 picks the man avatar; any other value, including 0, picks the woman avatar.
		holder.iv_customer_icon.setImageResource(item.custImage == 1 ? R.drawable.customer_default_man : R.drawable.customer_default_woman);
		// For these int flags only 0 hides the badge; any other value shows it.
		holder.iv_customer_emphasis.setVisibility(item.isEmphasis == 0 ? View.GONE : View.VISIBLE);
		holder.tv_customer_name.setText(Tools.trim(item.custName));
		holder.tv_customer_past.setVisibility(item.isPastDue == 0 ? View.GONE : View.VISIBLE);
		holder.tv_customer_received.setVisibility(item.isReceive == 0 ? View.GONE : View.VISIBLE);
		holder.tv_customer_recommend.setVisibility(item.isRecommend == 0 ? View.GONE : View.VISIBLE);
		// The mobile badge tests the string "1", while the PC badge beside it tests an int flag.
		holder.iv_customer_loginclient.setVisibility("1".equals(item.isMobileReg) ? View.VISIBLE : View.GONE);
		holder.iv_customer_loginclient_pc.setVisibility(item.isLoginClient == 0 ? View.GONE : View.VISIBLE);
		holder.iv_customer_myshowing.setVisibility(item.isMyShowing == 0 ? View.GONE : View.VISIBLE);
		holder.tv_customer_detail.setText(RichTextUtil.getCustomerNeedString(context, item));
		// The call icon always gets a listener; the chat icon gets one only for mobile-registered
		// customers.
		holder.iv_customer_call.setOnClickListener(new MyClickListener(position, item));
		if("1".equals(item.isMobileReg)) {
			holder.iv_customer_chat.setVisibility(View.VISIBLE);
			holder.iv_customer_chat.setOnClickListener(new MyClickListener(position, item));
		} else {
			holder.iv_customer_chat.setVisibility(View.GONE);
			// Clearing the listener stops a recycled row from still holding the listener bound to
			// an earlier customer.
			holder.iv_customer_chat.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * Captures the position and item at bind time. The view passed on lets the receiver tell a
	 * call tap from a chat tap.
	 */
	private class MyClickListener implements View.OnClickListener {
		private int position;
		private CustomerResultList item;

		public MyClickListener(int position, CustomerResultList item) {
			this.position = position;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			if(onItemClickListener != null) {
				onItemClickListener.onItemClick(position, item, v);
			}
		}
	}

	private static class ItemHolder {

		public ImageView iv_customer_icon;
		public ImageView iv_customer_emphasis;
		public TextView tv_customer_name;
		public TextView tv_customer_past;
		public TextView tv_customer_received;
		public TextView tv_customer_recommend;
		public ImageView iv_customer_loginclient;
		public ImageView iv_customer_loginclient_pc;
		public ImageView iv_customer_myshowing;
		public TextView tv_customer_detail;
		public ImageView iv_customer_call;
		public ImageView iv_customer_chat;

		public ItemHolder(View v) {
			iv_customer_icon = (ImageView) v.findViewById(R.id.iv_customer_icon);
			iv_customer_emphasis = (ImageView) v.findViewById(R.id.iv_customer_emphasis);
			tv_customer_name = (TextView) v.findViewById(R.id.tv_customer_name);
			tv_customer_past = (TextView) v.findViewById(R.id.tv_customer_past);
			tv_customer_received = (TextView) v.findViewById(R.id.tv_customer_received);
			tv_customer_recommend = (TextView) v.findViewById(R.id.tv_customer_recommend);
			iv_customer_loginclient = (ImageView) v.findViewById(R.id.iv_customer_loginclient);
			iv_customer_loginclient_pc = (ImageView) v.findViewById(R.id.iv_customer_loginclient_pc);
			iv_customer_myshowing = (ImageView) v.findViewById(R.id.iv_customer_myshowing);
			tv_customer_detail = (TextView) v.findViewById(R.id.tv_customer_detail);
			iv_customer_call = (ImageView) v.findViewById(R.id.iv_customer_call);
			iv_customer_chat = (ImageView) v.findViewById(R.id.iv_customer_chat);
		}
	}
	
}
