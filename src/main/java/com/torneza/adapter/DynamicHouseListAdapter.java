/*
 * Builds the house-source activity feed. Each row shows the estate picture, a count badge, the
 * estate name, an activity label with its date, and a summary of price, area and layout. The
 * isDeal() flag chooses total price or monthly rent, with the matching unit. The adapter shares
 * main_dynamic_list_item with DynamicCustomerListAdapter, but it loads the icon from the record's
 * image URL and leaves the label blank for unknown types.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.structure.DynamicHouseSourceInfo;
import com.torneza.util.DateUtil;
import com.torneza.util.DynamicUtil;
import com.torneza.util.Tools;

public class DynamicHouseListAdapter extends
		BaseListAdapter<DynamicHouseSourceInfo> {

	public DynamicHouseListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.main_dynamic_list_item, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		DynamicHouseSourceInfo data = getDatas().get(position);

		// dynamic icon
		imageLoader.displayImage(Tools.trim(data.imgUrl),
				holder.iv_dynamic_type, options);
		// The badge shows the dynamicCount string only when it parses to more than 0: "5" reads 5,
		// and "0" hides the badge.
		if (DynamicUtil.stringToInteger(data.dynamicCount) > 0) {
			holder.tv_point.setVisibility(View.VISIBLE);
			holder.tv_point.setText(data.dynamicCount);
		} else {
			holder.tv_point.setVisibility(View.GONE);
		}

		// house name
		holder.tv_dynamic_type.setText(Tools.trim(data.resblockName));

		// dynamic label and date
		String[] labels = context.getResources().getStringArray(
				R.array.house_source_dynamic);
		// dynamicType is 1-based; "2" maps to labels[1]. A missing, non-numeric or unknown type
		// leaves the label blank.
		int dynamicType = DynamicUtil.stringToInteger(data.dynamicType);
		holder.tv_dynamic_label.setText(dynamicType > 0 && dynamicType <= labels.length ? labels[dynamicType - 1] : "");
		holder.tv_dynamic_date.setText(DateUtil.getDateString(
				data.createdTime / 1000, DateUtil.sdfMM_dd));

		// dynamic content
		StringBuffer dynamicContent = new StringBuffer();
		// isDeal() picks both the price field and its unit: totalPrice with the total-price unit,
		// or rentMonthPrice with the rent unit.
		dynamicContent.append(MyApplication.getInstance().sharedPreferencesFactory
				.isDeal() ? DynamicUtil.trimInteger(data.totalPrice)
				: DynamicUtil.trimInteger(data.rentMonthPrice));
		dynamicContent
				.append(MyApplication.getInstance().sharedPreferencesFactory
						.isDeal() ? context
						.getString(R.string.house_total_prices_unit) : context
						.getString(R.string.dynamic_house_price_unit));
		dynamicContent.append("\t");
		dynamicContent.append(DynamicUtil.trimInteger(data.buildSize));
		dynamicContent.append(context.getString(R.string.dynamic_house_area_unit));
		dynamicContent.append("\t");
		// houseRoomType is split on the dash, so "3-2" becomes 3, room unit, 2, hall unit. An
		// empty value, or one without a dash, adds nothing after the last tab.
		if (!Tools.isEmpty(data.houseRoomType)) {
			if (data.houseRoomType.contains("-")) {
				dynamicContent.append(data.houseRoomType.split("-")[0]);
				dynamicContent.append(context.getString(R.string.dynamic_house_room_unit));
				dynamicContent.append(data.houseRoomType.split("-")[1]);
				dynamicContent.append(context.getString(R.string.dynamic_house_hall_unit));
			}
		}
		holder.tv_dynamic_content.setText(dynamicContent.toString());

		return convertView;
	}

	/**
	 * Holds the six views of the shared feed layout; tv_point is the count badge.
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
