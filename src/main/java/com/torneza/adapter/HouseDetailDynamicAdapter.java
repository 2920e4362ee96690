/*
 * Binds a list of house dynamic events to one of seventeen row layouts, chosen from the event's
 * dynamicType code and whether the logged-in user created it. getItemViewType picks the kind.
 * getView inflates the row only when there is no recycled view, and ItemHolder looks up just the
 * child views that kind uses. On each bind the row gets its margins, date and content, plus
 * kind-specific text. Taps on action buttons pass to the OnItemClickListener given to the
 * constructor, with the row's position and item.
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
import com.torneza.structure.HouseDynamicForm;
import com.torneza.structure.UserInfo;
import com.torneza.util.DateUtil;
import com.torneza.util.DensityUtil;
import com.torneza.util.Tools;
import com.torneza.util.UIUtils;

/**
 * @category 房源动态
 */
public class HouseDetailDynamicAdapter extends BaseListAdapter<HouseDynamicForm> {

	/**
	 * May be null; MyClickListener then ignores taps.
	 */
	private OnItemClickListener<HouseDynamicForm> onItemClickListener;

	/**
	 * Read once when the adapter is built and used to tell the user's own events from colleagues'
	 * events.
	 */
	private UserInfo user = MyApplication.getInstance().sharedPreferencesFactory
			.getUserInfo();

