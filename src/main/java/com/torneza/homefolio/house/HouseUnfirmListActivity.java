/*
 * Feeds the base house-list screen the pending-confirmation title and a data URL. The URL depends
 * on the stored deal flag: the sales list in deal mode, otherwise the rent list.
 */
package com.torneza.homefolio.house;

import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.util.UriUtil;

/**
 * 待确认房源列表
 */
public class HouseUnfirmListActivity extends BaseHouseListActivity {
	@Override
	protected int initTitle() {
		return R.string.house_source_unfirm;
	}

	@Override
	protected String initUrl() {
		boolean isDeal = MyApplication.getInstance().sharedPreferencesFactory.isDeal();
		return isDeal ? UriUtil.getUriHouseNoApproRentListSales() : UriUtil.getUriHouseNoApproRentListRent();
	}
}
