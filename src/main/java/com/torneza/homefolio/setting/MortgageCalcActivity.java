/*
 * Shows the mortgage calculator web page in the base web view screen, under its own action bar
 * title.
 */
package com.torneza.homefolio.setting;

import android.os.Bundle;

import com.torneza.base.BaseWebViewActivity;
import com.torneza.homefolio.R;

/**
 * 房贷计算器
 */
public class MortgageCalcActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.mine_calc_title);
    }

    @Override
    protected String initUrl() {
        return "http://m.realty.example/wap/calcapp/index";
    }
}
