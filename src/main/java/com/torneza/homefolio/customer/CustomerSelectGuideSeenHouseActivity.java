/*
 * Shows a paged house list from a loader and lets the user narrow it by source, sort order and an
 * advanced filter. The user marks houses with a guide-seen type and an impression, and the marked
 * list is handed back to the caller. Source and order picks come from two drawer lists. Each pick,
 * like a result from the filter screen, rewrites the shared requestInfo or sourcePosition and then
 * calls onRefresh. getDatas restarts the loader, whose onCreateLoader reads requestInfo and calls
 * initUrl, which reads sourcePosition. houseData keeps the marked houses across reloads, and its
 * size is shown on the menu item made in onCreateOptionsMenu.
 */
package com.torneza.homefolio.customer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.HouseListAdapter;
import com.torneza.adapter.MenuItemAdapter;
import com.torneza.async.HouseListLoader;
import com.torneza.base.BaseListActivity;
import com.torneza.base.plugins.BaseParams;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.house.HouseAdvancedFilterActivity;
import com.torneza.structure.HouseRequestInfo;
import com.torneza.structure.HouseResultInfo;
import com.torneza.structure.HouseResultList;
import com.torneza.util.ConstantUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UIUtils;
import com.torneza.util.UriUtil;
import com.torneza.view.MyDrawerLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomerSelectGuideSeenHouseActivity extends BaseListActivity<HouseResultList, HouseResultInfo> {


    private MyDrawerLayout   drawer;
    private ListView         lv_source;
    private ListView         lv_order;
    private MenuItemAdapter  sourceAdapter;
    private MenuItemAdapter  orderAdapter;
    private TextView         tv_house_source;
    private TextView         tv_order;
    private MenuItem         menu_selected;
    /**
     * Houses the user has marked, seeded from the "data" extra. loadFinished swaps matching
     * fetched rows for these same instances, so their flags and the contains check in
     * selectGuideSeenHouse still hold after a reload.
     */
    private List<HouseResultList> houseData;
    private HouseListAdapter adapter;
    private String[]         guideSeenType;
    private String[]         impressions;
    private List<String>     sourceData;
    private List<String>     orderData;
    /**
     * Index into the source drawer list, which initUrl maps to an endpoint; the starting value 7
     * picks the same URL as initUrl's default branch.
     */
    private int              sourcePosition = 7;
    /**
     * The one request object shared by the order drawer, the filter result and onCreateLoader;
     * each of them changes it in place rather than replacing it.
     */
    protected HouseRequestInfo requestInfo;


    @Override
    protected void initIntentData(Bundle bundle) {
        // The caller's earlier selection, which may be absent. A null here counts as 0 in the menu
        // title, and selectGuideSeenHouse replaces it with an empty list on first use.
        houseData = (List<HouseResultList>) bundle.getSerializable("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, so requestInfo is already set if the base class starts a
        // load during that call.
        requestInfo = initRequestInfo();
        super.onCreate(savedInstanceState);
        findViewById(R.id.ll_house_source).setOnClickListener(this);
        findViewById(R.id.ll_filter).setOnClickListener(this);
        findViewById(R.id.ll_order).setOnClickListener(this);
        mActionBar.setTitle(R.string.select_house);
        lv_source.setOnItemClickListener(this);
        lv_order.setOnItemClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.customer_select_guide_seen_house);
        tv_house_source = (TextView) findViewById(R.id.tv_house_source);
        tv_order = (TextView) findViewById(R.id.tv_order);
        drawer = (MyDrawerLayout) findViewById(R.id.drawer);
        lv_source = (ListView) findViewById(R.id.lv_source);
        lv_order = (ListView) findViewById(R.id.lv_order);
        sourceAdapter = new MenuItemAdapter(this);
        lv_source.setAdapter(sourceAdapter);
        sourceData = Arrays.asList(UIUtils.getStringArray(R.array.house_source_type));
        sourceAdapter.setDatas(sourceData);
        // Highlights whichever drawer entry matches the label's text from the layout, so list and
        // label agree before any pick.
        sourceAdapter.setCurrentItem(tv_house_source.getText().toString());
        orderAdapter = new MenuItemAdapter(this);
        lv_order.setAdapter(orderAdapter);
        orderData = Arrays.asList(UIUtils.getStringArray(R.array.order_type));
        orderAdapter.setDatas(orderData);
        orderAdapter.setCurrentItem(tv_order.getText().toString());

        guideSeenType = getResources().getStringArray(R.array.look_types);

        // Impression labels come from stored impression data in its stored order, so a dialog
        // index is also an index into that data; with no stored data the array is empty.
        impressions = new String[null != MyApplication.getInstance().sharedPreferencesFactory.getImpressionData()?MyApplication.getInstance().sharedPreferencesFactory.getImpressionData().size():0];
        for (int i = 0; i < impressions.length; i++) {
            impressions[i] = MyApplication.getInstance().sharedPreferencesFactory.getImpressionData().get(i).value;
        }
    }

    protected HouseRequestInfo initRequestInfo() {
        HouseRequestInfo requestInfo =  new HouseRequestInfo();
        // Sale mode sends business type "1" and rent mode sends "2"; the default sort is newest
        // first, matching order entry 6.
        requestInfo.businessType = MyApplication.getInstance().sharedPreferencesFactory.isDeal()?"1":"2";
        requestInfo.orderKey = "createdTime";
        requestInfo.orderType = "desc";
        return requestInfo;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The title is the "selected" string followed by the count, so three houses from the
        // caller give that string plus 3.
        int size = houseData == null ? 0 : houseData.size();
        menu_selected = menu.add(getString(R.string.selected) + size);
        MenuItemCompat.setShowAsAction(menu_selected,
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_house_source:
                // Opening one drawer first closes the other, so at most one of the two lists is
                // shown; tapping the same header again closes its list.
                if (drawer.isDrawerOpen(lv_order)) {
                    drawer.closeDrawer(lv_order);
                }
                if (drawer.isDrawerOpen(lv_source)) {
                    drawer.closeDrawer(lv_source);
                } else {
                    drawer.openDrawer(lv_source);
                }
                break;
            case R.id.ll_filter:
                Bundle options = new Bundle();
                options.putSerializable("info", requestInfo);
                // Request code 2 is the code onActivityResult checks before it reads the returned
                // filter.
                goToOthersForResult( HouseAdvancedFilterActivity.class, options, 2);
                break;
            case R.id.ll_order:
                if (drawer.isDrawerOpen(lv_source)) {
                    drawer.closeDrawer(lv_source);
                }
                if (drawer.isDrawerOpen(lv_order)) {
                    drawer.closeDrawer(lv_order);
                } else {
                    drawer.openDrawer(lv_order);
                }
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_source:
                onSourceItemClick(position);
                break;
            case R.id.lv_order:
                onOrderItemClick(position);
                break;
            default:
                // Clicks from any list other than the two drawers come from the house list itself.
                selectGuideSeenHouse(position);
                break;
        }
    }

    private void selectGuideSeenHouse(int position) {
        final HouseResultList item = getItems().get(position);
        // Invalid houses can be neither selected nor unselected; the click only shows a toast.
        if ("1".equals(item.isInvalid)) {
            ToastUtil.toast(R.string.house_invalid);
            return;
        }

        if (houseData == null) {
            houseData = new ArrayList<>();
        }
        // A marked house is unmarked at once, with no dialogs. An unmarked house goes through two
        // dialogs, and it is only added when the second one is answered.
        if (houseData.contains(item)) {
            item.isSelected = false;
            adapter.notifyDataSetChanged();
            houseData.remove(item);
            menu_selected.setTitle(getString(R.string.selected) + houseData.size());
        } else {
            // Created before the guide-seen dialog because that dialog's listener must be able to
            // show it.
            final AlertDialog houseFeedbackDialog = initFunctionDialog( getString(R.string.house_feedback), impressions, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    item.isSelected = true;
                    // The impression is stored as the zero-based dialog index, so the first
                    // impression gives 0.
                    item.impression_code = which;
                    houseData.add(item);
                    menu_selected.setTitle(getString(R.string.selected) + houseData.size());
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();

                    // The menu dialog is reached after every added house, with the count already
                    // updated.
                    showMenuDialog();
                }
            });

            AlertDialog guideSeenDialog = initFunctionDialog(getString(R.string.guide_seen_type), guideSeenType, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The guide-seen type is stored one-based, so the first entry gives 1 and the
                    // third gives 3.
                    item.look_type = which+1;
                    dialog.dismiss();
                    houseFeedbackDialog.show();
                }
            });
            guideSeenDialog.show();
        }
    }

    private void showMenuDialog() {
        AlertDialog menuDialog = initFunctionDialog(Tools.getReleaseString(getString(R.string.selected_house_prompt),
                houseData != null ? houseData.size() : 0),
                UIUtils.getStringArray(R.array.guide_seen_menu),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only entry 1 returns the selection to the caller as "data" with result
                        // code 1. Every other entry just closes the dialog and leaves the user on
                        // the list.
                        switch (which) {
                            case 1:
                                Bundle extras = new Bundle();
                                extras.putSerializable("data",
                                        (Serializable) houseData);
                                backForResult(null, extras, 1);
                                break;
                        }
                    }
                });
        menuDialog.show();
    }

    private AlertDialog initFunctionDialog(String title, String[] items, DialogInterface.OnClickListener onClickListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setItems(items, onClickListener);
        // Back and outside touches do not close these dialogs; only picking an entry, whose
        // listener dismisses them, does. A dialog with no entries can be cancelled.
        builder.setCancelable(items.length == 0);
        return builder.create();
    }

    private void onSourceItemClick(int position) {
        String selectedItem = sourceData.get(position);
        // Picking the entry already shown does nothing, which avoids a needless reload.
        if (!selectedItem.equals(tv_house_source.getText().toString())) {
            sourcePosition = position;
            tv_house_source.setText(selectedItem);
            sourceAdapter.setCurrentItem(tv_house_source.getText().toString());
            drawer.closeDrawer(lv_source);
            onRefresh();
        }
    }

    private void onOrderItemClick(int position) {
        String selectedItem = orderData.get(position);
        if (!selectedItem.equals(tv_order.getText().toString())) {
            tv_order.setText(selectedItem);
            orderAdapter.setCurrentItem(tv_order.getText().toString());
            drawer.closeDrawer(lv_order);
            // Even positions sort descending and odd ones ascending on the same key; for example,
            // position 3 gives bedroomAmount asc. A position above 7 changes the label but keeps
            // the previous sort, and the list is still refreshed.
            switch (position) {
                case 0:
                    // The price key follows the mode: totalPrices for sale and rentMonthPrice for
                    // rent.
                    requestInfo.orderKey = MyApplication.getInstance().sharedPreferencesFactory.isDeal()? "totalPrices" : "rentMonthPrice";
                    requestInfo.orderType = "desc";
                    break;
                case 1:
                    requestInfo.orderKey = MyApplication.getInstance().sharedPreferencesFactory.isDeal()? "totalPrices" : "rentMonthPrice";
                    requestInfo.orderType = "asc";
                    break;
                case 2:
                    requestInfo.orderKey = "bedroomAmount";
                    requestInfo.orderType = "desc";
                    break;
                case 3:
                    requestInfo.orderKey = "bedroomAmount";
                    requestInfo.orderType = "asc";
                    break;
                case 4:
                    requestInfo.orderKey = "buildSize";
                    requestInfo.orderType = "desc";
                    break;
                case 5:
                    requestInfo.orderKey = "buildSize";
                    requestInfo.orderType = "asc";
                    break;
                case 6:
                    requestInfo.orderKey = "createdTime";
                    requestInfo.orderType = "desc";
                    break;
                case 7:
                    requestInfo.orderKey = "createdTime";
                    requestInfo.orderType = "asc";
                    break;
            }
            onRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle extras) {
        switch (requestCode) {
            case 2:
                // Result code 2 with an "info" extra carries the filter. Any other reply leaves
                // requestInfo unchanged and does not reload.
                if (resultCode == 2 && extras != null) {
                    HouseRequestInfo info = (HouseRequestInfo) extras.getSerializable("info");
                    if (info != null) {
                        if(MyApplication.getInstance().sharedPreferencesFactory.isDeal()){
                            // Only the fields of the current mode are copied over, using the sale
                            // set or the rent set; the sort fields are left as they were.
                            requestInfo.resetSellData(info.houseCode, info.bizCircleName, info.resblockName, info.buildingName, info.floorMin, info.floorMax, info.totalPricesMin,
                                    info.totalPricesMax, info.isSalesTax, info.isSole, info.isFocus, info.isQuickActing, info.isKey, info.isLook, info.buildSizeMin, info.buildSizeMax, info.bedroomAmountMin,
                                    info.bedroomAmountMax);
                        }else{
                            requestInfo.resetRentData(info.houseCode, info.bizCircleName, info.resblockName, info.buildingName, info.floorMin, info.floorMax, info.rentMonthPriceMin,
                                    info.rentMonthPriceMax, info.heating, info.isKey, info.isNew, info.buildSizeMin, info.buildSizeMax, info.bedroomAmountMin, info.bedroomAmountMax);
                        }
                        onRefresh();
                    }
                }
                break;
        }
    }

    @Override
    protected BaseListAdapter<HouseResultList> getAdapter() {
        // The adapter is kept so that selection changes can call notifyDataSetChanged on it.
        adapter = new HouseListAdapter(this);
        return adapter;
    }

    @Override
    protected void getDatas() {
        Bundle args = new Bundle();
        args.putInt("pageIndex", getPageIndex());
        // restartLoader with the same id drops the previous loader, so onCreateLoader runs again
        // and reads the current page, sort and filter.
        getSupportLoaderManager().restartLoader(0, args, this);
    }

    @Override
    protected void loadFinished(int type, HouseResultInfo result) {
        List<HouseResultList> datas = new ArrayList<HouseResultList>();
        // totalPages starts at 0 and only a result code of 1 sets it. A null or failed response
        // therefore leaves no further pages and an empty list.
        setTotalPages(0);
        if (result != null) {
            if (result.result == 1) {
                setTotalPages(result.totalPages);
                if (result.datalist != null
                        && !result.datalist.isEmpty()) {
                    if (houseData != null) {
                        for (int j = 0; j < houseData.size(); j++) {
                            HouseResultList selected = houseData.get(j);
                            for (int i = 0; i < result.datalist.size(); i++) {
                                HouseResultList item = result.datalist.get(i);
                                // Matching on id replaces each fetched row with the marked
                                // instance, which keeps isSelected, look_type and impression_code
                                // visible after a reload. This costs a nested scan of selected
                                // times fetched rows.
                                if (selected.id == item.id) {
                                    result.datalist.set(i, selected);
                                }
                            }
                        }
                    }
                    datas.addAll(result.datalist);
                }
            } else {
                ToastUtil.toast(Tools.trim(result.resultMsg));
            }
        }

        // Called even on failure, so the view is reset to the empty list instead of keeping stale
        // rows.
        setDatas(datas);
    }

    @Override
    public Loader<HouseResultInfo> onCreateLoader(int id, Bundle args) {
        // Missing args or a missing key both give page 0.
        int pageIndex = args != null ? args.getInt("pageIndex", 0) : 0;
        requestInfo.currentPage = pageIndex;
        requestInfo.pageSize = ConstantUtil.PAGE_SIZE;
        return new HouseListLoader(this, initUrl(), BaseParams.getInstance().getBaseParams(), requestInfo);
    }

    protected String initUrl(){
        String url = UriUtil.getUriHouseRangeOfDiskDelList();
        // Positions with no case keep the URL set above. Case 1 also depends on the sale or rent
        // mode, as the order keys do.
        switch(sourcePosition){
            case 7:
                url = UriUtil.getUriHouseRangeOfDiskDelList();// 盘内
                break;
            case 8:
                url = UriUtil.getUriHouseAllList();
                break;
            case 0:
                url = UriUtil.getUriHouseAttentedList();// 关注
                break;
            case 2:
                url = UriUtil.getUriHouseRoleList();// 角色
                break;
            case 4:
                url = UriUtil.getUriHouse48NewList();// 新上架
                break;
            case 5:
                url = UriUtil.getUriHouse48LookedList();// 新被看
                break;
            case 6:
                url = UriUtil.getUriHouseMaintainList();// 帮维护
                break;
            case 1:
                // 待审房源
                if (MyApplication.getInstance().sharedPreferencesFactory.isDeal()){
                    url = UriUtil.getUriHouseNoApproRentListSales();// 待审房源 卖
                }else{
                    url = UriUtil.getUriHouseNoApproRentListRent();// 待审房源 租
                }
                break;
            case 3:
                url = UriUtil.getUriHouseCanLookList();// 可带看
                break;
            case 9:		// 关注
                url = UriUtil.getUriHouseFocusList();
                break;
            default:
                break;
        }
        return url;
    }
}
