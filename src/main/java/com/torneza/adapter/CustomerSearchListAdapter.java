/*
 * Shows each saved customer search as a card with business area, price, area, room type and search
 * keyword, all taken as text from CustomerPathwaySearchFormList. Rows reuse an inflated view
 * through a holder stored in its tag, and get their margins by position.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.structure.CustomerPathwaySearchFormList;
import com.torneza.util.DensityUtil;
import com.torneza.util.Tools;

public class CustomerSearchListAdapter extends
		BaseListAdapter<CustomerPathwaySearchFormList> {

	public CustomerSearchListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		// The holder is made only on a fresh inflation and is read back from the tag when the list
		// recycles a row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.customer_search_list_item,
					parent, false);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		CustomerPathwaySearchFormList data = getItem(position);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Every card gets 10dp left, top and right margins, and only the last also gets a 10dp
		// bottom margin. With four cards, only position 3 has the bottom margin.
		if (position == getCount() - 1) {
			layoutParams.setMargins(DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10));
		} else {
			layoutParams.setMargins(DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10), 0);
		}
		holder.ll_container.setLayoutParams(layoutParams);

		// business area
		holder.tv_business_area.setText(Tools.trim(data.bizcircle));
		// Values are shown as stored, with no units appended, unlike the dynamic list adapters.
		holder.tv_price.setText(Tools.trim(data.price));
		holder.tv_area.setText(Tools.trim(data.buildSize));
		holder.tv_house_type.setText(Tools.trim(data.roomType));
		holder.tv_keyword.setText(Tools.trim(data.searchWord));
		return convertView;
	}

	/**
	 * Caches the container whose layout params carry the margins, plus the five text views.
	 */
	private static class ItemHolder {
		public LinearLayout ll_container;
		public TextView tv_business_area;
		public TextView tv_price;
		public TextView tv_area;
		public TextView tv_house_type;
		public TextView tv_keyword;

		public ItemHolder(View v) {
			ll_container = (LinearLayout) v.findViewById(R.id.ll_container);
			tv_business_area = (TextView) v
					.findViewById(R.id.tv_business_area);
			tv_price = (TextView) v.findViewById(R.id.tv_price);
			tv_area = (TextView) v.findViewById(R.id.tv_area);
			tv_house_type = (TextView) v.findViewById(R.id.tv_house_type);
			tv_keyword = (TextView) v.findViewById(R.id.tv_keyword);
		}
	}
}
