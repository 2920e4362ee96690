/*
 * Shows a single customer's detail screen. The header is filled at once from the list entry passed
 * in the intent, then fuller details come from a loader started on creation, on swipe-to-refresh
 * and on return from the detail page. A six-cell function grid opens related screens or a contact
 * dialog. A menu item toggles the customer's importance on the server, then mirrors the change in
 * the local table and in its own title. customerInfo must be present for the menu, grid and loader
 * to work, while customerBaseInfo stays null until a load succeeds.
 */
package com.torneza.homefolio.customer;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torneza.adapter.CustomerDemandPagerAdapter;
import com.torneza.async.BaseResultTask;
import com.torneza.async.CustomerBaseInfoLoader;
import com.torneza.base.BaseLoadActivity;
import com.torneza.base.plugins.BaseParams;
import com.torneza.db.table.CustomerSourceTable;
import com.torneza.dialog.ContactDialog;
import com.torneza.homefolio.R;
import com.torneza.homefolio.dynamic.SetTimeManagerActivity;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.BaseResult;
import com.torneza.structure.CustomerBaseInfo;
import com.torneza.structure.CustomerResultList;
import com.torneza.util.ContactUtil;
import com.torneza.util.DensityUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UIUtils;
import com.torneza.util.UriUtil;
import com.torneza.view.MyGridLayout;
import com.torneza.view.MySwipeRefreshLayout;
import com.torneza.view.PagerBrowser;

public class CustomerDetailActivity extends BaseLoadActivity<CustomerBaseInfo> implements MyGridLayout.GridAdatper, MyGridLayout.OnItemClickListener, MySwipeRefreshLayout.OnRefreshListener {
    /**
     * Parallel to FUNCTION_ICON: cell n of the grid uses entry n of both arrays, so the two must
     * keep the same length and order, and onItemClick's case numbers follow this order.
     */
    private static final int[] FUNCTION = {R.string.btn_write_remark, R.string.btn_input_seen, R.string.customer_track, R.string.customer_office_guide_seen, R.string.house_detail_more_setting_remind, R.string.btn_contact};
    private static final int[] FUNCTION_ICON = new int[]{R.drawable.icon_input_comment, R.drawable.icon_customer_guide_seen, R.drawable.icon_track, R.drawable.icon_office_guide_seen, R.drawable.icon_remind, R.drawable.icon_contact};

    /**
     * Row data handed in by the previous screen. The menu, loader, grid and contact actions all
     * dereference it without a null check.
     */
    private CustomerResultList customerInfo;
    /**
     * Full details from the loader. It stays null until the first successful load, which is why
     * onClick checks it.
     */
    private CustomerBaseInfo customerBaseInfo;

    private MySwipeRefreshLayout refresh;
    private ImageView iv_customer_icon;
    private TextView tv_customer_name;
    private TextView tv_customer_code;
    private TextView tv_customer_entrust_date;
    private TextView tv_customer_entrust_source;
    private PagerBrowser brower;
    private MyGridLayout gl_fuction;

    private BaseResultTask updateStatusTask;
    private BaseResultTask setImportanceTask;

    private MenuItem menu_set_importance;

    /**
     * Set when the detail page is opened, so onResume reloads once on return.
     */
    private boolean isNeedRefresh;

