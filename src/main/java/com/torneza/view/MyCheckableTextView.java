/*
 * A 36 dp square text button with 5 dp margins and 18 sp text, whose checked state only switches
 * its text colour and background drawable.
 */
package com.torneza.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.util.DensityUtil;

/** 自定义TextView，可以选中状态 */
public class MyCheckableTextView extends TextView implements Checkable {
	private boolean isChecked;

	public MyCheckableTextView(Context context) {
		super(context);
		setTextSize(18F);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(getContext(), 36), DensityUtil.dip2px(getContext(), 36));
		layoutParams.setMargins(DensityUtil.dip2px(getContext(), 5),
				DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5),
				DensityUtil.dip2px(getContext(), 5));
		setLayoutParams(layoutParams);

		// toggle here does not flip isChecked; it repaints for the current state, so a new view
		// shows the unchecked look.
		toggle();
		setGravity(Gravity.CENTER);
	}

	@Override
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
		// Stores the state first, then repaints through toggle.
		toggle();
	}

	@Override
	public boolean isChecked() {
		return isChecked;
	}

	@Override
	public void toggle() {
		if(isChecked()) {
			setTextColor(Color.WHITE);
			setBackgroundResource(R.drawable.btn_customer_check);
		} else {
			setTextColor(Color.BLACK);
			setBackgroundResource(R.drawable.btn_customer_nocheck);
		}
	}

}
