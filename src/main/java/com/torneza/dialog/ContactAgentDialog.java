/*
 * Shows an agent's name after a fixed label and offers chat and call actions. Either tap closes
 * the dialog and reports the agent and the tapped view to the caller's listener, which tells the
 * two actions apart by view id.
 */
package com.torneza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.itf.OnItemClickListener;
import com.torneza.structure.UserBaseInfo;
import com.torneza.util.Tools;
import com.torneza.util.UIUtils;

public class ContactAgentDialog extends Dialog implements android.view.View.OnClickListener {

	private UserBaseInfo userBaseInfo;
	
	
	private OnItemClickListener<UserBaseInfo> onItemClickListener;

	public ContactAgentDialog(Context context, UserBaseInfo userBaseInfo,OnItemClickListener<UserBaseInfo> onItemClickListener) {
		super(context, R.style.dialog);
		this.userBaseInfo = userBaseInfo;	
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_contact_agent);

		TextView tv_agent_name = (TextView)findViewById(R.id.tv_agent_name);
		
		findViewById(R.id.tv_chat).setOnClickListener(this);
		findViewById(R.id.tv_call).setOnClickListener(this);
		// The label comes from a string resource; the employee name is trimmed before it is
		// appended.
		if(userBaseInfo != null){
			tv_agent_name.setText(new StringBuilder(UIUtils.getString(R.string.house_all_looked_user)).append(Tools.trim(userBaseInfo.employeeName)));
		}
		else{
			// Without agent data there is nothing to show, so the dialog closes itself right after
			// creation.
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if(onItemClickListener!=null){
			// Position is always 0; the clicked view is what identifies chat versus call.
			onItemClickListener.onItemClick(0,userBaseInfo,v);
		}
	}
}
