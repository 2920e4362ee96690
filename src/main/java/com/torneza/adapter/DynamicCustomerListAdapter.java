/*
 * Builds the customer-source activity feed. Each row shows the customer's name, a summary of
 * wanted price, area and room ranges, an activity label with its date, and an icon. The label and
 * the icon both come from one index derived from dynamicType. The adapter shares the
 * main_dynamic_list_item layout with DynamicHouseListAdapter and hides the count badge that the
 * house feed uses.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.structure.DynamicCustomerSourceInfo;
import com.torneza.util.DateUtil;
import com.torneza.util.DynamicUtil;
import com.torneza.util.Tools;

public class DynamicCustomerListAdapter extends
		BaseListAdapter<DynamicCustomerSourceInfo> {

	public DynamicCustomerListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		// Inflated without a parent. The holder is stored in the tag so recycled rows skip the
		// view lookups.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.main_dynamic_list_item, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		DynamicCustomerSourceInfo data = getDatas().get(position);

		// hide dynamic count
		holder.tv_point.setVisibility(View.GONE);

		// customer name
		holder.tv_dynamic_type.setText(Tools.trim(data.custName));
		// The summary reads min-max price with unit, a tab, min-max area with unit, a tab, then
		// min-max rooms with unit. The price unit is the total-price unit when isDeal() is true
		// and the rent unit otherwise.
		StringBuffer dynamicContent = new StringBuffer();
		dynamicContent.append(DynamicUtil.trimInteger(data.priceMin) + "-"
				+ DynamicUtil.trimInteger(data.priceMax));
		dynamicContent
				.append(MyApplication.getInstance().sharedPreferencesFactory
						.isDeal() ? context
						.getString(R.string.house_total_prices_unit) : context
						.getString(R.string.dynamic_house_price_unit));
		dynamicContent.append("\t");
		dynamicContent.append(DynamicUtil.trimInteger(data.buildSizeMin) + "-"
				+ DynamicUtil.trimInteger(data.buildSizeMax));
		dynamicContent.append(context.getString(R.string.dynamic_house_area_unit));
		dynamicContent.append("\t");
		dynamicContent.append(DynamicUtil.trimInteger(data.roomMin) + "-"
				+ DynamicUtil.trimInteger(data.roomMax));
		dynamicContent.append(context.getString(R.string.dynamic_house_room_unit));
		holder.tv_dynamic_content.setText(dynamicContent.toString());

		// dynamic label and date
		int dynamicLabelIndex = 0;
		// dynamicType is 1-based, so "3" maps to index 2. Values of 0 or below, and values above
		// the array length, fall back to index 0.
		int dynamicType = DynamicUtil.stringToInteger(data.dynamicType);
		String[] labels = context.getResources().getStringArray(R.array.customer_source_dynamic);
		if (dynamicType > 0 && dynamicType <= labels.length) {
			dynamicLabelIndex = dynamicType - 1;
		}
		holder.tv_dynamic_label.setText(labels[dynamicLabelIndex]);
		holder.tv_dynamic_date.setText(DateUtil.getDateString(
				data.createdTime / 1000, DateUtil.sdfMM_dd));

		// dynamic type icon
		if (dynamicLabelIndex == 1) {
			// The icon follows the resolved index, not the raw type. Index 1 (type 2) and index 2
			// (type 3) get their own icons. Index 0, including the fallback for unknown types,
			// uses the detail icon.
			holder.iv_dynamic_type
					.setImageResource(R.drawable.icon_customer_recommend_dynamic);
		} else if (dynamicLabelIndex == 2) {
			holder.iv_dynamic_type
					.setImageResource(R.drawable.icon_customer_look_dynamic);
		} else {
			holder.iv_dynamic_type
					.setImageResource(R.drawable.icon_customer_detail_dynamic);
		}

		return convertView;
	}

	/**
	 * Holds the same six views as the house feed holder, since both use main_dynamic_list_item.
	 */
	private static class ItemHolder {
		public ImageView iv_dynamic_type;
		public TextView tv_point;
		public TextView tv_dynamic_type;
		public TextView tv_dynamic_content;
		public TextView tv_dynamic_label;
		public TextView tv_dynamic_date;

		public ItemHolder(View v) {
			iv_dynamic_type = (ImageView) v.findViewById(R.id.iv_dynamic_type);
			tv_point = (TextView) v.findViewById(R.id.tv_point);
			tv_dynamic_type = (TextView) v.findViewById(R.id.tv_dynamic_type);
			tv_dynamic_content = (TextView) v
					.findViewById(R.id.tv_dynamic_content);
			tv_dynamic_label = (TextView) v.findViewById(R.id.tv_dynamic_label);
			tv_dynamic_date = (TextView) v.findViewById(R.id.tv_dynamic_date);
		}
	}
}
