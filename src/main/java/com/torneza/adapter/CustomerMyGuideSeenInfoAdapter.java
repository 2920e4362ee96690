/*
 * Renders one house row per ShowingInfoForMe: picture, satisfaction label, estate name, price,
 * optional unit price, room layout, area and a divider. The stored isDeal() flag picks the mode:
 * total price with the unit price shown, or monthly rent with the unit price hidden.
 * CustomerMyGuideSeenAdapter drives it by calling getView for each entry with no convertView.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.structure.ShowingInfoForMe;
import com.torneza.util.DecimalUtil;
import com.torneza.util.Tools;
import com.torneza.util.UIUtils;

public class CustomerMyGuideSeenInfoAdapter extends
		BaseListAdapter<ShowingInfoForMe> {

	public CustomerMyGuideSeenInfoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.customer_my_guide_seen_info_item, parent, false);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		
		ShowingInfoForMe data = getItem(position);
		
		imageLoader.displayImage(data.titlePicImg,
				holder.iv_house_icon, options);
		holder.tv_label.setText(Tools.trim(data.satisfaction));
		holder.tv_house_name.setText(Tools.trim(data.resblockName));
		String price_unit = "";
		// isDeal() is read here and twice more below. Together these reads choose the price unit,
		// which price field is shown and whether the unit-price line is visible.
		if (MyApplication.getInstance().sharedPreferencesFactory.isDeal()) {
			price_unit = UIUtils
					.getString(R.string.house_total_prices_unit);
		} else {
			price_unit = UIUtils.getString(R.string.dynamic_house_price_unit);
		}
		double price = MyApplication.getInstance().sharedPreferencesFactory
				.isDeal() ? data.totalPrice : data.rentMonthPrice;
		// The int cast truncates rather than rounds, so a price of 123.9 shows as 123 followed by
		// the unit.
		holder.tv_house_price.setText(((int) price) + price_unit);
		if (MyApplication.getInstance().sharedPreferencesFactory.isDeal()) {
			holder.tv_house_unit_price.setVisibility(View.VISIBLE);
			// unitPrice is scaled by 10000 and then truncated: 3.45678 becomes 34567.8 and shows
			// as 34567. The unit string, a slash and the area unit follow.
			holder.tv_house_unit_price.setText(((int) (data.unitPrice * 10000))
					+ UIUtils.getString(R.string.house_unit_prices_unit)
					+ "/"
					+ UIUtils.getString(R.string.house_list_filter_area_unit));
		} else {
			holder.tv_house_unit_price.setVisibility(View.GONE);
		}
		// The layout reads as bedroom count, room unit, parlor count, hall unit; two bedrooms and
		// one parlor give 2, room unit, 1, hall unit.
		holder.tv_house_type.setText(data.bedroomAmount
				+ UIUtils.getString(R.string.dynamic_house_room_unit)
				+ data.parlorAmount
				+ UIUtils.getString(R.string.dynamic_house_hall_unit));
		holder.tv_house_area.setText(DecimalUtil.floor(data.buildSize, 2)
				+ UIUtils.getString(R.string.house_list_filter_area_unit));
		
		// The divider is hidden only on the last position: with three entries, positions 0 and 1
		// show it and position 2 does not.
		holder.iv_line.setVisibility(position == getCount() - 1 ? View.GONE
				: View.VISIBLE);
		
		return convertView;
	}

	private static class ItemHolder {
		public ImageView iv_house_icon;
		public TextView tv_label;
		public TextView tv_house_name;
		public TextView tv_house_price;
		public TextView tv_house_unit_price;
		public TextView tv_house_type;
		public TextView tv_house_area;
		public ImageView iv_line;

		public ItemHolder(View v) {
			iv_house_icon = (ImageView) v.findViewById(R.id.iv_house_icon);
			tv_label = (TextView) v.findViewById(R.id.tv_label);
			tv_house_name = (TextView) v.findViewById(R.id.tv_house_name);
			tv_house_price = (TextView) v.findViewById(R.id.tv_house_price);
			tv_house_unit_price = (TextView) v
					.findViewById(R.id.tv_house_unit_price);
			tv_house_type = (TextView) v.findViewById(R.id.tv_house_type);
			tv_house_area = (TextView) v.findViewById(R.id.tv_house_area);
			iv_line = (ImageView) v.findViewById(R.id.iv_line);
		}
	}
}
