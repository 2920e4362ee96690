/*
 * Binds each house listing to a recycled list row, showing its photo, name, attention state,
 * price, size, layout and up to six label slots. getView inflates the row layout only when no view
 * is recycled, and it caches the row's children in an ItemHolder kept in the view's tag so later
 * binds reuse it. The isDeal preference, read from the application instance, picks between sale
 * and rent wording. getView and initFlags each read it again on every bind. Each optional view is
 * set to VISIBLE or GONE on every bind, so a recycled row never keeps the state of an earlier
 * item.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.structure.HouseResultList;
import com.torneza.util.DecimalUtil;
import com.torneza.util.Tools;
import com.torneza.util.UIUtils;
import com.torneza.util.Util;

/**
 * 房源列表数据适配器
 */
public class HouseListAdapter extends BaseListAdapter<HouseResultList> {

	/**
	 * The inflater, image loader, display options and data list used in getView are inherited
	 * members, not fields declared here.
	 */
	public HouseListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			// Inflating against parent with attachToRoot false lets the row's own layout params
			// apply, while the list still attaches the row itself.
			convertView = mInflater.inflate(R.layout.main_house_list_item, parent, false);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (ItemHolder) convertView.getTag();

		// position indexes straight into getDatas(), so it must be below that list's size.
		HouseResultList item = getDatas().get(position);
		imageLoader.displayImage(Tools.trim(item.titleImgUrl), holder.iv_house_icon, options);

		// Only the exact string "1" counts as followed; null or any other value gives the hidden
		// indicator and the dark star.
		if("1".equals(item.isMyAttention)) { 
			holder.iv_indicator.setVisibility(View.VISIBLE);
			holder.tv_house_attention_count.setCompoundDrawablesWithIntrinsicBounds(UIUtils.getDrawable(R.drawable.icon_star), null, null, null);
		}else{
			holder.iv_indicator.setVisibility(View.GONE);
			holder.tv_house_attention_count.setCompoundDrawablesWithIntrinsicBounds(UIUtils.getDrawable(R.drawable.icon_star_dark), null, null, null);
		}
		holder.iv_check.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		// status "0" shows the read-status icon, and isInvalid "1" shows the invalid label.
		holder.iv_read_status.setVisibility("0".equals(item.status) ? View.VISIBLE : View.GONE);
		holder.tv_invalid.setVisibility("1".equals(item.isInvalid) ? View.VISIBLE : View.GONE);
		holder.tv_house_name.setText(Tools.trim(item.resblockName));
		// A non-empty alias is appended in parentheses, e.g. name "Park View" with alias "B2"
		// gives "Park View(B2)".
		if(!Tools.isEmpty(item.houseAlias)) {
			holder.tv_house_name.append("("+item.houseAlias+")");
		}
		
		// The count is turned into text first, so setText receives characters rather than a
		// number.
		holder.tv_house_attention_count.setText(new StringBuilder().append(item.attentionCount).toString());
		
		StringBuffer strBuffer = new StringBuffer();
		// Sale mode shows the total price through DecimalUtil.floor with 1 as its second argument.
		// Rent mode rounds the monthly rent to the nearest whole number, e.g. 2499.5 shows as
		// 2500. Each value is followed by its unit string.
		if(MyApplication.getInstance().sharedPreferencesFactory.isDeal()) {
			strBuffer.append(DecimalUtil.floor(item.totalPrices, 1))
					.append(UIUtils.getString(R.string.house_total_prices_unit));
		} else {
			strBuffer.append(Math.round(item.rentMonthPrice))
			.append(UIUtils.getString(R.string.dynamic_house_price_unit));
		}
		// Size and floors follow the price, each after two tabs, so the line reads price, size
		// with unit, then layers.
		strBuffer.append("\t\t").append(DecimalUtil.floor(item.buildSize, 2)).append(UIUtils.getString(R.string.house_build_size_unit))
		.append("\t\t").append(item.layers);
		holder.tv_house_info.setText(strBuffer.toString());
		holder.tv_house_type.setText(new StringBuilder(String.valueOf(Tools.trim(item.houseType))).append("\t\t").append(Tools.trim(item.orientation)).toString());
		
		// The label slots are filled after the text fields, and initFlags reads the same isDeal
		// preference as the price line above.
		initFlags(holder,item);

		// createdTime must hold a decimal integer, because Long.parseLong throws
		// NumberFormatException on null or non-numeric text and that would abort this bind.
		holder.tv_date.setText(Util.timeDifference(Long.parseLong(item.createdTime)));
	
