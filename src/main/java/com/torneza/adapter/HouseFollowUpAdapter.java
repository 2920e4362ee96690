/*
 * Lists house follow-up records in two row layouts: one for records the logged-in user created and
 * one for colleagues' records. The colleague rows add like, chat and call buttons. getItemViewType
 * compares the record's creator with the stored user, getView inflates or reuses the matching
 * layout through ItemHolder, and taps go to the constructor's OnItemClickListener with the row's
 * position and record. initGoodButton is left open for subclasses to change how the like button
 * looks.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.itf.OnItemClickListener;
import com.torneza.structure.HouseFollowResultList;
import com.torneza.structure.UserInfo;
import com.torneza.util.DateUtil;
import com.torneza.util.DensityUtil;
import com.torneza.util.Tools;
import com.torneza.util.UIUtils;

/**
 * @category 跟进
 */
public class HouseFollowUpAdapter extends BaseListAdapter<HouseFollowResultList> {

	/**
	 * @category type
	 */
	private interface FollowUpType{
		int TYPE_MINE = 0;
		
		int TYPE_WORKMATE = 1;
	}
	
	/**
	 * Fetched once at construction and used only to decide whose record each row is.
	 */
	private UserInfo user = MyApplication.getInstance().sharedPreferencesFactory.getUserInfo();
	private OnItemClickListener<HouseFollowResultList> onItemClickListener;
	
	public HouseFollowUpAdapter(Context context, OnItemClickListener<HouseFollowResultList> onItemClickListener) {
		super(context);
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public int getItemViewType(int position) {
		HouseFollowResultList item = getDatas().get(position);
		// The creator id is trimmed and compared as text with the user's id turned into a string,
		// e.g. userId 42 matches only a createdUserId of "42".
		if (Tools.trim(item.createdUserId).equals(user.userId+"")) {
			return FollowUpType.TYPE_MINE;
		}
		
		return FollowUpType.TYPE_WORKMATE;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two layouts, matching TYPE_MINE (0) and TYPE_WORKMATE (1), so recycled rows are reused
		// only by rows of the same owner kind.
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemType = getItemViewType(position);
		ItemHolder holder;
		if (convertView == null) {
			// The layout must agree with the type, because ItemHolder looks up the colleague-only
			// buttons only for TYPE_WORKMATE.
			if (itemType == FollowUpType.TYPE_MINE) {
				convertView = mInflater.inflate(R.layout.house_follow_up_mine_item, parent, false);
			} else {
				convertView = mInflater.inflate(R.layout.house_follow_up_workmate_item, parent, false);
			}
			holder = new ItemHolder(convertView, itemType);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		
		HouseFollowResultList item = getItem(position);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		//item的边距
		if (position == getCount() - 1) {
			// A 10dp top margin on every row and a 10dp bottom margin on the last one alone give
			// even 10dp gaps and a matching gap at the end of the list.
			layoutParams.setMargins(
					DensityUtil.dip2px(context, 10), 
					DensityUtil.dip2px(context, 10), 
					DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10));
		} else {
			layoutParams.setMargins(
					DensityUtil.dip2px(context, 10), 
					DensityUtil.dip2px(context, 10), 
					DensityUtil.dip2px(context, 10), 
					0);
		}
		holder.ll_container.setLayoutParams(layoutParams);


		// The like, chat and call holder fields are null on the user's own rows, so they are used
		// only in the colleague branch.
		if (itemType == FollowUpType.TYPE_MINE) {
			//跟进人
			holder.tv_follow_up_user.setText(R.string.house_detail_dynamic_follow_name);
		} else {
			//跟进人
			holder.tv_follow_up_user.setText(Tools.trim(item.createdUserName));
			//赞
			initGoodButton(item, holder.tv_good);
			// Listeners are made anew on each bind so that taps on a recycled row report the
			// record it now shows.
			holder.tv_good.setOnClickListener(new MyClickListener(position, item));
			//聊聊
			holder.tv_chat.setOnClickListener(new MyClickListener(position, item));
			//电话
			holder.tv_call.setOnClickListener(new MyClickListener(position, item));
		}
		
		//跟进时间
		holder.tv_follow_up_date.setText(DateUtil.getDateString(item.createdTime/1000L, DateUtil.sdfMM_dd));
		//赞总数
		holder.tv_good_num.setText(new StringBuilder(UIUtils.getString(R.string.house_good)).append(item.goodNum).toString());
		//跟进内容
		holder.tv_follow_up_content.setText(Tools.trim(item.trackContent));

		
		return convertView;
	}

	/**
	 * Enables the like button and shows the like label only when isGood is "0"; any other value
	 * shows the already-liked label and disables it. Subclasses override this to show the button
	 * their own way.
	 */
	protected void initGoodButton(HouseFollowResultList item, TextView tv_good) {
		if ("0".equals(Tools.trim(item.isGood))) {//是否已赞（0：未赞；1：已赞）
			tv_good.setEnabled(true);
			tv_good.setText(R.string.house_good);
		} else {
			tv_good.setEnabled(false);
			tv_good.setText(R.string.house_already_good);
		}
	}
	
	private static class ItemHolder{
		
		public LinearLayout ll_container;
		
		public TextView tv_follow_up_user;//跟进人
		
		public TextView tv_follow_up_date;//跟进时间
		
		public TextView tv_good_num;//赞数
		
		public TextView tv_follow_up_content;//跟进内容
		
		public TextView tv_good;//赞
		
		public TextView tv_chat;//聊聊
		
		public TextView tv_call;//电话
		
		public ItemHolder(final View itemView, int itemType) {
			ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
			tv_follow_up_user = (TextView) itemView.findViewById(R.id.tv_follow_up_user);
			tv_follow_up_date = (TextView) itemView.findViewById(R.id.tv_follow_up_date);
			tv_good_num = (TextView) itemView.findViewById(R.id.tv_good_num);
			tv_follow_up_content = (TextView) itemView.findViewById(R.id.tv_follow_up_content);
			
			// Rows of the user's own records have no like, chat or call buttons, so those fields
			// stay null for them.
			if (itemType == FollowUpType.TYPE_WORKMATE) {
				tv_good = (TextView) itemView.findViewById(R.id.tv_good);
				tv_chat = (TextView) itemView.findViewById(R.id.tv_chat);
				tv_call = (TextView) itemView.findViewById(R.id.tv_call);
			}
		}
	}
	
	/**
	 * Captures the position and record at bind time and passes them, with the tapped view, to the
	 * adapter's listener if one is set.
	 */
	private class MyClickListener implements View.OnClickListener{
		private int position;
		private HouseFollowResultList item;
		
		public MyClickListener(int position, HouseFollowResultList item) {
			this.position = position;
			this.item = item;
		}
		
		@Override
		public void onClick(View v) {
			if (onItemClickListener != null) {
				onItemClickListener.onItemClick(position, item, v);
			}
		}
		
	}
}
