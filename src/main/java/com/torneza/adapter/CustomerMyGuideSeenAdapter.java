/*
 * Binds each viewing record to a row with the customer's feedback, a nested list of the houses
 * viewed, and the viewing date with its time range. The houses come from the record's sameList:
 * each entry goes through CustomerMyGuideSeenInfoAdapter, and the returned views are added to a
 * LinearLayout inside the row.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.structure.ShowingInfoForMe;
import com.torneza.util.Tools;

public class CustomerMyGuideSeenAdapter extends BaseListAdapter<ShowingInfoForMe> {

	public CustomerMyGuideSeenAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		// The holder is made once per inflated row and kept as its tag, so a recycled row skips
		// the view lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.customer_my_guide_seen_item, parent, false);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		
		ShowingInfoForMe data = getItem(position);
		holder.tv_customer_reply.setText(Tools.trim(data.feedBack));
		holder.tv_read_status.setVisibility(View.GONE);
		
		// A recycled row still holds the house views of its earlier record, so they are removed
		// before new ones are added.
		holder.ll_guide_seen_house.removeAllViews();
		if(data.sameList != null && data.sameList.size() > 0){
			holder.ll_guide_seen_house.setVisibility(View.VISIBLE);
			
			CustomerMyGuideSeenInfoAdapter houseAdapter = new CustomerMyGuideSeenInfoAdapter(context);
			houseAdapter.setDatas(data.sameList);
			// Each child view is built with a null convertView, so every house view is inflated
			// fresh; three entries add three views.
			for(int i=0;i<data.sameList.size();i++){
				View v = houseAdapter.getView(i, null, holder.ll_guide_seen_house);
				holder.ll_guide_seen_house.addView(v);
			}
		}else{
			holder.ll_guide_seen_house.setVisibility(View.GONE);
		}
		
		// With startTime 9:00 and endTime 10:00, this shows lookDate, two tabs, then 9:00-10:00.
		holder.tv_guide_seen_date.setText(data.lookDate+"\t\t"+data.startTime+"-"+data.endTime);
		
		return convertView;
	}

	private static class ItemHolder {
		public TextView tv_customer_reply;
		public TextView tv_read_status;
		public LinearLayout ll_guide_seen_house;
		public TextView tv_guide_seen_date;

		public ItemHolder(View v) {
			tv_customer_reply = (TextView) v
					.findViewById(R.id.tv_customer_reply);
			tv_read_status = (TextView) v.findViewById(R.id.tv_read_status);
			ll_guide_seen_house = (LinearLayout) v
					.findViewById(R.id.ll_guide_seen_house);
			tv_guide_seen_date = (TextView) v
					.findViewById(R.id.tv_guide_seen_date);
		}
	}
}
