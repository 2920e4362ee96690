/*
 * Gives the base house-list screen the usually-seen title and the all-houses list URL, and adds no
 * behaviour of its own.
 */
package com.torneza.homefolio.house;

import com.torneza.homefolio.R;
import com.torneza.util.UriUtil;

/**
 * 所有房源列表
 */
public class HouseUsuallyLookListActivity extends BaseHouseListActivity {

	@Override
	protected int initTitle() {
		return R.string.house_source_usually_see;
	}

	@Override
	protected String initUrl() {
		return UriUtil.getUriHouseAllList();
	}

}
