/*
 * Renders bizcircle names as lines inside an entrust row, with a divider under every line except
 * the last. CustomerEntrustAdapter calls getView for each position in turn and adds the result to
 * its own layout.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.structure.CustomerDelBizcircleForm;
import com.torneza.util.Tools;

public class CustomerEntrustInfoAdapter extends
		BaseListAdapter<CustomerDelBizcircleForm> {

	public CustomerEntrustInfoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemHolder holder;
		View resultView = convertView;
		if (convertView == null) {
			resultView = mInflater.inflate(R.layout.customer_entrust_info_item,
					parent, false);
			holder = new ItemHolder(resultView);
			resultView.setTag(holder);
		} else {
			holder = (ItemHolder) resultView.getTag();
		}

		final CustomerDelBizcircleForm item = getItem(position);

		holder.tv_entrust_house_name.setText(Tools.trim(item.bizcircleName));
		// Relies on getCount, so setDatas must run first. With three names, positions 0 and 1 show
		// the divider and position 2 hides it.
		holder.iv_line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
		return resultView;
	}

	private static class ItemHolder {

		public TextView tv_entrust_house_name;
		public ImageView iv_line;

		public ItemHolder(final View resultView) {

			tv_entrust_house_name = (TextView) resultView
					.findViewById(R.id.tv_entrust_house_name);
			iv_line = (ImageView) resultView.findViewById(R.id.iv_line);
		}
	}
}
