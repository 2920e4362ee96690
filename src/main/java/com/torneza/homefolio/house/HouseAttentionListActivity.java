/*
 * Supplies the shared house-list screen with its attention title resource and the attended-list
 * URI, which the base class loads.
 */
package com.torneza.homefolio.house;

import com.torneza.homefolio.R;
import com.torneza.util.UriUtil;

/** 收藏 */
public class HouseAttentionListActivity extends BaseHouseListActivity {

	@Override
	protected int initTitle() {
		return R.string.house_source_attent;
	}

	@Override
	protected String initUrl() {
		return UriUtil.getUriHouseAttentedList();
	}
	
}