	public HouseDetailDynamicAdapter(Context context, OnItemClickListener<HouseDynamicForm> onItemClickListener) {
		super(context);
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * @category item style
	 */
	private interface DynamicItemType {
		/**
		 * These values are handed to the ListView as view types. They must stay distinct and below
		 * getViewTypeCount(), since recycled rows are matched to positions by them.
		 */
		int TYPE_PRICE_UP = 0;

		int TYPE_PRICE_DOWN = 1;

		int TYPE_KEY = 2;

		int TYPE_MY_GUIDE_SEEN = 3;

		int TYPE_WORKMATE_GUIDE_SEEN = 4;

		int TYPE_DEAL = 5;

		int TYPE_INVALID = 6;

		int TYPE_MY_FOLLOW_UP = 7;

		int TYPE_WORKMATE_FOLLOW_UP = 8;

		int TYPE_MAINTAIN_REMIND = 9;

		int TYPE_NEW_FIRM = 10;

		int TYPE_MY_PUBLISH_CAN_SEE = 11;

		int TYPE_WORKMATE_PUBLISH_CAN_SEE = 12;

		int TYPE_NEW_AVAILABLE = 13;

		int TYPE_NEW_HOUSE = 14;

		int TYPE_NEW_FOCUS = 15;

		int TYPE_STORE_MANAGER = 16;
	}

	@Override
	public int getItemViewType(int position) {
		HouseDynamicForm item = getItem(position);
		// Any dynamicType not listed below, including null, falls back to this kind and its
		// layout.
		int itemType = DynamicItemType.TYPE_MY_GUIDE_SEEN;
		// Codes "1" to "14" each map to one kind. Codes "4", "7" and "10" split further by whether
		// the event's creator is the current user, e.g. code "7" by someone else gives
		// TYPE_WORKMATE_FOLLOW_UP (8).
		if ("1".equals(item.dynamicType)) {
			itemType = DynamicItemType.TYPE_PRICE_UP;
		} else if ("2".equals(item.dynamicType)) {
			itemType = DynamicItemType.TYPE_PRICE_DOWN;
		} else if ("3".equals(item.dynamicType)) {
			itemType = DynamicItemType.TYPE_KEY;
		} else if ("4".equals(item.dynamicType)) {
			if (user.userId == item.createdUserId) {// 自己带看的
				itemType = DynamicItemType.TYPE_MY_GUIDE_SEEN;
			} else {
				itemType = DynamicItemType.TYPE_WORKMATE_GUIDE_SEEN;
			}
		} else if ("5".equals(item.dynamicType)) {
			itemType = DynamicItemType.TYPE_DEAL;
		} else if ("6".equals(item.dynamicType)) {
			itemType = DynamicItemType.TYPE_INVALID;
		} else if ("7".equals(item.dynamicType)) {
			if (user.userId == item.createdUserId) {// 自己跟进的
				itemType = DynamicItemType.TYPE_MY_FOLLOW_UP;
			} else {
				itemType = DynamicItemType.TYPE_WORKMATE_FOLLOW_UP;
			}
		} else if ("8".equals(item.dynamicType)) {
			itemType = DynamicItemType.TYPE_MAINTAIN_REMIND;
		} else if ("9".equals(item.dynamicType)) {
			itemType = DynamicItemType.TYPE_NEW_FIRM;
		} else if ("10".equals(item.dynamicType)) {
			if (user.userId == item.createdUserId) {
				itemType = DynamicItemType.TYPE_MY_PUBLISH_CAN_SEE;
			} else {
				itemType = DynamicItemType.TYPE_WORKMATE_PUBLISH_CAN_SEE;
			}
		} else if ("11".equals(item.dynamicType)) {
			itemType = DynamicItemType.TYPE_NEW_AVAILABLE;
		} else if ("12".equals(item.dynamicType)) {
			itemType = DynamicItemType.TYPE_NEW_HOUSE;
		} else if ("13".equals(item.dynamicType)) {
			itemType = DynamicItemType.TYPE_NEW_FOCUS;
		} else if ("14".equals(item.dynamicType)) {
			itemType = DynamicItemType.TYPE_STORE_MANAGER;
		}

		return itemType;
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed the largest type returned (16), so every value from getItemViewType is a
		// valid index.
		return 18;
	}

	private int initViewID(int viewType) {
		// Stays 0 for a type with no case; all types getItemViewType can return have a layout
		// below.
		int id = 0;
		switch (viewType) {
		case DynamicItemType.TYPE_PRICE_UP:
			id = R.layout.house_dynamic_item_price_up;
			break;

		case DynamicItemType.TYPE_PRICE_DOWN:
			id = R.layout.house_dynamic_item_price_down;
			break;

		case DynamicItemType.TYPE_KEY:
			id = R.layout.house_dynamic_item_key;
			break;

		case DynamicItemType.TYPE_MY_GUIDE_SEEN:
			id = R.layout.house_dynamic_item_my_guide_seen;
			break;

		case DynamicItemType.TYPE_WORKMATE_GUIDE_SEEN:
			id = R.layout.house_dynamic_item_workmate_guide_seen;
			break;

		case DynamicItemType.TYPE_DEAL:
			id = R.layout.house_dynamic_item_deal;
			break;

		case DynamicItemType.TYPE_INVALID:
			id = R.layout.house_dynamic_item_invalid;
			break;

		case DynamicItemType.TYPE_MY_FOLLOW_UP:
			id = R.layout.house_dynamic_item_my_follow_up;
			break;

		case DynamicItemType.TYPE_WORKMATE_FOLLOW_UP:
			id = R.layout.house_dynamic_item_workmate_follow_up;
			break;

		case DynamicItemType.TYPE_MAINTAIN_REMIND:
			id = R.layout.house_dynamic_item_maintain_remind;
			break;

		case DynamicItemType.TYPE_NEW_FIRM:
			id = R.layout.house_dynamic_item_new_firm;
			break;

		case DynamicItemType.TYPE_MY_PUBLISH_CAN_SEE:
			id = R.layout.house_dynamic_item_my_publish_can_see;
			break;

		case DynamicItemType.TYPE_WORKMATE_PUBLISH_CAN_SEE:
			id = R.layout.house_dynamic_item_workmate_publish_can_seen;
			break;

		case DynamicItemType.TYPE_NEW_AVAILABLE:
			id = R.layout.house_dynamic_item_new_available;
			break;

		case DynamicItemType.TYPE_NEW_HOUSE:
			id = R.layout.house_dynamic_item_new_house;
			break;

		case DynamicItemType.TYPE_NEW_FOCUS:
			id = R.layout.house_dynamic_item_new_focus;
			break;

		case DynamicItemType.TYPE_STORE_MANAGER:
			id = R.layout.house_dynamic_item_store_manager;
			break;

		default:
			break;
		}
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is worked out before inflating, because both the layout and the holder's
		// lookups depend on it.
		int type = getItemViewType(position);
		ItemHolder holder;
		if (convertView == null) {
			// A recycled convertView always has the same view type as this position, so its tagged
			// holder already holds the right child views.
			convertView = mInflater.inflate(initViewID(type), parent, false);
			holder = new ItemHolder(convertView, type);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// Each item field written below is set again on every bind, so a recycled row does not
		// keep text from its earlier item.
		HouseDynamicForm item = getItem(position);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// item的边距
		if (position == getCount() - 1) {
			// Every row gets a 10dp top margin and only the last adds a 10dp bottom margin, so
			// rows sit 10dp apart with 10dp at both ends; e.g. of three rows, only position 2 has
			// a bottom margin.
			layoutParams.setMargins(DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10));
		} else {
			layoutParams.setMargins(DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10), 0);
		}
		// The params are set on the holder's container, not on convertView itself, so the parent
		// gives the row its own params when it lays it out.
		holder.ll_container.setLayoutParams(layoutParams);

		// 时间
		holder.tv_dynamic_date.setText(DateUtil.getDateString(item.createdTime
				/ 1000L, DateUtil.sdfMM_dd_HH_mm));
		// 内容
		holder.tv_dynamic_content.setText(Tools.trim(item.dynamicContent));

		// Each case touches only the holder fields ItemHolder filled for that type; the others are
		// null for this row. Kinds with no case show just the date and content.
		switch (type) {
		case DynamicItemType.TYPE_KEY:// 钥匙提醒
			// A new listener is made on each bind so a recycled row reports its current position
			// and item, not those of the row it showed before.
			holder.tv_check_key
					.setOnClickListener(new MyClickListener(position, item));
			break;

		case DynamicItemType.TYPE_WORKMATE_GUIDE_SEEN:// 工作圈带看
			// name
			String name = Tools.trim(item.createdUserName);
			// 内容
			holder.tv_dynamic_content.setText(new StringBuilder(name).append(" ").append(Tools.trim(item.dynamicContent)).toString());
			
			// This kind overrides the plain content set above, putting the creator's name and a
			// space in front of it.
			holder.tv_chat.setOnClickListener(new MyClickListener(position, item));
			break;

		case DynamicItemType.TYPE_DEAL:// 成交提醒
				// 添加成交人
				holder.tv_dynamic_content.append("\r\n");
				// The creator's name is formatted into the deal message resource and appended
				// after a line break. This is safe to do on each bind because the content text was
				// just reset above.
				String dealMsg = Tools.getReleaseString(UIUtils.getString(R.string.house_detail_dynamic_deal_msg), Tools.trim(item.createdUserName));
				holder.tv_dynamic_content.append(dealMsg);
				
				holder.tv_check_key.setOnClickListener(new MyClickListener(position, item));
			break;

		case DynamicItemType.TYPE_INVALID:// 带看失效
			holder.tv_chat.setOnClickListener(new MyClickListener(position, item));
			break;

		case DynamicItemType.TYPE_MY_FOLLOW_UP:// 自己的跟进
			// The user's own follow-ups show a fixed label in place of a name.
			holder.tv_follow_up_user.setText(R.string.house_detail_dynamic_follow_name);
			// 赞数
			holder.tv_good_num.setText(new StringBuilder(UIUtils.getString(R.string.house_good)).append(item.praiseNum).toString());
			break;

		case DynamicItemType.TYPE_WORKMATE_FOLLOW_UP:// 工作圈跟进
			holder.tv_follow_up_user.setText(Tools.trim(item.createdUserName));
			// 赞数
			holder.tv_good_num.setText(new StringBuilder(UIUtils.getString(R.string.house_good)).append(item.praiseNum).toString());
			// 聊聊
			holder.tv_chat.setOnClickListener(new MyClickListener(position, item));
			// 赞
			holder.tv_good.setOnClickListener(new MyClickListener(position, item));
			// Only an isPraise of "0" leaves the like button enabled; any other value shows it as
			// already liked and disables it, so the user cannot like twice.
			if ("0".equals(Tools.trim(item.isPraise))) {// 是否已赞（0：未赞；1：已赞）
				holder.tv_good.setEnabled(true);
				holder.tv_good.setText(R.string.house_good);
			} else {
				holder.tv_good.setEnabled(false);
				holder.tv_good.setText(R.string.house_already_good);
			}
			break;

		case DynamicItemType.TYPE_MAINTAIN_REMIND:// 维护提醒
			holder.tv_write_to_follow_up
					.setOnClickListener(new MyClickListener(position, item));
			break;

		case DynamicItemType.TYPE_NEW_FIRM:// 新公盘
			holder.tv_look_firm
					.setOnClickListener(new MyClickListener(position, item));
			break;

		case DynamicItemType.TYPE_WORKMATE_PUBLISH_CAN_SEE:// 工作圈发布的可带看
			holder.tv_chat
					.setOnClickListener(new MyClickListener(position, item));
			break;

		case DynamicItemType.TYPE_NEW_AVAILABLE:// 新的可售房
			holder.tv_chat
					.setOnClickListener(new MyClickListener(position, item));
			break;

		case DynamicItemType.TYPE_NEW_HOUSE:// 新成交楼盘
			holder.tv_chat
					.setOnClickListener(new MyClickListener(position, item));
			break;

		default:
			break;
		}

		return convertView;
	}

