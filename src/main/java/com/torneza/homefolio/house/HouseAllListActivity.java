/*
 * Shows the full house list by giving BaseHouseListActivity the all-houses title and UriUtil's
 * all-list URL.
 */
package com.torneza.homefolio.house;

import com.torneza.homefolio.R;
import com.torneza.util.UriUtil;

/**
 * 全部房源
 */
public class HouseAllListActivity extends BaseHouseListActivity {

    @Override
    protected int initTitle() {
        return R.string.house_source_all;
    }

    @Override
    protected String initUrl() {
        return UriUtil.getUriHouseAllList();
    }

}
