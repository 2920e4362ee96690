/*
 * Shows a pageable, swipeable list of houses that one server list is fetched into; subclasses
 * supply only the title and the request URL. A single HouseRequestInfo is shared by every path:
 * the sort bar and the advanced-filter screen write into it, and onCreateLoader adds paging before
 * HouseListLoader sends it. Each row's swipe menu offers share, follow-up entry and property
 * address. Those actions start HouseHolderTask or PropertyAddressTask, whose listeners open
 * contact dialogs. The row last opened or swiped is kept in currentItem, so an edited copy
 * returned by the detail screen can replace it in place.
 */
package com.torneza.homefolio.house;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.HouseListAdapter;
import com.torneza.async.HouseHolderTask;
import com.torneza.async.HouseListLoader;
import com.torneza.async.PropertyAddressTask;
import com.torneza.base.BaseSwipeListActivity;
import com.torneza.base.plugins.BaseParams;
import com.torneza.dialog.HouseRolerDialog;
import com.torneza.dialog.PropertyAddressDialog;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.itf.OnItemClickListener;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.HouseHolderResultInfo;
import com.torneza.structure.HousePropertyResultInfo;
import com.torneza.structure.HouseRequestInfo;
import com.torneza.structure.HouseResultInfo;
import com.torneza.structure.HouseResultList;
import com.torneza.structure.ShareContent;
import com.torneza.structure.UserInfo;
import com.torneza.util.ConstantUtil;
import com.torneza.util.ContactUtil;
import com.torneza.util.DecimalUtil;
import com.torneza.util.DensityUtil;
import com.torneza.util.DynamicUtil;
import com.torneza.util.ShareUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UIUtils;
import com.torneza.util.UriUtil;
import com.torneza.view.swipelistview.SwipeMenu;
import com.torneza.view.swipelistview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHouseListActivity extends BaseSwipeListActivity<HouseResultList, HouseResultInfo> {

    private LinearLayout ll_order_by_price, ll_order_by_type, ll_order_by_area, ll_order_by_date;
    private TextView tv_toast, tv_order_by_price, tv_order_by_type, tv_order_by_area, tv_order_by_date;
    private List<TextView> filters;
    /**
     * Starts at 3 (the date column) with isDesc true, matching the createdTime/desc defaults in
     * initRequestInfo and the down arrow initFilter puts on the date label.
     */
    private int filterIndex = 3;
    private boolean isDesc = true;
    private HouseListAdapter adapter;
    private HouseHolderTask holderTask;
    private PropertyAddressTask propertyAddressTask;
    private MenuItem menu_filter;
    /**
     * Read once, when the activity object is constructed; shareEvent takes the agent name and
     * mobile from this copy.
     */
    private UserInfo user = MyApplication.getInstance().sharedPreferencesFactory.getUserInfo();
    protected HouseRequestInfo requestInfo;
    private HouseResultList currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreateLoader writes into requestInfo, so it is built before super.onCreate in case the
        // base setup already starts loading.
        requestInfo = initRequestInfo();
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(initTitle());
        initFilter();
    }

    @Override
    protected void onDestroy() {
        if (propertyAddressTask != null) {
            propertyAddressTask.cancel(true);
        }

        if (holderTask != null) {
            holderTask.cancel(true);
        }
        super.onDestroy();
    }

    protected abstract int initTitle();

    protected abstract String initUrl();

    protected HouseRequestInfo initRequestInfo() {
        HouseRequestInfo info = new HouseRequestInfo();
        // "1" is chosen when isDeal is true and "2" otherwise; the same flag also picks the price
        // sort key in onClick and the reset method in onActivityResult.
        info.businessType = MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "1" : "2";
        info.orderKey = "createdTime";
        info.orderType = "desc";
        return info;
    }

    @SuppressWarnings("deprecation")
    protected void initFilter() {
        tv_toast = (TextView) findViewById(R.id.tv_toast);
        ll_order_by_price = (LinearLayout) findViewById(R.id.ll_order_by_price);
        ll_order_by_type = (LinearLayout) findViewById(R.id.ll_order_by_type);
        ll_order_by_area = (LinearLayout) findViewById(R.id.ll_order_by_area);
        ll_order_by_date = (LinearLayout) findViewById(R.id.ll_order_by_date);
        tv_order_by_price = (TextView) findViewById(R.id.tv_order_by_price);
        tv_order_by_type = (TextView) findViewById(R.id.tv_order_by_type);
        tv_order_by_area = (TextView) findViewById(R.id.tv_order_by_area);
        tv_order_by_date = (TextView) findViewById(R.id.tv_order_by_date);
        // The list order (price, type, area, date) must match the indexes 0 to 3 passed to
        // resetFilter in onClick, because resetFilter uses the index to pick the label that gets
        // the arrow.
        filters = new ArrayList<TextView>();
        filters.add(tv_order_by_price);
        filters.add(tv_order_by_type);
        filters.add(tv_order_by_area);
        filters.add(tv_order_by_date);
        ll_order_by_price.setOnClickListener(this);
        ll_order_by_type.setOnClickListener(this);
        ll_order_by_area.setOnClickListener(this);
        ll_order_by_date.setOnClickListener(this);
        tv_order_by_date.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getDrawable(R.drawable.icon_arrow_down), null);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.main_house_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_order_by_price:
                // Sale listings sort by total price and rentals by monthly rent, depending on
                // isDeal.
                resetFilter(0, MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "totalPrices" : "rentMonthPrice");
                break;
            case R.id.ll_order_by_type:
                resetFilter(1, "bedroomAmount");
                break;
            case R.id.ll_order_by_area:
                resetFilter(2, "buildSize");
                break;
            case R.id.ll_order_by_date:
                resetFilter(3, "createdTime");
                break;
        }
    }

    /**
     * Choosing a new column always starts descending, and tapping the same column again flips the
     * direction. For example, tapping price twice gives index 0 desc, then index 0 asc. Only the
     * chosen label keeps an arrow icon, and the others are cleared.
     */
    private void resetFilter(int filterIndex, String orderKey) {
        if (this.filterIndex != filterIndex) {
            this.filterIndex = filterIndex;
            isDesc = true;
        } else {
            isDesc = !isDesc;
        }

        for (int i = 0; i < filters.size(); i++) {

            if (i == filterIndex) {
                filters.get(i).setCompoundDrawablesWithIntrinsicBounds(null, null,
                        UIUtils.getDrawable(isDesc ? R.drawable.icon_arrow_down : R.drawable.icon_arrow_up), null);
            } else {
                filters.get(i).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        // The new sort is written into the shared request, and onRefresh is then called so the
        // list can be fetched again in that order.
        requestInfo.orderKey = orderKey;
        requestInfo.orderType = isDesc ? "desc" : "asc";
        onRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu_filter = menu.add(R.string.house_list_filter).setIcon(R.drawable.icon_filter);
        MenuItemCompat.setShowAsAction(menu_filter, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void menuListener(MenuItem item) {
        if (item == menu_filter) {
            Bundle bundle = new Bundle();
            // The current request is passed in so the filter screen can start from the active
            // criteria; its answer comes back under request code 2.
            bundle.putSerializable("info", requestInfo);
            goToOthersForResult(HouseAdvancedFilterActivity.class, bundle, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Request code 1 is the detail screen opened from onItemClick. The returned house replaces
        // currentItem only while that object is still in the list, so a list reloaded in the
        // meantime is left alone.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            HouseResultList item = (HouseResultList) data.getSerializable("info");
            if (currentItem != null && item != null && getItems().indexOf(currentItem) > -1) {
                getItems().set(getItems().indexOf(currentItem), item);
                adapter.notifyDataSetChanged();
            }
        }
        if (requestCode == 2 && resultCode == 2 && data != null) {
            // Only the filter fields are copied into requestInfo, so orderKey and orderType from
            // the sort bar survive an advanced-filter change.
            HouseRequestInfo info = (HouseRequestInfo) data.getSerializable("info");
            if (info != null) {
                if (MyApplication.getInstance().sharedPreferencesFactory.isDeal()) {
                    requestInfo.resetSellData(info.houseCode, info.bizCircleName, info.resblockName, info.buildingName, info.floorMin, info.floorMax,
                            info.totalPricesMin, info.totalPricesMax, info.isSalesTax, info.isSole, info.isFocus, info.isQuickActing,
                            info.isKey, info.isLook, info.buildSizeMin, info.buildSizeMax, info.bedroomAmountMin, info.bedroomAmountMax);
                } else {
                    requestInfo.resetRentData(info.houseCode, info.bizCircleName, info.resblockName, info.buildingName, info.floorMin, info.floorMax,
                            info.rentMonthPriceMin, info.rentMonthPriceMax, info.heating,
                            info.isKey, info.isNew, info.buildSizeMin, info.buildSizeMax, info.bedroomAmountMin, info.bedroomAmountMax);
                }
                onRefresh();
            }
        }
    }

    @Override
    public void create(SwipeMenu menu) {
        // create house share
        SwipeMenuItem shareItem = new SwipeMenuItem(getApplicationContext());
        shareItem.setBackground(R.drawable.bg_orange);
        shareItem.setWidth(DensityUtil.dip2px(this, 96));
        shareItem.setTitle(R.string.btn_share_house);
        shareItem.setTitleSize(16);
        shareItem.setTitleColor(Color.WHITE);
        shareItem.setIcon(R.drawable.icon_share);
        menu.addMenuItem(shareItem);

        // create input follow
        SwipeMenuItem inputFollowItem = new SwipeMenuItem(getApplicationContext());
        inputFollowItem.setBackground(R.drawable.bg_dark_orange);
        inputFollowItem.setWidth(DensityUtil.dip2px(this, 96));
        inputFollowItem.setTitle(R.string.btn_input_follow);
        inputFollowItem.setTitleSize(16);
        inputFollowItem.setTitleColor(Color.WHITE);
        inputFollowItem.setIcon(R.drawable.icon_input);
        menu.addMenuItem(inputFollowItem);

        // create property address
        SwipeMenuItem propertyAddressItem = new SwipeMenuItem(getApplicationContext());
        propertyAddressItem.setBackground(R.drawable.bg_light_green);
        propertyAddressItem.setWidth(DensityUtil.dip2px(this, 96));
        propertyAddressItem.setTitle(R.string.btn_property_address);
        propertyAddressItem.setTitleSize(16);
        propertyAddressItem.setTitleColor(Color.WHITE);
        propertyAddressItem.setIcon(R.drawable.icon_address);
        menu.addMenuItem(propertyAddressItem);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped house is remembered so that onActivityResult can swap in the updated copy the
        // detail screen returns under request code 1.
        currentItem = getItems().get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", currentItem);
        goToOthersForResult(HouseDetailActivity.class, bundle, 1);
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        HouseResultList item = getItems().get(position);
        currentItem = item;

        // Houses flagged invalid only show a toast, and false is returned; every action on a valid
        // house returns true.
        if ("1".equals(item.isInvalid)) {
            ToastUtil.toast(R.string.house_invalid);
        } else {
            switch (index) {
                case 0:
                    shareEvent(item);
                    break;
                case 1:
                    inputFollowEvent(item);
                    break;
                case 2:
                    // For houses whose isEspecial is "1", the owner/holder lookup runs in place of
                    // the property address lookup, and holderListener handles its result.
                    if ("1".equals(item.isEspecial)) {
                        mProgressBar.show();
                        holderTask = new HouseHolderTask(holderListener);
                        holderTask.execute(UriUtil.getUriHouseHolder(item.id));
                    } else {
                        propertyAddressEvent(item);
                    }
                    break;
            }
            return true;
        }
        return false;
    }

    protected void shareEvent(HouseResultList item) {
        ShareContent shareContent = new ShareContent();
        shareContent.agentName = user.employeeName;
        shareContent.area = item.buildSize;
        shareContent.community = item.resblockName;
        shareContent.phone = user.mobile;
        shareContent.rentPrice = Math.round(item.rentMonthPrice);

        // A type such as "3-2-1" splits into at least three parts, so the room type uses 3 and 2.
        // Anything with fewer parts falls back to "0" and "0" and leaves roomNum and hallNum
        // unset.
        String[] arrHouseType = item.houseType.split("-");
        if (arrHouseType != null && arrHouseType.length > 2) {
            shareContent.roomType = Tools.getReleaseString(getString(R.string.house_type), arrHouseType[0], arrHouseType[1]);
            shareContent.roomNum = DynamicUtil.stringToInteger(arrHouseType[0]);
            shareContent.hallNum = DynamicUtil.stringToInteger(arrHouseType[1]);
        } else {
            shareContent.roomType = Tools.getReleaseString(getString(R.string.house_type), "0", "0");
        }

        // The total price goes through DecimalUtil.floor with one decimal place and is parsed back
        // into a Double.
        shareContent.totalPrice = Double.valueOf(DecimalUtil.floor(item.totalPrices, 1));
        // Scaled first, then rounded. For example, 5.6 becomes 56000.
        shareContent.unitPrice = Math.round(item.unitPrice * 10000);

        shareContent.titleImg = item.titleImgUrl;
        shareContent.houseId = item.houseCode;
        shareContent.userId = MyApplication.getInstance().sharedPreferencesFactory.getUserBaseInfo().userCode;
        shareContent.orientation = item.orientation;

        sendShare(shareContent);
    }

    /**
     * 发送分享
     *
     * @param shareContent
     */
    private void sendShare(ShareContent shareContent) {
        ShareUtil.share(this, shareContent);
    }

    protected void inputFollowEvent(HouseResultList item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", item);
        goToOthers(HouseFollowUpActivity.class, bundle);
    }

    protected void propertyAddressEvent(HouseResultList item) {
        // The progress bar shown here is dismissed in propertyAddressListener once the task
        // reports back.
        mProgressBar.show();
        propertyAddressTask = new PropertyAddressTask(propertyAddressListener);
        propertyAddressTask.execute(UriUtil.getUriHouseProperty(item.id, "123"));
    }

    /*
     * 业主holder结果
     */
    private OnPostResultListener<HouseHolderResultInfo> holderListener = new OnPostResultListener<HouseHolderResultInfo>() {

        @Override
        public void onPostResult(HouseHolderResultInfo result) {
            // The progress bar is dismissed before the null check, so a null result closes it
            // without any message. A result code of 1 opens the holder dialog, and any other code
            // toasts the server message.
            mProgressBar.dismiss();
            if (result != null) {
                if (result.result == 1) {
                    HouseRolerDialog dialog = new HouseRolerDialog(BaseHouseListActivity.this, result, null, rolerItemListener);
                    dialog.show();
                } else {
                    ToastUtil.toast(result.getResultMessage());
                }
            }
        }
    };

    /*
     * 位link holder的item点击事件
     */
    private OnItemClickListener<String> rolerItemListener = new OnItemClickListener<String>() {

        @Override
        public void onItemClick(int position, String item, View v) {
            // The chat icon opens a chat with the agent string; any other clicked view places a
            // call to it.
            if (v.getId() == R.id.iv_maintain_chat) {
                ContactUtil.goToChatAgent(BaseHouseListActivity.this, item);
            } else {
                ContactUtil.goToCall(BaseHouseListActivity.this, item, false);
            }
        }
    };

    @Override
    protected BaseListAdapter<HouseResultList> getAdapter() {
        // The adapter reference is kept so that onActivityResult can call notifyDataSetChanged
        // after replacing a row.
        adapter = new HouseListAdapter(this);
        return adapter;
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // Restarting loader 0 replaces any earlier load, so each page request gets fresh
        // arguments.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public Loader<HouseResultInfo> onCreateLoader(int id, Bundle args) {
        // If no arguments are given, the request falls back to page 0. The page size is fixed from
        // ConstantUtil.
        requestInfo.currentPage = args != null ? args.getInt("pageIndex", 0) : 0;
        requestInfo.pageSize = ConstantUtil.PAGE_SIZE;
        return new HouseListLoader(this, initUrl(), BaseParams.getInstance().getBaseParams(), requestInfo);
    }

    @Override
    protected void loadFinished(int action, HouseResultInfo resultInfo) {
        List<HouseResultList> data = new ArrayList<HouseResultList>();
        // Total pages are reset to 0 first, so a failed, null or empty response leaves no further
        // pages. setDatas is still called with an empty list in those cases.
        setTotalPages(0);

        if (resultInfo != null) {
            if (resultInfo.result == 1) {
                if (resultInfo.datalist != null && !resultInfo.datalist.isEmpty()) {

                    // The count prompt appears only for the first page, not when later pages are
                    // appended.
                    if (getPageIndex() == 0) {
                        showPromptToast(tv_toast,
                                Tools.getReleaseString(getString(R.string.house_list_prompt), resultInfo.totalElements));
                    }

                    setTotalPages(resultInfo.totalPages);
                    data.addAll(resultInfo.datalist);
                }
            } else {
                // A result code other than 1 shows the trimmed server message, and an empty list
                // is still passed to setDatas.
                ToastUtil.toast(Tools.trim(resultInfo.resultMsg));
            }
        }
        setDatas(data);
    }

    /*
     * 物业地址的点击事件
     */
    private OnItemClickListener<HousePropertyResultInfo> contactItemListener = new OnItemClickListener<HousePropertyResultInfo>() {

        @Override
        public void onItemClick(int position, HousePropertyResultInfo item, View v) {
            // SMS and the mobile-call icon both use mobilePhone; the landline icon calls
            // homePhone.
            switch (v.getId()) {
                case R.id.iv_sms:
                    ContactUtil.goToSms(BaseHouseListActivity.this, item.mobilePhone, null);
                    break;
                case R.id.iv_phone_call:
                    ContactUtil.goToCall(BaseHouseListActivity.this, item.mobilePhone, false);
                    break;
                case R.id.iv_tele_call:
                    ContactUtil.goToCall(BaseHouseListActivity.this, item.homePhone, false);
                    break;
            }
        }
    };

    /*
     * 物业地址结果
     */
    private OnPostResultListener<HousePropertyResultInfo> propertyAddressListener = new OnPostResultListener<HousePropertyResultInfo>() {

        @Override
        public void onPostResult(HousePropertyResultInfo result) {
            // Mirrors holderListener: the progress bar always closes, a null result is ignored,
            // code 1 opens the address dialog with contact actions, and any other code toasts the
            // message.
            mProgressBar.dismiss();
            if (result != null) {
                if (result.result == 1) {
                    PropertyAddressDialog dialog = new PropertyAddressDialog(BaseHouseListActivity.this, result,
                            contactItemListener);
                    dialog.show();
                } else {
                    ToastUtil.toast(result.getResultMessage());
                }
            }
        }
    };

}
