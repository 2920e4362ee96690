/*
 * Shows an owner's address, name, mobile, home phone and email, along with a line counting
 * viewings. Call and SMS icons are exposed only while viewings remain. Any icon tap closes the
 * dialog and hands the whole data object and the tapped view to the listener. Null data makes the
 * dialog close right after creation.
 */
package com.torneza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.itf.OnItemClickListener;
import com.torneza.structure.HousePropertyResultInfo;
import com.torneza.util.Tools;
import com.torneza.util.UIUtils;

/**
 * 二手房房源业主信息
 * 
 */
public class PropertyAddressDialog extends Dialog implements android.view.View.OnClickListener {

	private TextView tv_look_count;
	private TextView tv_address;
	private TextView tv_owner_name;
	private TextView tv_phone;
	private TextView tv_tele;
	private TextView tv_email;
	private ImageView iv_sms;
	private ImageView iv_phone_call;
	private ImageView iv_tele_call;

	private HousePropertyResultInfo data;

	private OnItemClickListener<HousePropertyResultInfo> onItemClickListener;

	public PropertyAddressDialog(Context context, HousePropertyResultInfo data, OnItemClickListener<HousePropertyResultInfo> onItemClickListener) {
		super(context, R.style.dialog);
		this.data = data;
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_property_address);
		init();
		if (data != null) {
			initData(data);
		} else {
			dismiss();
		}
	}

	private void init() {
		tv_look_count = (TextView) findViewById(R.id.tv_look_count);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_owner_name = (TextView) findViewById(R.id.tv_owner_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_tele = (TextView) findViewById(R.id.tv_tele);
		tv_email = (TextView) findViewById(R.id.tv_email);
		iv_sms = (ImageView) findViewById(R.id.iv_sms);
		iv_phone_call = (ImageView) findViewById(R.id.iv_phone_call);
		iv_tele_call = (ImageView) findViewById(R.id.iv_tele_call);
	}

	private void initData(HousePropertyResultInfo data) {
		StringBuffer lookCount = new StringBuffer();
		// Builds today's count, a label, a slash, then the remaining count and the same label. For
		// example, todayShowCount 2 and surplusShowCount 3 give "2<label>/3<label>".
		lookCount.append(data.todayShowCount).append(UIUtils.getString(R.string.house_detail_more_property_look_count)).append("/")
				.append(data.surplusShowCount).append(UIUtils.getString(R.string.house_detail_more_property_look_count));
		tv_look_count.setText(lookCount.toString());
		// Address and owner name are shown whenever they are present, falling back to the unknown
		// text. They do not depend on the remaining count.
		tv_address.setText(!Tools.isEmpty(data.houseAddress) ? data.houseAddress : UIUtils.getString(R.string.house_detail_more_property_unknown));
		tv_owner_name.setText(!Tools.isEmpty(data.ownerName) ? data.ownerName : UIUtils.getString(R.string.house_detail_more_property_unknown));
		// Mobile, home phone and email are revealed only when present and surplusShowCount is
		// above zero. At 0, all three show the unknown1 text even if the data holds values.
		tv_phone.setText(!Tools.isEmpty(data.mobilePhone) && (data.surplusShowCount > 0) ? data.mobilePhone : UIUtils.getString(R.string.house_detail_more_property_unknown1));
		tv_tele.setText(!Tools.isEmpty(data.homePhone) && (data.surplusShowCount > 0) ? data.homePhone : UIUtils.getString(R.string.house_detail_more_property_unknown1));
		tv_email.setText(!Tools.isEmpty(data.email) && (data.surplusShowCount > 0) ? data.email : UIUtils.getString(R.string.house_detail_more_property_unknown1));

		// Uses the same rule as the text, written as < 1: with no mobile or no remaining viewings,
		// both the call and SMS icons are hidden.
		if (Tools.isEmpty(data.mobilePhone) || data.surplusShowCount < 1) {
			iv_phone_call.setVisibility(View.GONE);
			iv_sms.setVisibility(View.GONE);
		}

		if (Tools.isEmpty(data.homePhone) || data.surplusShowCount < 1) {
			iv_tele_call.setVisibility(View.GONE);
		}

		// Listeners are set even on hidden icons, but a GONE view receives no taps.
		iv_phone_call.setOnClickListener(this);
		iv_sms.setOnClickListener(this);
		iv_tele_call.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(0, data, v);
		}
	}
}
