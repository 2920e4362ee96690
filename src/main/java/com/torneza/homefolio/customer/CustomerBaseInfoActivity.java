/*
 * Shows one customer's details, passed in the intent as a serialized CustomerBaseInfo under "info"
 * with an optional start page under "pageIndex". initBaseData fills the fixed customer fields
 * once, while initChildData fills the requirement fields from the entry of customerDelForms picked
 * by childIndex. CountLinearlayout acts as a page switcher over those entries and calls
 * onCheckedChange when the selection moves, which redraws the requirement fields. The alter menu
 * item sends the same object, including values normalised here, to AddCustomerActivity.
 */
package com.torneza.homefolio.customer;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.torneza.base.BaseActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.structure.CustomerBaseInfo;
import com.torneza.structure.CustomerDelBizcircleForm;
import com.torneza.structure.CustomerDelForm;
import com.torneza.structure.QuXian;
import com.torneza.util.Tools;
import com.torneza.view.CountLinearlayout;

import java.util.List;

public class CustomerBaseInfoActivity extends BaseActivity implements
        CountLinearlayout.OnCheckedChangeListener {

    private TextView tv_customer_name;
    private TextView tv_customer_gender;
    private TextView tv_customer_phone;
    private TextView tv_customer_telephone;
    private TextView tv_customer_workphone;
    private TextView tv_customer_source;
    private TextView tv_customer_entrust_date;
    private TextView tv_customer_entrust_times;
    private TextView tv_customer_group;

    private TextView tv_room_type;
    private TextView tv_area_down;
    private TextView tv_area_up;
    private TextView tv_price_unit;
    private TextView tv_price_down;
    private TextView tv_price_up;
    private TextView tv_orientation;
    private TextView tv_payment;
    private TextView tv_county;
    private TextView tv_bizcircle;

    private CountLinearlayout ll_index;

    private MenuItem menu_alter;
    /**
     * Read once when the activity is constructed; it decides the price unit and which payment
     * field is shown, and a later change of the stored role has no effect on this screen.
     */
    private boolean isDeal = MyApplication.getInstance().sharedPreferencesFactory.isDeal();

    private CustomerBaseInfo customerBaseInfo;
    /**
     * Index into customerDelForms of the entry on screen; it can be out of range, which
     * initChildData treats as no entry.
     */
    private int childIndex;

    @Override
    protected void initIntentData(Bundle bundle) {
        customerBaseInfo = (CustomerBaseInfo) bundle.getSerializable("info");
        // A missing "pageIndex" defaults to 0, the first entry.
        childIndex = bundle.getInt("pageIndex", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_base_info);

        init();
        
        mActionBar.setTitle(R.string.customer_base_info);

        // With no customer data nothing is filled and the switcher is never given items.
        if (customerBaseInfo != null) {
            initBaseData(customerBaseInfo);
            // setItemCount 会回调 onCheckedChange(0) 把 childIndex 置 0，先记下传进来的页
            int pageIndex = childIndex;
            ll_index.setItemCount(customerBaseInfo.customerDelForms, this, false);
            // Page 0 is already selected by the setItemCount callback, so the switcher is only
            // moved for a later page.
            if (pageIndex > 0) {
                ll_index.setCurPosition(pageIndex);
                ll_index.notifyDataSetChanged(false);
            }
        }
        tv_price_unit.setText(isDeal ? R.string.house_list_filter_price_unit :
                R.string.dynamic_house_price_unit);
    }

    private void init() {
        tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
        tv_customer_gender = (TextView) findViewById(R.id.tv_customer_gender);
        tv_customer_phone = (TextView) findViewById(R.id.tv_customer_phone);
        tv_customer_telephone = (TextView) findViewById(R.id.tv_customer_telephone);
        tv_customer_workphone = (TextView) findViewById(R.id.tv_customer_workphone);
        tv_customer_source = (TextView) findViewById(R.id.tv_customer_source);
        tv_customer_entrust_date = (TextView) findViewById(R.id.tv_customer_entrust_date);
        tv_customer_entrust_times = (TextView) findViewById(R.id.tv_customer_entrust_times);
        tv_customer_group = (TextView) findViewById(R.id.tv_customer_group);

        tv_room_type = (TextView) findViewById(R.id.tv_room_type);
        tv_area_down = (TextView) findViewById(R.id.tv_area_down);
        tv_area_up = (TextView) findViewById(R.id.tv_area_up);
        tv_price_down = (TextView) findViewById(R.id.tv_price_down);
        tv_price_up = (TextView) findViewById(R.id.tv_price_up);
        tv_price_unit = (TextView) findViewById(R.id.tv_price_unit);
        tv_orientation = (TextView) findViewById(R.id.tv_orientation);
        tv_payment = (TextView) findViewById(R.id.tv_payment);
        tv_county = (TextView) findViewById(R.id.tv_county);
        tv_bizcircle = (TextView) findViewById(R.id.tv_bizcircle);

        ll_index = (CountLinearlayout) findViewById(R.id.ll_index);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is kept in a field because menuListener matches it by identity, not by an id.
        menu_alter = menu.add(R.string.btn_alter);
        MenuItemCompat.setShowAsAction(menu_alter, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void menuListener(MenuItem item) {
        if (item == menu_alter) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", customerBaseInfo);
            // Passes the same CustomerBaseInfo, so values already stripped of a trailing ".0" and
            // any district name filled in by initChildData go with it.
            goToOthersF(AddCustomerActivity.class, bundle);
        }
    }

    private void initBaseData(CustomerBaseInfo data) {
        tv_customer_name.setText(Tools.trim(data.custName));
        tv_customer_gender.setText(Tools.trim(data.title));
        tv_customer_phone.setText(Tools.trim(data.phone1));
        tv_customer_telephone.setText(Tools.trim(data.phone2));
        tv_customer_workphone.setText(Tools.trim(data.phone3));
        // Source and sub-source are joined with a dash into one label.
        tv_customer_source.setText(Tools.trim(data.delegationSource) + "-" + Tools.trim(data
                .delegationSourceChild));
        tv_customer_entrust_date.setText(Tools.trim(data.createdTime));
        tv_customer_entrust_times.setText(Tools.trim(data.entrustCount));
        tv_customer_group.setText(Tools.trim(data.custGroupName));

        initChildData(data);
    }

    private void initChildData(CustomerBaseInfo data) {
        // Covers both a null list and an index past the end; for example a list of 2 entries with
        // childIndex 2 clears every requirement field.
        if ((data.customerDelForms == null || data.customerDelForms.size() <= childIndex)) {
            tv_room_type.setText("");
            tv_area_down.setText("");
            tv_area_up.setText("");
            tv_price_down.setText("");
            tv_price_up.setText("");
            tv_orientation.setText("");
            tv_payment.setText("");
            tv_county.setText("");
            tv_bizcircle.setText("");

            return;
        }

        CustomerDelForm item = data.customerDelForms.get(childIndex);

        if (!Tools.isEmpty(item.minRooms)) {
            // Drops a trailing ".0" so whole numbers read cleanly: "3.0" becomes "3", while "3.5"
            // and "10.05" stay as they are. The change is written back into the entry itself.
            item.minRooms = item.minRooms.replaceAll("\\.0$", "");
        }

        if (!Tools.isEmpty(item.maxRooms)) {
            item.maxRooms = item.maxRooms.replaceAll("\\.0$", "");
        }

        if (!Tools.isEmpty(item.minArea)) {
            item.minArea = item.minArea.replaceAll("\\.0$", "");
        }

        if (!Tools.isEmpty(item.maxArea)) {
            item.maxArea = item.maxArea.replaceAll("\\.0$", "");
        }

        if (!Tools.isEmpty(item.minPrice)) {
            item.minPrice = item.minPrice.replaceAll("\\.0$", "");
        }

        if (!Tools.isEmpty(item.maxPrice)) {
            item.maxPrice = item.maxPrice.replaceAll("\\.0$", "");
        }

        // Rooms are shown as one min-max text, while area and price use separate lower and upper
        // fields.
        tv_room_type.setText(Tools.trim(item.minRooms) + "-" + Tools.trim(
                item.maxRooms));
        tv_area_down.setText(Tools.trim(item.minArea));
        tv_area_up.setText(Tools.trim(item.maxArea));
        tv_price_down.setText(Tools.trim(item.minPrice));
        tv_price_up.setText(Tools.trim(item.maxPrice));
        tv_orientation.setText(Tools.trim(item.orientation));
        // Deal and rental entries keep the payment method in different fields.
        if (isDeal) {
            tv_payment.setText(Tools.trim(item.paymentMode));
        } else {
            tv_payment.setText(Tools.trim(item.leasePaymentMode));
        }

        // A missing name is looked up from the cached district list by districtId and saved into
        // the entry, so returning to this page skips the search; an id with no match gives an
        // empty name.
        if (Tools.isEmpty(item.districtName)) {
            tv_county.setText("");
            if (!Tools.isEmpty(item.districtId)) {
                item.districtName = Tools.trim(getQuxianName(item.districtId));
                tv_county.setText(item.districtName);
            }
        } else {
            tv_county.setText(Tools.trim(item.districtName));
        }

        List<CustomerDelBizcircleForm> communitys = item.customerDelBizcircleForms;
        if (communitys != null) {
            // Each business circle name is followed by a comma, so names A and B build "A,B," and
            // the last comma is then cut off; an empty list gives an empty text.
            StringBuffer sb = new StringBuffer();
            for (CustomerDelBizcircleForm community : communitys) {
                sb.append(community.bizcircleName);
                sb.append(",");
            }
            // 去掉末尾的逗号
            tv_bizcircle.setText(sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "");

        } else {
            tv_bizcircle.setText("");
        }
    }


    private String getQuxianName(String districtId) {
        // Linear search over the county list held in shared preferences, matching districtId
        // against entityCode.
        List<QuXian> quxianList = MyApplication.getInstance().sharedPreferencesFactory
                .getCountyData();
        for (QuXian quXian : quxianList) {
            if (districtId.equals(quXian.entityCode)) {
                return quXian.entityName;
            }
        }
        // Empty string when no district matches.
        return "";
    }

    @Override
    public void onCheckedChange(int which, boolean isReduce) {
        // Selecting the page already shown does nothing, so repeated callbacks with the same index
        // do not redraw the fields.
        if (childIndex != which) {
            childIndex = which;
            if (customerBaseInfo != null) {
                initChildData(customerBaseInfo);
            }
        }
    }

}
