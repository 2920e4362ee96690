/*
 * Shows chats as two tabs, workmates and customers, chosen by a radio group placed as the centered
 * action bar view in place of a title. Checking a button switches the tab, and shows the add item
 * only on the workmate tab; that item opens the workmate list.
 */
package com.torneza.homefolio.setting;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torneza.base.BaseTabsActivity;
import com.torneza.homefolio.R;
import com.torneza.homefolio.setting.fragment.ChatCustomerListFragment;
import com.torneza.homefolio.setting.fragment.ChatWorkmateListFragment;
import com.torneza.itf.OnRefreshListener;

/**
 * 消息列表
 */
@SuppressWarnings("deprecation")
public class ChatListActivity extends BaseTabsActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Set through setOnRefreshListener, one per chat user type; a later registration for the same
     * type replaces the earlier one.
     */
    OnRefreshListener workmateRefreshListener,customerRefreshListener;
    private MenuItem menu_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams p = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.CENTER;
        mActionBar.setCustomView(initTitleView(), p);
    }
    
    private View initTitleView() {
        View view = LayoutInflater.from(this).inflate(R.layout.chat_list_header, null);
        ((RadioGroup)view.findViewById(R.id.rg_tab)).setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    protected void addTabs() {
        // Tab order fixes the indexes used in onCheckedChanged: workmates are tab 0 and customers
        // are tab 1.
        addTab(new TextView(this), ChatWorkmateListFragment.class, null);
        addTab(new TextView(this), ChatCustomerListFragment.class, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu_add = menu.add(R.string.customer_source_add).setIcon(R.drawable.customer_add);
        MenuItemCompat.setShowAsAction(menu_add, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void menuListener(MenuItem menuItem) {
        // Compared by identity with the item kept from onCreateOptionsMenu.
        if (menuItem == menu_add) {
            goToOthers(WorkmateListActivity.class);
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener, int chatUserType) {
        // 0: workmate, otherwise customer
        if (chatUserType == 0) {
            workmateRefreshListener = onRefreshListener;
        } else {
            customerRefreshListener = onRefreshListener;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_workmate) {
            setTabChange(0);
            // The radio group can fire before onCreateOptionsMenu has run, so menu_add may still
            // be null here.
            if (menu_add != null) {
                menu_add.setVisible(true);
            }
        } else {
            // Any id other than rb_workmate selects the customer tab, where the add item is
            // hidden.
            setTabChange(1);
            if (menu_add != null) {
                menu_add.setVisible(false);
            }
        }
    }
}
