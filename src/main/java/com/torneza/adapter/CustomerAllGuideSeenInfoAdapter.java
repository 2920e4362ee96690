/*
 * Renders one line per record, showing the bizcircle name and a price. CustomerAllGuideSeenAdapter
 * asks for each of these views without recycling them. The deal flag in shared preferences picks
 * the unit string, which price field is read, and the spread applied around that price.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.structure.ShowingInfoForOther;
import com.torneza.util.Tools;
import com.torneza.util.UIUtils;

public class CustomerAllGuideSeenInfoAdapter extends
		BaseListAdapter<ShowingInfoForOther> {

	public CustomerAllGuideSeenInfoAdapter(Context context) {
		super(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemHolder holder;
		View resultView = convertView;
		if (convertView == null) {
			resultView = mInflater.inflate(
					R.layout.customer_all_guide_seen_info_item, parent, false);
			holder = new ItemHolder(resultView);
			resultView.setTag(holder);
		} else {
			holder = (ItemHolder) resultView.getTag();
		}

		final ShowingInfoForOther item = getItem(position);

		holder.tv_house_name.setText(Tools.trim(item.bizcircleName));

		String unit;
		if (MyApplication.getInstance().sharedPreferencesFactory.isDeal()) {
			unit = UIUtils.getString(R.string.house_total_prices_unit);
		} else {
			unit = UIUtils.getString(R.string.dynamic_house_price_unit);
		}

		double price;
		if (MyApplication.getInstance().sharedPreferencesFactory.isDeal()) {
			price = item.totalPrice;
		} else {
			price = item.rentMonthPrice;
		}

		// The spread is 25 for deal records and 200 otherwise. It widens the shown price into a
		// range when the record is not the user's own.
		int difference;
		if (MyApplication.getInstance().sharedPreferencesFactory.isDeal()) {
			difference = 25;
		} else {
			difference = 200;
		}

		// The int cast drops the fraction. For example, a rent of 3150.7 with a spread of 200
		// shows as 3150 when isMeLook is 1. Otherwise it shows as 2950-3350, since 3150 minus 200
		// is 2950 and 3150 plus 200 is 3350.
		if (item.isMeLook == 1) {
			holder.tv_house_price.setText((int) price + unit);
		} else {
			holder.tv_house_price.setText((((int) price) - difference) + "-"
					+ (((int) price) + difference) + unit);
		}

		return resultView;
	}

	private static class ItemHolder {
		public TextView tv_house_name;
		public TextView tv_house_price;

		public ItemHolder(final View resultView) {
			tv_house_name = (TextView) resultView
					.findViewById(R.id.tv_house_name);
			tv_house_price = (TextView) resultView
					.findViewById(R.id.tv_house_price);
		}
	}
}
