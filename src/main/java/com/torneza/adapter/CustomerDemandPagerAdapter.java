/*
 * Pages through customer demand records in a ViewPager. Each page is built from scratch in
 * instantiateItem and removed in destroyItem. With more than one record the count is
 * Integer.MAX_VALUE and positions are taken modulo the list size, so the pages wrap around without
 * end. A single record gives exactly one page. Each page shows price, room and area ranges, the
 * payment mode, orientation, district and the joined bizcircle names, and an optional click
 * listener goes on each page's container.
 */
package com.torneza.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.structure.CustomerDelBizcircleForm;
import com.torneza.structure.CustomerDelForm;
import com.torneza.structure.QuXian;
import com.torneza.util.Tools;
import com.torneza.util.UIUtils;
import com.torneza.util.Util;

import java.util.List;

public class CustomerDemandPagerAdapter extends PagerAdapter {

	private List<CustomerDelForm> data;
	private View.OnClickListener onClickListener;

	public CustomerDemandPagerAdapter(List<CustomerDelForm> data) {
		this.data = data;
	}
	
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public int getCount() {
		// Any size other than 1 gives an effectively unbounded count. For example, with 3 records,
		// page 7 shows record 7 % 3 = 1. instantiateItem needs a non-empty list, because it takes
		// the position modulo the size.
		return data.size() != 1 ? Integer.MAX_VALUE : 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with no parent, so the layout root's own params are dropped. The addView call
		// at the end supplies MATCH_PARENT for both width and height.
		View resultView = LayoutInflater.from(container.getContext()).inflate(
				R.layout.customer_demand_item, null);
		CustomerDelForm item = data.get(position % data.size());

		LinearLayout ll_container = (LinearLayout) resultView
				.findViewById(R.id.ll_container);
		TextView tv_demand_price = (TextView) resultView
				.findViewById(R.id.tv_demand_price);
		TextView tv_demand_house_type = (TextView) resultView
				.findViewById(R.id.tv_demand_house_type);
		TextView tv_demand_area = (TextView) resultView
				.findViewById(R.id.tv_demand_area);
		TextView tv_demand_pay = (TextView) resultView
				.findViewById(R.id.tv_demand_pay);
		TextView tv_demand_orientation = (TextView) resultView
				.findViewById(R.id.tv_demand_orientation);
		TextView tv_demand_city = (TextView) resultView
				.findViewById(R.id.tv_demand_city);
		TextView tv_demand_community = (TextView) resultView
				.findViewById(R.id.tv_demand_community);

		boolean isDeal = MyApplication
				.getInstance().sharedPreferencesFactory.isDeal();

		// The listener is read when each page is built. Pages created before setOnClickListener
		// was called keep whatever was set at that time.
		if (onClickListener != null) {
			ll_container.setOnClickListener(onClickListener);
		}

		String unit;
		if (isDeal) {
			unit = UIUtils.getString(R.string.house_total_prices_unit);
		} else {
			unit = UIUtils.getString(R.string.dynamic_house_price_unit);
		}

		tv_demand_price.setText(Util.round(item.minPrice)
				+ "-" + Util.round(item.maxPrice) + unit);
		tv_demand_house_type.setText(Util
				.round(item.minRooms)
				+ "-"
				+ Util.round(item.maxRooms)
				+ UIUtils.getString(R.string.dynamic_house_room_unit));
		tv_demand_area.setText(Util.round(item.minArea)
				+ "-" + Util.round(item.maxArea)
				+ UIUtils.getString(R.string.dynamic_house_area_unit));
		// Deal records show paymentMode and all other records show leasePaymentMode.
		tv_demand_pay.setText(Tools.trim(isDeal ? item.paymentMode : item.leasePaymentMode));
		tv_demand_orientation.setText(Tools.trim(item.orientation));

		// The district name sent with the record wins. Only when it is empty is districtId looked
		// up in the cached county list. When both are empty the text is left as it was inflated,
		// which is safe because every page is a new view.
		if (Tools.isEmpty(item.districtName)) {
			if (!Tools.isEmpty(item.districtId)) {
				tv_demand_city.setText(Tools.trim(getQuxianName(item.districtId)));
			}
		} else {
			tv_demand_city.setText(Tools.trim(item.districtName));
		}

		List<CustomerDelBizcircleForm> communitys = item.customerDelBizcircleForms;

		if (communitys != null) {
			StringBuffer sb = new StringBuffer();
			for (CustomerDelBizcircleForm community : communitys) {
				sb.append(community.bizcircleName);
				sb.append(",");
			}
			// Removes the trailing comma, so names A and B build "A,B," and show "A,B". An empty
			// list shows empty text. A null name is added as the text "null" by StringBuffer.
			tv_demand_community
					.setText(sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "");
		} else {
			tv_demand_community.setText("");
		}

		container.addView(resultView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return resultView;
	}

	/**
	 * Linear search of the county list kept in shared preferences, matching entityCode. Returns
	 * the first match's entityName, or an empty string when no entry matches.
	 */
	private String getQuxianName(String districtId) {
		List<QuXian> quxianList = MyApplication
				.getInstance().sharedPreferencesFactory.getCountyData();
		for (QuXian quXian : quxianList) {
			if (districtId.equals(quXian.entityCode)) {
				return quXian.entityName;
			}
		}

		return "";
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key object is the page view that instantiateItem returned, which is also why
		// isViewFromObject compares by identity.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
