/*
 * Shows a house's maintainer (from holderData) and key holder (from rolerData), with a call icon
 * for each and a chat icon for the maintainer. Any icon tap sends one string to the listener and
 * closes the dialog: a phone number for calls, or holderCode for chat. If both data objects are
 * null, the dialog dismisses itself after creation.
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
import com.torneza.structure.HouseDetailResultInfo;
import com.torneza.structure.HouseHolderResultInfo;
import com.torneza.util.Tools;

public class HouseRolerDialog extends Dialog implements android.view.View.OnClickListener {

	private HouseDetailResultInfo rolerData;
	private HouseHolderResultInfo holderData;

	private OnItemClickListener<String> onItemClickListener;

	private TextView tv_maintain;
	private TextView tv_roler_phone;

	private ImageView iv_maintain_tele;
	private ImageView iv_roler_phone;
	private ImageView iv_maintain_chat;
	private TextView tv_maintain_tele;
	private TextView tv_roler;

	public HouseRolerDialog(Context context, HouseHolderResultInfo holderData, HouseDetailResultInfo rolerData,
			OnItemClickListener<String> onItemClickListener) {
		super(context, R.style.dialog);
		this.rolerData = rolerData;
		this.holderData = holderData;
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_house_roler);
		init();
		// Listeners are attached to all three icons whenever either object exists; initData
		// decides which icons become visible.
		if (rolerData != null || holderData != null) {
			iv_maintain_tele.setOnClickListener(this);
			iv_maintain_chat.setOnClickListener(this);
			iv_roler_phone.setOnClickListener(this);
			initData(holderData, rolerData);
		} else {
			dismiss();
		}
	}

	private void init() {
		tv_maintain = (TextView) findViewById(R.id.tv_maintain);
		tv_maintain_tele = (TextView) findViewById(R.id.tv_maintain_tele);
		tv_roler = (TextView) findViewById(R.id.tv_roler);
		tv_roler_phone = (TextView) findViewById(R.id.tv_roler_phone);

		iv_maintain_tele = (ImageView) findViewById(R.id.iv_maintain_tele);
		iv_maintain_chat = (ImageView) findViewById(R.id.iv_maintain_chat);
		iv_roler_phone = (ImageView) findViewById(R.id.iv_roler_phone);
	}

	private void initData(HouseHolderResultInfo holder, HouseDetailResultInfo rolerData) {
		if (holder != null) {
			if (!Tools.isEmpty(holder.holderName)) {
				tv_maintain.setText(Tools.trim(holder.holderName));

			}
			if (!Tools.isEmpty(holder.orgName)) {
				// Appends the organisation in brackets after the name, e.g. name A and org B give
				// "A(B)". If there is no name, the bracket is appended to whatever text the view
				// already has.
				tv_maintain.append("(" + Tools.trim(holder.orgName) + ")");
			}
			if (!Tools.isEmpty(holder.mobile)) {
				tv_maintain_tele.setText(Tools.trim(holder.mobile));
				iv_maintain_tele.setVisibility(View.VISIBLE);
			}
			// The chat icon depends only on holderCode; the mobile number plays no part.
			if (!Tools.isEmpty(holder.holderCode)){
				iv_maintain_chat.setVisibility(View.VISIBLE);
			}

		}
		if (rolerData != null) {
			if (!Tools.isEmpty(rolerData.keyName)) {
				tv_roler.setText(Tools.trim(rolerData.keyName));
			}
			if (!Tools.isEmpty(rolerData.keyPhone)) {
				tv_roler_phone.setText(Tools.trim(rolerData.keyPhone));
				iv_roler_phone.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Stays empty for any view id not listed below, and is then passed to the listener as is.
		String telephoneNumber = "";
		switch (v.getId()) {
		case R.id.iv_maintain_tele:
			telephoneNumber = holderData.mobile;
			break;
		case R.id.iv_roler_phone:
			telephoneNumber = rolerData.keyPhone;
			break;
		case R.id.iv_maintain_chat:
			// The chat action reuses the same String callback, so the value here is holderCode
			// rather than a phone number; the listener must check the view id.
			telephoneNumber = holderData.holderCode;
			break;
		default:
			break;
		}
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(0, telephoneNumber, v);
		}
		dismiss();
	}
}
