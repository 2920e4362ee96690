/*
 * Reuses the follow-up list for records the user has already liked, showing the cancel-like label
 * on each colleague row's like button.
 */
package com.torneza.adapter;

import android.content.Context;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.itf.OnItemClickListener;
import com.torneza.structure.HouseFollowResultList;

public class HouseLikedFollowUpAdapter extends HouseFollowUpAdapter {

	public HouseLikedFollowUpAdapter(Context context, OnItemClickListener<HouseFollowResultList> onItemClickListener) {
		super(context, onItemClickListener);
	}

	@Override
	protected void initGoodButton(HouseFollowResultList item, TextView tv_good) {
		// Unlike the parent, this never changes the button's enabled state.
		tv_good.setText(R.string.house_cancel_good);
	}
}
