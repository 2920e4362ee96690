/*
 * House list for the "seen in 48 hours" source, which supplies only its title and the list URL.
 */
package com.torneza.homefolio.house;

import com.torneza.homefolio.R;
import com.torneza.util.UriUtil;

public class House48HoursGuideSeenListActivity extends BaseHouseListActivity {

	@Override
	protected int initTitle() {
		return R.string.house_source_48_hour_seen;
	}

	@Override
	protected String initUrl() {
		return UriUtil.getUriHouse48LookedList();
	}

}
