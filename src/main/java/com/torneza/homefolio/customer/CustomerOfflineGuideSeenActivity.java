/*
 * Shows a customer's offline guided viewings in three top tabs (all, workmate, me). Each tab is a
 * fragment given the same "info" bundle, which holds the customer read from the launching intent.
 * Tab label views are recorded in creation order so that resetTab can later append counts to them.
 * The title and tab background are set after the base class's onCreate has run.
 */
package com.torneza.homefolio.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torneza.base.BaseTabPagerActivity;
import com.torneza.homefolio.R;
import com.torneza.homefolio.customer.fragment.CustomerAllGuideSeenFragment;
import com.torneza.homefolio.customer.fragment.CustomerMyGuideSeenFragment;
import com.torneza.homefolio.customer.fragment.CustomerWorkmateGuideSeenFragment;
import com.torneza.itf.ResetGuideSeenTabListener;
import com.torneza.structure.CustomerResultList;

import java.util.ArrayList;
import java.util.List;

public class CustomerOfflineGuideSeenActivity extends BaseTabPagerActivity
        implements ResetGuideSeenTabListener {

    /**
     * Label views in the order addTabs creates them: index 0 is all, 1 is workmate, 2 is me.
     * resetTab addresses them by these positions.
     */
    private List<TextView> tabs = new ArrayList<TextView>();
    private CustomerResultList customerInfo;

    @Override
    protected void initIntentData(Bundle bundle) {
        customerInfo = (CustomerResultList) bundle.getSerializable("info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.customer_office_guide_seen);
        mTabWidget.setBackgroundResource(R.drawable.bg_top_tab_normal);
    }

    @Override
    protected void addTabs() {
        // One bundle is shared by all three fragments, so each receives the same customer under
        // "info".
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", customerInfo);
        addTab(initTabView(R.string.customer_showing_all),
                CustomerAllGuideSeenFragment.class, bundle);
        addTab(initTabView(R.string.customer_showing_workmate),
                CustomerWorkmateGuideSeenFragment.class, bundle);
        addTab(initTabView(R.string.customer_showing_me),
                CustomerMyGuideSeenFragment.class, bundle);
    }

    private View initTabView(int resid) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_top_item, null);
        TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);
        tv_tab.setText(resid);
        // Recording the label here is what lets resetTab find it later. The inflated view is
        // handed to addTab as the tab indicator.
        tabs.add(tv_tab);
        return view;
    }

    /**
     * Rewrites each label as its base text plus a count in parentheses. For example, all=5 gives
     * the all label followed by "(5)". It needs addTabs to have filled all three entries first,
     * otherwise tabs.get throws.
     */
    @Override
    public void resetTab(int all, int workmate, int my) {
        tabs.get(0).setText(new StringBuilder(getString(R.string.customer_showing_all)).append("(")
                .append(all).append(")").toString());
        tabs.get(1).setText(new StringBuilder(getString(R.string.customer_showing_workmate))
                .append("(")
                .append(workmate).append(")").toString());
        tabs.get(2).setText(new StringBuilder(getString(R.string.customer_showing_me)).append("(")
                .append(my).append(")").toString());
    }
}
