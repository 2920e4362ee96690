/*
 * A bottom-styled dialog that lays out three contact actions in MyGridLayout and acts as both its
 * adapter and its item-click listener. Selecting an item closes the dialog and forwards the view
 * and position to the caller. Tapping the container only closes the dialog.
 */
package com.torneza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.view.MyGridLayout;

public class ContactDialog extends Dialog implements MyGridLayout.GridAdatper, MyGridLayout.OnItemClickListener,android.view.View.OnClickListener {

	private MyGridLayout gl_contact;
	private int screenWidth;
	
	/**
	 * getView reads FUNCTION and FUNCTION_ICON by the same index, so the two arrays must keep the
	 * same length and order; getCount uses FUNCTION's length.
	 */
	private static final int[] FUNCTION = { R.string.house_btn_call, R.string.house_btn_msg,R.string.house_btn_chat };
	private static final int[] FUNCTION_ICON = { R.drawable.icon_tele, R.drawable.icon_sms,R.drawable.icon_chat};
	
	private MyGridLayout.OnItemClickListener onItemClickListener;

	public ContactDialog(Context context,int screenWidth,MyGridLayout.OnItemClickListener onItemClickListener) {
		super(context, R.style.dialog_bottom);
		this.screenWidth = screenWidth;
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_contact);
		gl_contact = (MyGridLayout)findViewById(R.id.gl_contact);
		// The grid height is a third of the passed screen width, e.g. 1080 px gives 360 px.
		int height = screenWidth/3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		gl_contact.setLayoutParams(params);
        gl_contact.setGridAdapter(this);
        gl_contact.setOnItemClickListener(this);
        findViewById(R.id.rl_container).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
	}

	@Override
	public void onItemClick(View v, int position) {
		dismiss();
		// The position passed on is the FUNCTION index of the tapped item.
		onItemClickListener.onItemClick(v, position);
	}

	@Override
	public View getView(int position) {
		// Each call inflates a new item view and fills its text and icon from the two arrays at
		// that position.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.main_house_item, null);
		TextView tv_source = (TextView)view.findViewById(R.id.tv_source);
		ImageView iv_source = (ImageView)view.findViewById(R.id.iv_source); 
		tv_source.setText(FUNCTION[position]);
		iv_source.setImageResource(FUNCTION_ICON[position]);
		return view;
	}

	@Override
	public int getCount() {
		return FUNCTION.length;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
