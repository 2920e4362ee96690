/*
 * Shows the store that holds a house's key and the person who holds it, each with a phone icon.
 * Tapping an icon reports that phone number to the caller's listener and closes the dialog.
 * onCreate looks up the views and fills them through initData from whichever of the two data
 * objects is non-null. It closes at once when both are null.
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
import com.torneza.util.Tools;

/**
 * 看房时间Dialog
 * 
 */
public class HouseLookTimeDialog extends Dialog implements android.view.View.OnClickListener {

	private HouseDetailResultInfo rolerData;
	private HouseDetailResultInfo.Keyform keyform;

	private OnItemClickListener<String > onItemClickListener;

	private TextView tv_instore;
	private TextView tv_roler_phone;

	private ImageView iv_maintain_tele;
	private ImageView iv_roler_phone;
	private TextView tv_instore_tele;
	private TextView tv_roler;

	public HouseLookTimeDialog(Context context, HouseDetailResultInfo.Keyform keyform,
			HouseDetailResultInfo rolerData, OnItemClickListener<String> onItemClickListener) {
		super(context, R.style.dialog);
		this.rolerData = rolerData;
		this.keyform = keyform;
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_house_look_time);
		init();
		// Either source alone is enough, because initData null-checks each one separately.
		if (rolerData != null || keyform != null) {
			iv_maintain_tele.setOnClickListener(this);
			iv_roler_phone.setOnClickListener(this);
			initData(keyform, rolerData);
		} else {
			dismiss();
		}
	}

	private void init() {
		tv_instore = (TextView) findViewById(R.id.tv_instore);
		tv_instore_tele = (TextView) findViewById(R.id.tv_instore_tele);
		tv_roler = (TextView) findViewById(R.id.tv_roler);
		tv_roler_phone = (TextView) findViewById(R.id.tv_roler_phone);

		iv_maintain_tele = (ImageView) findViewById(R.id.iv_maintain_tele);
		iv_roler_phone = (ImageView) findViewById(R.id.iv_roler_phone);
	}

	private void initData(HouseDetailResultInfo.Keyform keyform, HouseDetailResultInfo rolerData) {
		if (keyform != null) {
			if (!Tools.isEmpty(keyform.inStoreName)) {
				tv_instore.setText(Tools.trim(keyform.inStoreName));
				
			}
			if (!Tools.isEmpty(keyform.storePhone)) {
				tv_instore_tele.setText(Tools.trim(keyform.storePhone));
				// An icon is made visible only when its number is non-empty; otherwise it keeps
				// the visibility set in the layout.
				iv_maintain_tele.setVisibility(View.VISIBLE);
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
		// Stays empty for any other view id, so in that case the listener receives an empty
		// string.
		String telephoneNumber = "";
		switch (v.getId()) {
		case R.id.iv_maintain_tele:
			telephoneNumber = keyform.storePhone;
			break;
		case R.id.iv_roler_phone:
			telephoneNumber = rolerData.keyPhone;
			break;
		default:
			break;
		}
		// The callback runs before dismiss. Position is always 0, and the view id tells the store
		// apart from the key holder.
		if(onItemClickListener !=null){
			onItemClickListener.onItemClick(0, telephoneNumber, v);
		}
		dismiss();
	}
}
