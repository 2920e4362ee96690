/*
 * Supplies the postponed-house title and the URL from getUriHouseAllList to the shared house-list
 * base, which does the loading and display.
 */
package com.torneza.homefolio.house;

import com.torneza.homefolio.R;
import com.torneza.util.UriUtil;

/**
 * 暂缓房源
 * 
 */
public class HousePostponeListActivity extends BaseHouseListActivity {

	@Override
	protected int initTitle() {
		return R.string.house_source_postpone;
	}

	@Override
	protected String initUrl() {
		return UriUtil.getUriHouseAllList();
	}
}