    @Override
    protected void initIntentData(Bundle bundle) {
        // Expects a Serializable CustomerResultList under "info". A missing key leaves
        // customerInfo null.
        customerInfo = (CustomerResultList) bundle.getSerializable("info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_detail);
        init();
        // The header is drawn from the row data before the loader's result arrives.
        initBaseData(customerInfo);
        gl_fuction.setGridAdapter(this);
        gl_fuction.setOnItemClickListener(this);
        mActionBar.setTitle(R.string.customer_source_detail);

        refresh.setOnRefreshListener(this);
        // Starts the first load right away. Later loads go through the same restartLoader path.
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isNeedRefresh) {
            onRefresh();
            // Cleared after reloading, so later resumes without a new trip to the detail page do
            // not reload again.
            isNeedRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Asks any importance request still in flight to cancel before the activity is torn down.
        if (setImportanceTask != null)
            setImportanceTask.cancel(true);
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void init() {
        refresh = (MySwipeRefreshLayout) findViewById(R.id.refresh);
        iv_customer_icon = (ImageView) findViewById(R.id.iv_customer_icon);
        tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
        tv_customer_code = (TextView) findViewById(R.id.tv_customer_code);
        tv_customer_entrust_date = (TextView) findViewById(R.id.tv_customer_entrust_date);
        tv_customer_entrust_source = (TextView) findViewById(R.id.tv_customer_entrust_source);
        brower = (PagerBrowser) findViewById(R.id.brower);
        gl_fuction = (MyGridLayout) findViewById(R.id.gl_fuction);

        // Two thirds of the screen width, with the division done first in integers. For example,
        // 1080 px gives 360 * 2 = 720 px.
        int fuctionHeight = screenWidth / 3 * 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fuctionHeight);
        // A small negative top margin pulls the grid up by about 0.7 dp over the view above it.
        params.setMargins(0, DensityUtil.dip2px(this, -0.7f), 0, 0);
        gl_fuction.setLayoutParams(params);

        // The pager gets the height left after a fixed 131 dp, the title bar and the grid. For
        // example, at 3x density on a 1920 px screen with a 144 px title: 1920 - 393 - 144 - 720 =
        // 663 px.
        int browerHeight = screenHeight - DensityUtil.dip2px(this, 131) - UIUtils.getDimens(R.dimen.title_height) - fuctionHeight;

        int browerMinHeight = DensityUtil.dip2px(this, 120);
        // On short screens the remainder can drop below 120 dp or even go negative, so it is
        // raised to that floor.
        if (browerHeight <= browerMinHeight)
            browerHeight = browerMinHeight;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, browerHeight);
        brower.setLayoutParams(params1);

        refresh.setRefreshStyle(2);
    }

    /**
     * 基础信息赋值
     */
    private void initBaseData(CustomerResultList item) {

        if (item != null) {
            // custImage 1 picks the male avatar; any other value picks the female one.
            iv_customer_icon.setImageResource(item.custImage == 1 ? R.drawable.customer_default_man_circle : R.drawable.customer_default_woman_circle);
            tv_customer_name.setText(Tools.trim(item.custName));
            if (!Tools.isEmpty(item.customCode))
                tv_customer_code.setText("（" + Tools.trim(item.customCode) + "）");

            // This task has no listener, so nothing in this class reacts to its result.
            updateStatusTask = new BaseResultTask(null);
            updateStatusTask.execute(UriUtil.getUriCustomerDetailBase(item.custId));

        }
    }