	/**
	 * Holds the row's child views, so each row is searched once when it is inflated rather than on
	 * every bind; the fields a type does not use stay null.
	 */
	private static class ItemHolder {

		public LinearLayout ll_container;

		public TextView tv_dynamic_date;// 时间

		public TextView tv_dynamic_content;// 内容

		public TextView tv_check_key;// 查看钥匙

		public TextView tv_write_to_follow_up;// 立即跟进

		public TextView tv_follow_up_user;// 跟进人

		public TextView tv_good_num;// 赞数

		public TextView tv_good;// 赞

		public TextView tv_chat;// 聊聊

		public TextView tv_look_firm;// 查看公盘

		/**
		 * The date, content and container views are looked up for every type; the switch then
		 * looks up only the extra views that this type's layout provides.
		 */
		public ItemHolder(final View itemView, int viewType) {
			ll_container = (LinearLayout) itemView
					.findViewById(R.id.ll_container);
			tv_dynamic_date = (TextView) itemView
					.findViewById(R.id.tv_dynamic_date);
			tv_dynamic_content = (TextView) itemView
					.findViewById(R.id.tv_dynamic_content);

			switch (viewType) {
			case DynamicItemType.TYPE_KEY:
				tv_check_key = (TextView) itemView
						.findViewById(R.id.tv_check_key);
				break;

			case DynamicItemType.TYPE_WORKMATE_GUIDE_SEEN:
				tv_chat = (TextView) itemView.findViewById(R.id.tv_chat);
				break;

			case DynamicItemType.TYPE_DEAL:
				tv_check_key = (TextView) itemView
						.findViewById(R.id.tv_check_key);
				break;

			case DynamicItemType.TYPE_INVALID:
				tv_chat = (TextView) itemView.findViewById(R.id.tv_chat);
				break;

			case DynamicItemType.TYPE_MY_FOLLOW_UP:
				tv_follow_up_user = (TextView) itemView
						.findViewById(R.id.tv_follow_up_user);
				tv_good_num = (TextView) itemView
						.findViewById(R.id.tv_good_num);
				break;

			case DynamicItemType.TYPE_WORKMATE_FOLLOW_UP:
				tv_follow_up_user = (TextView) itemView
						.findViewById(R.id.tv_follow_up_user);
				tv_good_num = (TextView) itemView
						.findViewById(R.id.tv_good_num);
				tv_chat = (TextView) itemView.findViewById(R.id.tv_chat);
				tv_good = (TextView) itemView.findViewById(R.id.tv_good);
				break;

			case DynamicItemType.TYPE_MAINTAIN_REMIND:
				tv_write_to_follow_up = (TextView) itemView
						.findViewById(R.id.tv_write_to_follow_up);
				break;

			case DynamicItemType.TYPE_NEW_FIRM:
				tv_look_firm = (TextView) itemView
						.findViewById(R.id.tv_look_firm);
				break;

			case DynamicItemType.TYPE_WORKMATE_PUBLISH_CAN_SEE:
				tv_chat = (TextView) itemView.findViewById(R.id.tv_chat);
				break;

			case DynamicItemType.TYPE_NEW_AVAILABLE:
				tv_chat = (TextView) itemView.findViewById(R.id.tv_chat);
				break;

			case DynamicItemType.TYPE_NEW_HOUSE:
				tv_chat = (TextView) itemView.findViewById(R.id.tv_chat);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Keeps the position and item from the moment of binding, so a tap reports that row even
	 * though the listener is shared by no other row.
	 */
	private class MyClickListener implements View.OnClickListener {
		private int position;
		private HouseDynamicForm item;

		public MyClickListener(int position, HouseDynamicForm item) {
			this.position = position;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// The clicked view is passed on so the caller can tell which button in the row was
			// pressed.
			if (onItemClickListener != null) {
				onItemClickListener.onItemClick(position, item, v);
			}
		}

	}
}