		return convertView;
	}

	/**
	 * Rent mode fills slots 1 to 3 and hides 4 to 6; sale mode fills slots 1 to 6, each hidden
	 * when its condition fails.
	 */
	private void initFlags(ItemHolder holder, HouseResultList houseResultList) {
		//租房展示
		if(!MyApplication.getInstance().sharedPreferencesFactory.isDeal()) {
			// In rent mode each slot has one fixed meaning: slot 1 is the key label, slot 2 is the
			// heating text itself and slot 3 is the school-district label.
			if("1".equals(houseResultList.isKey)) {
				holder.tv_house_flag_1.setText(UIUtils.getString(R.string.house_list_filter_key));
				holder.tv_house_flag_1.setVisibility(View.VISIBLE);
			} else {
				holder.tv_house_flag_1.setVisibility(View.GONE);
			}
			if(!Tools.isEmpty(houseResultList.heating)) {
				holder.tv_house_flag_2.setText(houseResultList.heating);
				holder.tv_house_flag_2.setVisibility(View.VISIBLE);
			} else {
				holder.tv_house_flag_2.setVisibility(View.GONE);
			}
			if("1".equals(houseResultList.isSchoolDistrict)) {
				holder.tv_house_flag_3.setText(UIUtils.getString(R.string.house_list_school_district));
				holder.tv_house_flag_3.setVisibility(View.VISIBLE);
			} else {
				holder.tv_house_flag_3.setVisibility(View.GONE);
			}
			// Slots 4 to 6 only carry sale labels, so rent mode hides them.
			holder.tv_house_flag_4.setVisibility(View.GONE);
			holder.tv_house_flag_5.setVisibility(View.GONE);
			holder.tv_house_flag_6.setVisibility(View.GONE);
		
		} else { // 二手房展示
			// In sale mode, slots 1 to 3 show the quick-sale, already-viewed and key labels, each
			// only when its flag is exactly "1".
			if("1".equals(houseResultList.isQuickActing)) {
				holder.tv_house_flag_1.setText(UIUtils.getString(R.string.house_list_filter_speed_pin));
				holder.tv_house_flag_1.setVisibility(View.VISIBLE);
			} else {
				holder.tv_house_flag_1.setVisibility(View.GONE);
			}
			if("1".equals(houseResultList.isHasShow)) {
				holder.tv_house_flag_2.setText(UIUtils.getString(R.string.house_detail_flag_looked));
				holder.tv_house_flag_2.setVisibility(View.VISIBLE);
			} else {
				holder.tv_house_flag_2.setVisibility(View.GONE);
			}
			if("1".equals(houseResultList.isKey)) {
				holder.tv_house_flag_3.setText(UIUtils.getString(R.string.house_list_filter_key));
				holder.tv_house_flag_3.setVisibility(View.VISIBLE);
			} else {
				holder.tv_house_flag_3.setVisibility(View.GONE);
			}
			// Slot 4 holds only one tax label, checked in order. If both isSalesTax and isSole are
			// "0" it shows the exemption label. If only isSalesTax is "0" it shows full-five, and
			// if only isSole is "0" it shows the only label. For example, isSalesTax "1" with
			// isSole "0" reaches the third branch.
			if("0".equals(houseResultList.isSalesTax) && "0".equals(houseResultList.isSole)) {
				holder.tv_house_flag_4.setText(UIUtils.getString(R.string.house_detail_flag_tax_exemption));
				holder.tv_house_flag_4.setVisibility(View.VISIBLE);
			} else if("0".equals(houseResultList.isSalesTax)) {
				holder.tv_house_flag_4.setText(UIUtils.getString(R.string.house_list_filter_full_five));
				holder.tv_house_flag_4.setVisibility(View.VISIBLE);
			} else if("0".equals(houseResultList.isSole)) {
				holder.tv_house_flag_4.setText(UIUtils.getString(R.string.house_list_filter_only));
				holder.tv_house_flag_4.setVisibility(View.VISIBLE);
			} else {
				holder.tv_house_flag_4.setVisibility(View.GONE);
			}
			if("1".equals(houseResultList.isSchoolDistrict)) {
				holder.tv_house_flag_5.setText(UIUtils.getString(R.string.house_list_school_district));
				holder.tv_house_flag_5.setVisibility(View.VISIBLE);
			} else {
				holder.tv_house_flag_5.setVisibility(View.GONE);
			}
			if("1".equals(houseResultList.isFocus)) {
				holder.tv_house_flag_6.setText(UIUtils.getString(R.string.house_list_filter_focus));
				holder.tv_house_flag_6.setVisibility(View.VISIBLE);
			} else {
				holder.tv_house_flag_6.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Holds the row's child views, found once when the row is inflated, so rebinding a recycled
	 * row needs no findViewById lookups.
	 */
	private static class ItemHolder {

		public ImageView iv_house_icon;
		public ImageView iv_indicator;
		public ImageView iv_check;
		public ImageView iv_read_status;
		public TextView tv_invalid;
		public TextView tv_house_name;
		public TextView tv_house_attention_count;
		public TextView tv_house_info;
		public TextView tv_house_type;
		public TextView tv_house_flag_1;
		public TextView tv_house_flag_2;
		public TextView tv_house_flag_3;
		public TextView tv_house_flag_4;
		public TextView tv_house_flag_5;
		public TextView tv_house_flag_6;
		public TextView tv_date;

		public ItemHolder(View v) {
			iv_house_icon = (ImageView) v.findViewById(R.id.iv_house_icon);
			iv_indicator = (ImageView) v.findViewById(R.id.iv_indicator);
			iv_check = (ImageView) v.findViewById(R.id.iv_check);
			iv_read_status = (ImageView) v.findViewById(R.id.iv_read_status);
			tv_invalid = (TextView) v.findViewById(R.id.tv_invalid);
			tv_house_name = (TextView) v.findViewById(R.id.tv_house_name);
			tv_house_attention_count = (TextView) v.findViewById(R.id.tv_house_attention_count);
			tv_house_info = (TextView) v.findViewById(R.id.tv_house_info);
			tv_house_type = (TextView) v.findViewById(R.id.tv_house_type);
			tv_house_flag_1 = (TextView) v.findViewById(R.id.tv_house_flag_1);
			tv_house_flag_2 = (TextView) v.findViewById(R.id.tv_house_flag_2);
			tv_house_flag_3 = (TextView) v.findViewById(R.id.tv_house_flag_3);
			tv_house_flag_4 = (TextView) v.findViewById(R.id.tv_house_flag_4);
			tv_house_flag_5 = (TextView) v.findViewById(R.id.tv_house_flag_5);
			tv_house_flag_6 = (TextView) v.findViewById(R.id.tv_house_flag_6);
			tv_date = (TextView) v.findViewById(R.id.tv_date);
		}
	}

}
