/*
 * Renders one row per entrust record: a type label chosen from delType, a date, and a nested block
 * of bizcircle names. The names are drawn by a CustomerEntrustInfoAdapter whose views are added
 * straight into a LinearLayout. Rows are reused through a holder kept in the view tag, so every
 * field is reset on each bind.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.structure.CustomerEntrustFormList;
import com.torneza.util.DateUtil;

public class CustomerEntrustAdapter extends
		BaseListAdapter<CustomerEntrustFormList> {

	public CustomerEntrustAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemHolder holder;
		View resultView = convertView;
		if (convertView == null) {
			resultView = mInflater.inflate(R.layout.customer_entrust_item,
					parent, false);
			holder = new ItemHolder(resultView);
			resultView.setTag(holder);
		} else {
			holder = (ItemHolder) resultView.getTag();
		}

		final CustomerEntrustFormList item = getItem(position);

		// Cleared first so that a delType other than 1, 2 or 3 leaves the label blank rather than
		// showing the reused row's old text.
		holder.tv_entrust_type.setText("");
		switch (item.delType) {
		case 1:
			holder.tv_entrust_type.setText(R.string.customer_entrust);
			break;
		case 2:
			holder.tv_entrust_type.setText(R.string.recommend);
			break;
		case 3:
			holder.tv_entrust_type.setText(R.string.house_owner);
			break;
		default:
			break;
		}
		// The date is divided by 1000 before it is formatted with the sdfMM_dd pattern.
		holder.tv_entrust_date.setText(DateUtil.getDateString(item.date / 1000, DateUtil.sdfMM_dd));
		// Removes the child views left from the item this reused row showed before.
		holder.ll_entrust.removeAllViews();
		
		if (item.customerDelBizcircleForms != null
				&& item.customerDelBizcircleForms.size() > 0) {
			holder.ll_entrust.setVisibility(View.VISIBLE);
			CustomerEntrustInfoAdapter adapter = new CustomerEntrustInfoAdapter(
					context);
			adapter.setDatas(item.customerDelBizcircleForms);
			// Every nested view is inflated fresh with a null convertView. The inner adapter hides
			// the divider on the last of them by checking its own count.
			for (int i = 0; i < item.customerDelBizcircleForms.size(); i++) {
				holder.ll_entrust.addView(adapter.getView(i, null,
						holder.ll_entrust));
			}
		} else {
			holder.ll_entrust.setVisibility(View.GONE);
		}
		
		return resultView;
	}

	private static class ItemHolder {
		public TextView tv_entrust_type;
		public TextView tv_entrust_date;
		public LinearLayout ll_entrust;

		public ItemHolder(final View resultView) {
			tv_entrust_type = (TextView) resultView
					.findViewById(R.id.tv_entrust_type);
			tv_entrust_date = (TextView) resultView
					.findViewById(R.id.tv_entrust_date);
			ll_entrust = (LinearLayout) resultView
					.findViewById(R.id.ll_entrust);
		}
	}
}