    /**
     * 全部赋值
     */
    private void initData(CustomerBaseInfo data) {
        tv_customer_entrust_date.setText(Tools.trim(data.createdTime));
        // Shows the source as "parent>child", for example "A>B".
        tv_customer_entrust_source.setText(Tools.trim(data.delegationSource) + ">" + Tools.trim(data.delegationSourceChild));

        // The pager is only replaced when there are demand forms. With none, a pager set by an
        // earlier load keeps its old pages.
        if (data.customerDelForms != null && data.customerDelForms.size() > 0) {
            CustomerDemandPagerAdapter adapter = new CustomerDemandPagerAdapter(data.customerDelForms);
            // Page clicks come back to onClick, where R.id.ll_container opens the full info page.
            adapter.setOnClickListener(this);
            brower.setPagerAdapter(adapter, data.customerDelForms.size());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // An isEmphasis of 0 offers "set"; any other value offers "cancel". resetImportance
        // applies the same rule after a toggle.
        menu_set_importance = menu.add(customerInfo.isEmphasis == 0 ? R.string.set_importance : R.string.cancel_importance);
        MenuItemCompat.setShowAsAction(menu_set_importance, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void menuListener(MenuItem item) {
        // Matched by identity against the item created in onCreateOptionsMenu.
        if (item == menu_set_importance) {
            mProgressBar.show();
            setImportanceTask = new BaseResultTask(setImportanceListener);
            setImportanceTask.execute(UriUtil.getUriUpdateImportantCust(customerInfo.custId));
        }
    }

    private OnPostResultListener<BaseResult> setImportanceListener = new OnPostResultListener<BaseResult>() {

        @Override
        public void onPostResult(BaseResult result) {
            // The progress bar shown in menuListener is dismissed even for a null result, which
            // otherwise produces no message.
            mProgressBar.dismiss();
            if (result != null) {
                if (result.result == 1) {
                    // Only on result 1 are the local table, the flag and the menu title changed.
                    // The server message is toasted in either case.
                    new CustomerSourceTable(CustomerDetailActivity.this).updateImportent(customerInfo.custId);
                    // Flips 0 to 1 and any non-zero value to 0.
                    customerInfo.isEmphasis = customerInfo.isEmphasis == 0 ? 1 : 0;
                    resetImportance(customerInfo);
                }

                ToastUtil.toast(result.getResultMessage());
            }
        }
    };

    /**
     * 重新赋值
     */
    private void resetImportance(CustomerResultList customerInfo) {
        menu_set_importance.setTitle(customerInfo.isEmphasis == 0 ? R.string.set_importance : R.string.cancel_importance);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_container:
                if (customerBaseInfo != null) {
                    isNeedRefresh = true;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", customerBaseInfo);
                    // Passes the current page so the next screen can open on the same demand.
                    bundle.putInt("pageIndex", brower.getPagerIndex());
                    goToOthers(CustomerBaseInfoActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View v, int index) {
        Bundle bundle = new Bundle();
        // Every grid action gets the same bundle holding the row data, except the reminder action,
        // which builds its own.
        bundle.putSerializable("info", customerInfo);
        switch (index) {
            case 0:
                goToOthers(CustomerRemarkActivity.class, bundle);
                break;
            case 1:
                goToOthers(CustomerInputGuideSeenActivity.class, bundle);
                break;
            case 2:
                goToOthers(CustomerOnlineTrajectoryActivity.class, bundle);
                break;
            case 3:
                goToOthers(CustomerOfflineGuideSeenActivity.class, bundle);
                break;
            case 4:
                goToSetTimeManager();
                break;
            case 5:
                new ContactDialog(this, screenWidth, contactItemListener).show();
                break;
        }
    }

    /**
     * 跳转设置提醒
     */
    private void goToSetTimeManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        // This screen receives the row as a JSON string under "info", with type 2, instead of a
        // Serializable.
        bundle.putString("info", new Gson().toJson(customerInfo));
        goToOthers(SetTimeManagerActivity.class, bundle);
    }

    @Override
    public View getView(int index) {
        // Each cell is inflated without a parent, and its icon and label come from the two arrays
        // at the same index.
        View view = LayoutInflater.from(this).inflate(R.layout.main_house_item, null);
        ImageView iv_source = (ImageView) view.findViewById(R.id.iv_source);
        TextView tv_source = (TextView) view.findViewById(R.id.tv_source);
        iv_source.setImageResource(FUNCTION_ICON[index]);
        tv_source.setText(FUNCTION[index]);
        return view;
    }

    @Override
    public int getCount() {
        // Six cells, so index runs 0 to 5 in getView and onItemClick.
        return FUNCTION.length;
    }

    @Override
    protected void loadFinished(int action, CustomerBaseInfo info) {
        // The spinner is stopped on every outcome. A null result shows nothing; a non-1 result
        // toasts its message and keeps the previous data.
        refresh.setRefreshing(false);
        if (info != null) {
            if (info.result == 1) {
                customerBaseInfo = info;
                initData(customerBaseInfo);
            } else
                ToastUtil.toast(Tools.trim(info.resultMessage));
        }
    }

    @Override
    public Loader<CustomerBaseInfo> onCreateLoader(int id, Bundle args) {
        // The spinner is switched on through the handler 10 ms later rather than inline;
        // loadFinished switches it off.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refresh.setRefreshing(true);
            }
        }, 10);

        return new CustomerBaseInfoLoader(CustomerDetailActivity.this, UriUtil.getCustDetailed(customerInfo.custId), BaseParams.getInstance().getBaseParams());
    }

    @Override
    public void onRefresh() {
        // Restarting id 0 drops the previous loader, so each refresh goes through onCreateLoader
        // and builds a fresh request.
        getSupportLoaderManager().restartLoader(0, null, CustomerDetailActivity.this);
    }

    private MyGridLayout.OnItemClickListener contactItemListener = new MyGridLayout.OnItemClickListener() {

        @Override
        public void onItemClick(View v, int index) {
            switch (index) {
                case 0:
                    ContactUtil.goToCall(CustomerDetailActivity.this, customerInfo.phone, true);
                    break;
                case 1:
                    ContactUtil.goToSms(CustomerDetailActivity.this, customerInfo.phone, null);
                    break;
                case 2:
                    // The string comparison also handles a null isMobileReg, which falls through
                    // to the toast.
                    if ("1".equals(customerInfo.isMobileReg))
                        ContactUtil.goToChatCustomer(CustomerDetailActivity.this, customerInfo.custId);
                    else
                        ToastUtil.toast(R.string.no_auth_homelink);
                    break;
            }
        }
    };
}
