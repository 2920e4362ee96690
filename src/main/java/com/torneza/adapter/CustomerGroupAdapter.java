/*
 * Backs a customer list with sticky headers. The flat customer list arrives through setDatas,
 * while setGroupData supplies groups whose groupCount values say how many consecutive customers
 * belong to each. From those counts it builds an array of each group's starting position, which
 * drives section lookup, header ids and header text. Rows show customer flags and a summary, and
 * the call and chat icons pass clicks to the constructor's listener along with the row's position
 * and item. setGroupData must run before any header or section method, since they all read the
 * start array.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.itf.OnItemClickListener;
import com.torneza.structure.CustomerGroupListInfo;
import com.torneza.structure.CustomerResultList;
import com.torneza.util.RichTextUtil;
import com.torneza.util.Tools;
import com.torneza.view.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

public class CustomerGroupAdapter extends BaseListAdapter<CustomerResultList>
		implements StickyListHeadersAdapter, SectionIndexer {

	/**
	 * index[i] is the flat position of the first customer in group i.
	 */
	private int[] index;
	private List<CustomerGroupListInfo> groupData;
	private OnItemClickListener<CustomerResultList> onItemClickListener;
	
	public CustomerGroupAdapter(Context context,
			OnItemClickListener<CustomerResultList> onItemClickListener) {
		super(context);
		this.onItemClickListener = onItemClickListener;
	}

	public void setGroupData(List<CustomerGroupListInfo> groupData) {
		this.groupData = groupData;
		// Running sum of the previous groups' counts. For example, counts of 3, 0 and 2 give
		// starts of 0, 3 and 3.
		index = new int[groupData.size()];
		for (int i = 0; i < groupData.size(); i++) {
			if (i == 0) {
				index[i] = 0;
			} else {
				index[i] = index[i - 1] + groupData.get(i - 1).groupCount;
			}
		}
	}

	@Override
	public long getHeaderId(int position) {
		// The header id is the section number, so rows in the same group share one header.
		return getSectionForPosition(position);
	}

	@Override
	public CustomerGroupListInfo[] getSections() {
		return groupData == null ? null : groupData
				.toArray(new CustomerGroupListInfo[groupData.size()]);
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// A section number outside the range is clamped to the first or last group before the
		// lookup.
		if (sectionIndex >= index.length) {
			sectionIndex = index.length - 1;
		} else if (sectionIndex < 0) {
			sectionIndex = 0;
		}
		return index[sectionIndex];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the group just before the first start that is greater than the position. With
		// starts 0, 3 and 3, position 2 stops at index[1]=3 and returns 0. Position 3 finds no
		// greater start and returns 2, so an empty group that shares its start with the next one
		// is skipped.
		for (int i = 0; i < index.length; i++) {
			if (position < index[i])
				return i - 1;
		}
		return index.length - 1;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		GroupItemHolder holder;
		// Inflated with no parent, so the header layout's root params are not applied.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.main_customer_group_item,
					null);
			holder = new GroupItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupItemHolder) convertView.getTag();
		}

		// The header text comes from the group that holds this row, found through the start array.
		final CustomerGroupListInfo item = getSections()[getSectionForPosition(position)];

		holder.tv_customer_group.setText(Tools.trim(item.groupName));

		return convertView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildItemHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.main_customer_child_item,
					null);
			holder = new ChildItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildItemHolder) convertView.getTag();
		}

		final CustomerResultList item = getDatas().get(position);

		// A custImage of 1 picks the man icon, and any other value picks the woman icon.
		holder.iv_customer_icon
				.setImageResource(item.custImage == 1 ? R.drawable.customer_default_man
						: R.drawable.customer_default_woman);
		holder.iv_customer_emphasis
				.setVisibility(item.isEmphasis == 0 ? View.GONE : View.VISIBLE);
		holder.tv_customer_name.setText(Tools.trim(item.custName));
		holder.tv_customer_past.setVisibility(item.isPastDue == 0 ? View.GONE
				: View.VISIBLE);
		holder.tv_customer_received
				.setVisibility(item.isReceive == 0 ? View.GONE : View.VISIBLE);
		holder.tv_customer_recommend
				.setVisibility(item.isRecommend == 0 ? View.GONE : View.VISIBLE);
		// isMobileReg is a string compared to the literal "1", which also handles null. The same
		// test decides whether chat is shown further down.
		holder.iv_customer_loginclient.setVisibility("1"
				.equals(item.isMobileReg) ? View.VISIBLE : View.GONE);
		holder.iv_customer_loginclient_pc
				.setVisibility(item.isLoginClient == 0 ? View.GONE
						: View.VISIBLE);
		holder.iv_customer_myshowing
				.setVisibility(item.isMyShowing == 0 ? View.GONE : View.VISIBLE);
		holder.tv_customer_detail.setText(RichTextUtil.getCustomerNeedString(
				context, item));
		// A new listener is made on every bind with the current position and item, so a reused row
		// never reports the item it showed before.
		holder.iv_customer_call
				.setOnClickListener(new MyClickListener(position, item));
		if ("1".equals(item.isMobileReg)) {
			holder.iv_customer_chat.setVisibility(View.VISIBLE);
			holder.iv_customer_chat
					.setOnClickListener(new MyClickListener(position, item));
		} else {
			holder.iv_customer_chat.setVisibility(View.GONE);
			// The listener is cleared as well as hidden, so a reused row does not keep the
			// previous customer as its chat target.
			holder.iv_customer_chat.setOnClickListener(null);
		}

		return convertView;
	}

	private static class GroupItemHolder {

		public TextView tv_customer_group;

		public GroupItemHolder(final View resultView) {
			tv_customer_group = (TextView) resultView
					.findViewById(R.id.tv_customer_group);
		}

	}

	private static class ChildItemHolder {

		public ImageView iv_customer_icon;
		public ImageView iv_customer_emphasis;
		public TextView tv_customer_name;
		public TextView tv_customer_past;
		public TextView tv_customer_received;
		public TextView tv_customer_recommend;
		public ImageView iv_customer_loginclient;
		public ImageView iv_customer_loginclient_pc;
		public ImageView iv_customer_myshowing;
		public TextView tv_customer_detail;
		public ImageView iv_customer_call;
		public ImageView iv_customer_chat;

		public ChildItemHolder(final View resultView) {
			iv_customer_icon = (ImageView) resultView
					.findViewById(R.id.iv_customer_icon);
			iv_customer_emphasis = (ImageView) resultView
					.findViewById(R.id.iv_customer_emphasis);
			tv_customer_name = (TextView) resultView
					.findViewById(R.id.tv_customer_name);
			tv_customer_past = (TextView) resultView
					.findViewById(R.id.tv_customer_past);
			tv_customer_received = (TextView) resultView
					.findViewById(R.id.tv_customer_received);
			tv_customer_recommend = (TextView) resultView
					.findViewById(R.id.tv_customer_recommend);
			iv_customer_loginclient = (ImageView) resultView
					.findViewById(R.id.iv_customer_loginclient);
			iv_customer_loginclient_pc = (ImageView) resultView
					.findViewById(R.id.iv_customer_loginclient_pc);
			iv_customer_myshowing = (ImageView) resultView
					.findViewById(R.id.iv_customer_myshowing);
			tv_customer_detail = (TextView) resultView
					.findViewById(R.id.tv_customer_detail);
			iv_customer_call = (ImageView) resultView
					.findViewById(R.id.iv_customer_call);
			iv_customer_chat = (ImageView) resultView
					.findViewById(R.id.iv_customer_chat);
		}
	}
	
	private class MyClickListener implements View.OnClickListener {
		private int position;
		private CustomerResultList item;

		public MyClickListener(int position, CustomerResultList item) {
			this.position = position;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// The call and chat icons share this path, and the receiver tells them apart by the
			// view it is given. The listener passed to the constructor must be non-null by the
			// time a click happens.
			onItemClickListener.onItemClick(this.position, this.item, v);
		}
	}
}
