/*
 * Binds colleagues' viewing records to rows showing the date, weekday, time range and who led the
 * viewing. getView reuses an ItemHolder from the row's tag and shortens the times for display.
 * Rows led by someone else get a tappable name that reports the position, item and view to the
 * constructor's listener. The user's own rows show a fixed label with no click handler.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.itf.OnItemClickListener;
import com.torneza.structure.HouseAllLookResultList;
import com.torneza.util.Tools;

public class HouseWorkmateGuideSeenAdapter extends BaseListAdapter<HouseAllLookResultList> {
	private OnItemClickListener<HouseAllLookResultList> onItemClickListener;

	public HouseWorkmateGuideSeenAdapter(Context context, OnItemClickListener<HouseAllLookResultList> onItemClickListener) {
		super(context);
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.house_workmate_guide_seen_item, parent, false);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (ItemHolder) convertView.getTag();

		HouseAllLookResultList item = getItem(position);
		
		holder.tv_guide_seen_date.setText(Tools.trim(item.lookDate));
		holder.tv_guide_seen_week.setText(Tools.trim(item.week));
		
		// times come as HH:mm:ss; show only HH:mm
		String startTime = "";
		String endTime = "";
		// Only a value of exactly 8 characters is cut, losing its last 3, e.g. "09:30:00" gives
		// "09:30". Null or any other length leaves an empty string, so the range can read just
		// "-".
		if(item.startTime != null && item.startTime.length() == 8){
			startTime = item.startTime.substring(0, item.startTime.length() - 3);
		}
		if(item.endTime != null && item.endTime.length() == 8){
			endTime = item.endTime.substring(0, item.endTime.length() - 3);
		}
		
		holder.tv_guide_seen_time.setText(new StringBuilder().append(startTime).append("-").append(endTime).toString());
		
		// isMeLook "1" marks the user's own viewing. The background, listener and text are all
		// reset, so a recycled row never keeps a colleague's clickable name.
		if("1".equals(item.isMeLook)) {
			holder.tv_workmate_name.setBackgroundResource(R.color.transparent);
			holder.tv_workmate_name.setOnClickListener(null);
			holder.tv_workmate_name.setText(R.string.house_detail_dynamic_follow_name);
		} else {
			holder.tv_workmate_name.setBackgroundResource(R.drawable.icon_user_bg);
			holder.tv_workmate_name.setOnClickListener(new MyClickListener(position, item));
			holder.tv_workmate_name.setText(Tools.trim(item.userName));
		}
		
		return convertView;
	}

	/**
	 * Captures the position and item at bind time and forwards them with the tapped view; taps are
	 * ignored when no listener was given.
	 */
	private class MyClickListener implements View.OnClickListener {
		private int position;
		private HouseAllLookResultList item;

		public MyClickListener(int position, HouseAllLookResultList item) {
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
		public TextView tv_guide_seen_date;
		public TextView tv_guide_seen_week;
		public TextView tv_guide_seen_time;
		public TextView tv_workmate_name;

		public ItemHolder(View v) {
			tv_guide_seen_date = (TextView) v.findViewById(R.id.tv_guide_seen_date);
			tv_guide_seen_week = (TextView) v.findViewById(R.id.tv_guide_seen_week);
			tv_guide_seen_time = (TextView) v.findViewById(R.id.tv_guide_seen_time);
			tv_workmate_name = (TextView) v.findViewById(R.id.tv_workmate_name);
		}
	}
}
