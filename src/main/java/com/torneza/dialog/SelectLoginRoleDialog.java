/*
 * Forces a choice between two login roles. Outside touches and Back are both disabled, so tapping
 * one of the two options is the only way to close the dialog.
 */
package com.torneza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torneza.homefolio.R;
import com.torneza.itf.SelectLoginRoleListener;

/**
 * 选择用户身份弹出框
 * 
 */
public class SelectLoginRoleDialog extends Dialog implements android.view.View.OnClickListener {

	private SelectLoginRoleListener selectLoginRoleListener;
	
	public SelectLoginRoleDialog(Context context,SelectLoginRoleListener selectLoginRoleListener) {
		super(context, R.style.dialog);
		this.selectLoginRoleListener = selectLoginRoleListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_user_role);
		setCanceledOnTouchOutside(false);

		findViewById(R.id.ll_deal).setOnClickListener(this);
		findViewById(R.id.ll_lease).setOnClickListener(this);
	}

	/**
	 * Left empty so that Back does not dismiss the dialog.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_deal:
			// ll_deal reports true and ll_lease reports false; the dialog closes after either.
			selectLoginRoleListener.selectLoginRole(true);
			break;
		case R.id.ll_lease:
			selectLoginRoleListener.selectLoginRole(false);
			break;

		default:
			break;
		}
		dismiss();
	}
}
