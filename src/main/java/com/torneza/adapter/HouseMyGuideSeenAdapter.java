/*
 * Binds guided-viewing records to rows that show the customer name, date, weekday, time range and
 * feedback, with chat, SMS and call buttons. getView reuses an ItemHolder from the row's tag and
 * rebuilds the container's margins from the row's position. It then gives each button a listener
 * that passes the position, item and tapped view to the constructor's listener.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.itf.OnItemClickListener;
import com.torneza.structure.HouseMineLookResultList;
import com.torneza.util.DateUtil;
import com.torneza.util.DensityUtil;
import com.torneza.util.Tools;
import com.torneza.util.Util;

public class HouseMyGuideSeenAdapter extends BaseListAdapter<HouseMineLookResultList> {
	private OnItemClickListener<HouseMineLookResultList> onItemClickListener;

	public HouseMyGuideSeenAdapter(Context context, OnItemClickListener<HouseMineLookResultList> onItemClickListener) {
		super(context);
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.house_my_guide_seen_item, parent, false);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (ItemHolder) convertView.getTag();

		HouseMineLookResultList item = getItem(position);
		// New params are built on each bind because a recycled row may still carry the margins of
		// another position, which could leave a stray bottom margin. Each side is 10dp converted
		// by DensityUtil.dip2px, except the bottom, which is 0 on every row but the last.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// the last item also gets a bottom margin
		if(position == getCount() - 1) {
			params.setMargins(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
		} else {
			params.setMargins(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), 0);
		}
		holder.ll_container.setLayoutParams(params);
		holder.tv_customer_name.setText(Tools.trim(item.custName));
		// lookTime is divided by 1000 before formatting, e.g. 1500000000000 becomes 1500000000.
		// The same value is formatted twice: once as month-day for display, and once as a full
		// date that Util.dayForWeek turns into the weekday text.
		holder.tv_guide_seen_date.setText(DateUtil.getDateString(item.lookTime/1000, DateUtil.sdfMM_dd));
		holder.tv_guide_seen_week.setText(Util.dayForWeek(DateUtil.getDateString(item.lookTime/1000, DateUtil.sdfyyyy_MM_dd)));
		// The start and end times are joined with "-", e.g. "14:00" and "15:00" give
		// "14:00-15:00". Satisfaction and feedback are joined with a comma.
		holder.tv_guide_seen_time.setText(new StringBuilder().append(Tools.trim(item.startTime)).append("-").append(Tools.trim(item.endTime)).toString());
		holder.tv_guide_seen_content.setText(new StringBuilder().append(Tools.trim(item.satisFaction)).append(",").append(Tools.trim(item.feedback)).toString());
		// Each of the three buttons gets its own listener for the same item; the view passed to
		// onClick tells which button was pressed.
		holder.tv_chat.setOnClickListener(new MyClickListener(position, item));
		holder.tv_sms.setOnClickListener(new MyClickListener(position, item));
		holder.tv_call.setOnClickListener(new MyClickListener(position, item));
		return convertView;
	}

	private class MyClickListener implements View.OnClickListener {
		private int position;
		private HouseMineLookResultList item;

		public MyClickListener(int position, HouseMineLookResultList item) {
			this.position = position;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// With no listener given to the constructor, taps do nothing.
			if(onItemClickListener != null) {
				onItemClickListener.onItemClick(position, item, v);
			}
		}
	}

	private static class ItemHolder {
		public LinearLayout ll_container;
		public TextView tv_customer_name;
		public TextView tv_guide_seen_date;
		public TextView tv_guide_seen_week;
		public TextView tv_guide_seen_time;
		public TextView tv_guide_seen_content;
		public TextView tv_chat;
		public TextView tv_sms;
		public TextView tv_call;

		public ItemHolder(View v) {
			ll_container = (LinearLayout) v.findViewById(R.id.ll_container);
			tv_customer_name = (TextView) v.findViewById(R.id.tv_customer_name);
			tv_guide_seen_date = (TextView) v.findViewById(R.id.tv_guide_seen_date);
			tv_guide_seen_week = (TextView) v.findViewById(R.id.tv_guide_seen_week);
			tv_guide_seen_time = (TextView) v.findViewById(R.id.tv_guide_seen_time);
			tv_guide_seen_content = (TextView) v.findViewById(R.id.tv_guide_seen_content);
			tv_chat = (TextView) v.findViewById(R.id.tv_chat);
			tv_sms = (TextView) v.findViewById(R.id.tv_sms);
			tv_call = (TextView) v.findViewById(R.id.tv_call);
		}
	}
}
