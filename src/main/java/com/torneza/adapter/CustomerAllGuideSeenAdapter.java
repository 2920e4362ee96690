/*
 * Renders one row per showing record: date, weekday, time range and a role label. Rows are reused
 * through a holder stored in the view tag. Each record's sameList is drawn by building a
 * CustomerAllGuideSeenInfoAdapter and adding every one of its views straight into a LinearLayout,
 * so nested lines are inflated again on each bind. Weekday names are read once, from a string
 * array, in the constructor.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.structure.ShowingInfoForOther;
import com.torneza.util.UIUtils;

public class CustomerAllGuideSeenAdapter extends
		BaseListAdapter<ShowingInfoForOther> {
	
	private String[] weeks;
	
	public CustomerAllGuideSeenAdapter(Context context) {
		super(context);
		
		weeks = UIUtils.getStringArray(R.array.week);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemHolder holder;
		View resultView = convertView;
		if (convertView == null) {
			resultView = mInflater.inflate(
					R.layout.customer_all_guide_seen_item, parent, false);
			holder = new ItemHolder(resultView);
			resultView.setTag(holder);
		} else {
			holder = (ItemHolder) resultView.getTag();
		}

		final ShowingInfoForOther item = getItem(position);

		holder.tv_guide_date.setText(item.lookDate);
		holder.tv_guide_week.setText(item.week);
		
		
		// The last two entries of the week array get the splash colour and every other weekday
		// gets black. Both branches set a colour, so a reused row never keeps the previous row's
		// colour. The array needs at least two entries, and item.week must be non-null because
		// equals is called on it.
		if(item.week.equals(weeks[weeks.length-1])||item.week.equals(weeks[weeks.length-2])){
			holder.tv_guide_week.setTextColor(UIUtils.getColor(R.color.bg_splash));
		}else{
			holder.tv_guide_week.setTextColor(UIUtils.getColor(R.color.black));
		}
		
		holder.tv_guide_time.setText(item.startTime + "-" + item.endTime);
		
		// Cleared before refilling because a reused row still holds the child views of the item it
		// showed before.
		holder.ll_guide_seen_info.removeAllViews();
		if (item.sameList != null && item.sameList.size() > 0) {
			holder.ll_guide_seen_info.setVisibility(View.VISIBLE);
			// The inner adapter is used only to build views: each getView call passes a null
			// convertView, so nothing is recycled.
			CustomerAllGuideSeenInfoAdapter adapter = new CustomerAllGuideSeenInfoAdapter(context);
			adapter.setDatas(item.sameList);
			for (int i = 0; i < item.sameList.size(); i++) {
				holder.ll_guide_seen_info.addView(adapter.getView(i, null, holder.ll_guide_seen_info));
			}
		} else {
			holder.ll_guide_seen_info.setVisibility(View.GONE);
		}
		// An isMeLook of 1 shows the tab_setting string, and any other value shows the workmate
		// string.
		holder.tv_guide_roler.setText(item.isMeLook == 1 ? R.string.tab_setting : R.string.workmate);
		return resultView;
	}
	

	private static class ItemHolder {
		public TextView tv_guide_date;
		public TextView tv_guide_week;
		public TextView tv_guide_time;
		public LinearLayout ll_guide_seen_info;
		public TextView tv_guide_roler;
		
		public ItemHolder(final View resultView) {
			tv_guide_date = (TextView) resultView
					.findViewById(R.id.tv_guide_date);
			tv_guide_week = (TextView) resultView
					.findViewById(R.id.tv_guide_week);
			tv_guide_time = (TextView) resultView
					.findViewById(R.id.tv_guide_time);
			ll_guide_seen_info = (LinearLayout) resultView
					.findViewById(R.id.ll_guide_seen_info);
			tv_guide_roler = (TextView) resultView
					.findViewById(R.id.tv_guide_roler);
		}
	}
}
