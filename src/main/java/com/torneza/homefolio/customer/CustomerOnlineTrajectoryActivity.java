/*
 * Shows a customer's online trail in three tabs (entrust, search, attention), each a fragment
 * given the customer under "info". It also fetches per-tab counts in the background to put in the
 * tab labels. onCreate restarts loader 0, whose task requests the counts for customerInfo.custId.
 * When the task finishes, the loader is destroyed. On a result code of 1 each count is appended to
 * its tab label; any other code toasts the server message instead.
 */
package com.torneza.homefolio.customer;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torneza.async.OnlineTrajectoryInfoTask;
import com.torneza.base.BaseTabPagerActivity;
import com.torneza.base.plugins.BaseParams;
import com.torneza.homefolio.R;
import com.torneza.homefolio.customer.fragment.CustomerAttentionFragment;
import com.torneza.homefolio.customer.fragment.CustomerEntrustFragment;
import com.torneza.homefolio.customer.fragment.CustomerSearchFragment;
import com.torneza.structure.CustomerResultList;
import com.torneza.structure.OnlineTrajectoryInfo;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerOnlineTrajectoryActivity extends BaseTabPagerActivity
        implements LoaderManager.LoaderCallbacks<OnlineTrajectoryInfo> {
    /**
     * Label views in addTabs order: index 0 entrust, 1 search, 2 attention, matching the counts
     * resetTabs writes.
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
        // restartLoader discards any earlier loader with id 0, so the counts are fetched anew each
        // time onCreate runs. onCreateLoader reads customerInfo.custId, so the intent data must
        // already be set by the time this line runs.
        getSupportLoaderManager().restartLoader(0, null, this);
        mActionBar.setTitle(R.string.customer_track);
        mTabWidget.setBackgroundResource(R.drawable.bg_top_tab_normal);
    }

    @Override
    protected void addTabs() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", customerInfo);
        addTab(initTabView(R.string.customer_entrust), CustomerEntrustFragment.class, bundle);
        addTab(initTabView(R.string.customer_pathway_search), CustomerSearchFragment.class, bundle);
        addTab(initTabView(R.string.customer_pathway_attention),
                CustomerAttentionFragment.class, bundle);
    }

    private View initTabView(int resid) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_top_item, null);
        TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);
        tv_tab.setText(resid);
        tabs.add(tv_tab);
        return view;
    }

    /**
     * Appends each count to its label, e.g. entrustCount 3 gives the entrust text followed by
     * "(3)". All three tab entries must exist, so this depends on addTabs having run.
     */
    private void resetTabs(OnlineTrajectoryInfo trajectoryInfo) {
        tabs.get(0).setText(
                new StringBuilder(getString(R.string.customer_entrust)).append("(")
                        .append(trajectoryInfo.entrustCount).append(")").toString());
        tabs.get(1).setText(
                new StringBuilder(getString(R.string.customer_pathway_search)).append("(")
                        .append(trajectoryInfo.searchCount).append(")").toString());
        tabs.get(2).setText(
                new StringBuilder(getString(R.string.customer_pathway_attention)).append("(")
                        .append(trajectoryInfo.attentionCount).append(")").toString());
    }

    @Override
    public Loader<OnlineTrajectoryInfo> onCreateLoader(int id, Bundle args) {
        // The request URI is built from the customer's id, and the shared base parameters come
        // from the BaseParams singleton.
        return new OnlineTrajectoryInfoTask(this,
                UriUtil.getUriCustomerDetailGetMCsutomerPathwayCount(customerInfo.custId),
                BaseParams.getInstance().getBaseParams());
    }

    @Override
    public void onLoadFinished(Loader<OnlineTrajectoryInfo> loader, OnlineTrajectoryInfo data) {
        // The loader is destroyed as soon as it delivers, so the same result is not handed back
        // again. Any later fetch has to go through restartLoader.
        getSupportLoaderManager().destroyLoader(loader.getId());
        // A null result leaves the labels unchanged and shows no message.
        if (data != null) {
            if (data.result == 1) {
                resetTabs(data);
            } else {
                ToastUtil.toast(Tools.trim(
                        data.resultMessage));
            }
        }
    }

    /**
     * Nothing from the loaded data is held, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<OnlineTrajectoryInfo> loader) {

    }
}
