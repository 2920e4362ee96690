/*
 * Shows the usage help web page in the base web view screen, under its own action bar title.
 */
package com.torneza.homefolio.setting;

import android.os.Bundle;

import com.torneza.base.BaseWebViewActivity;
import com.torneza.homefolio.R;

/**
 * 使用帮助
 */
public class UsingHelpActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.mine_use_help_title);
    }

    @Override
    protected String initUrl() {
        return "http://m.realty.example/help/foliohelp.html";
    }

}
