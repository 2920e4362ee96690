/*
 * Gives the shared house-list screen its can-see title resource and the can-look list URI, which
 * the base class then loads.
 */
package com.torneza.homefolio.house;

import com.torneza.homefolio.R;
import com.torneza.util.UriUtil;

/** 可看房源 */
public class HouseCanSeeListActivity extends BaseHouseListActivity {

	@Override
	protected int initTitle() {
		return R.string.house_source_see;
	}

	@Override
	protected String initUrl() {
		return UriUtil.getUriHouseCanLookList();
	}
}
