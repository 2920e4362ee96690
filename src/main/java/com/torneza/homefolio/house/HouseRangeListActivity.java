/*
 * Supplies this screen's title and the URL from getUriHouseRangeOfDiskDelList to the shared
 * house-list base, which handles paging and display.
 */
package com.torneza.homefolio.house;

import com.torneza.homefolio.R;
import com.torneza.util.UriUtil;

/**
 * 盘扫房源
 * 
 */
public class HouseRangeListActivity extends BaseHouseListActivity {

	@Override
	protected int initTitle() {
		return R.string.house_source_range;
	}

	@Override
	protected String initUrl() {
		return UriUtil.getUriHouseRangeOfDiskDelList();
	}
}
