/*
 * Supplies the role-house title and the URL from getUriHouseRoleList to the shared house-list
 * base, which handles loading.
 */
package com.torneza.homefolio.house;

import com.torneza.homefolio.R;
import com.torneza.util.UriUtil;

/**
 * 维护角色房源
 * 
 */
public class HouseRoleListActivity extends BaseHouseListActivity {

	@Override
	protected int initTitle() {
		return R.string.house_source_role;
	}

	@Override
	protected String initUrl() {
		return UriUtil.getUriHouseRoleList();
	}
}
