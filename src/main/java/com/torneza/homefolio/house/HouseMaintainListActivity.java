/*
 * Supplies the maintained-house title and list URL to the shared house-list base, which does the
 * loading and display.
 */
package com.torneza.homefolio.house;

import com.torneza.homefolio.R;
import com.torneza.util.UriUtil;

/**
 * 正常房源
 * 
 */
public class HouseMaintainListActivity extends BaseHouseListActivity {

	@Override
	protected int initTitle() {
		return R.string.house_source_maintain;
	}

	@Override
	protected String initUrl() {
		return UriUtil.getUriHouseMaintainList();
	}
}
