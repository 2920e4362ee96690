/*
 * Lets the user edit a house search filter and returns it to the screen that opened this one. The
 * filter arrives as a HouseRequestInfo in initIntentData. init binds the views and loads the
 * business-circle and estate name lists. initView then copies the filter into the widgets. While
 * the user types, two text watchers filter the local name lists into suggestion lists. The
 * building field runs a HouseBuildingTask and shows the results in a picker dialog. goToSearch
 * writes the widgets back into the same object and returns it. The stored isDeal flag chooses
 * between the sale set and the rent set of price fields and checkboxes throughout.
 */
package com.torneza.homefolio.house;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torneza.adapter.HouseFilterSearchAdapter;
import com.torneza.async.HouseBuildingTask;
import com.torneza.base.BaseActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.HouseFilterBuildingResultList;
import com.torneza.structure.HouseFilterResblockFormRequestInfo;
import com.torneza.structure.HouseRequestInfo;
import com.torneza.util.DataUtil;
import com.torneza.util.DynamicUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseAdvancedFilterActivity extends BaseActivity implements View.OnTouchListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText et_house_code;
    private EditText et_bizcircle_name;
    private EditText et_houses;
    private EditText et_floor_down;
    private EditText et_floor_up;
    private EditText et_price_down;
    private EditText et_price_up;
    private EditText et_area_down;
    private EditText et_area_up;
    private EditText et_room_down;
    private EditText et_room_up;
    private TextView tv_house_building;
    private TextView tv_price_flag;
    private TextView tv_price_unit;

    // 出售
    private LinearLayout ll_flag_sell;
    private CheckBox cb_full_five_year;
    private CheckBox cb_only;
    private CheckBox cb_focus;
    private CheckBox cb_speed_pin;
    private CheckBox cb_key;
    private CheckBox cb_looked;

    // 出租
    private LinearLayout ll_flag_rent;
    private CheckBox cb_municipal_heating;
    private CheckBox cb_air_conditioning;
    private CheckBox cb_gas_heating;
    private CheckBox cb_can_look;
    private CheckBox cb_new;

    private ScrollView sv_view;

    /**
     * While true, each flag makes the matching text watcher skip its next afterTextChanged call.
     * Text set by code (a restored filter or a picked suggestion) therefore does not reopen the
     * suggestion list, and for estates it does not clear the chosen building.
     */
    private boolean isCircleFirst = true;
    private boolean isBuildingFirst = true;
    /**
     * Read once when the activity is constructed. True selects the sale price fields and
     * checkboxes, false selects the rent ones.
     */
    private boolean isDeal = MyApplication.getInstance().sharedPreferencesFactory.isDeal();
    private HouseFilterSearchAdapter bizCircleAdapter;
    private HouseFilterSearchAdapter buildingAdapter;
    private ListView lv_search_bizcircle_data;
    private ListView lv_search_building_data;
    /**
     * Full name lists loaded once in init; the watchers filter them locally by substring.
     */
    private List<String> buildingData;
    private List<String> bizCircleData;
    /**
     * Shared filter object: initView paints it into the widgets, the clear menu item empties it,
     * and goToSearch overwrites it and returns it to the caller.
     */
    private HouseRequestInfo requestInfo;
    private MenuItem menu_clear;
    /**
     * Kept so onDestroy can cancel the last lookup that was started.
     */
    private HouseBuildingTask houseBuildingTask;

    @Override
    protected void initIntentData(Bundle data) {
        // The caller must put a HouseRequestInfo under key info, because initView and goToSearch
        // dereference it without a null check.
        requestInfo = (HouseRequestInfo) data.getSerializable("info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_advanced_filter);
        // init must run first, because initView writes into the views that init looks up.
        init();
        initView(requestInfo);
        // 填写标题
        mActionBar.setTitle(R.string.house_list_filter);
        sv_view.setOnTouchListener(this);
        // The watchers are attached after initView has restored the saved texts, so those first
        // setText calls reach no watcher. isCircleFirst and isBuildingFirst stay as initView left
        // them until the next text change.
        et_bizcircle_name.addTextChangedListener(bizCircleTextWatcher);
        et_houses.addTextChangedListener(bulidingTextWatcher);
        lv_search_bizcircle_data.setOnItemClickListener(this);
        lv_search_building_data.setOnItemClickListener(this);
        tv_house_building.setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    private void init() {
        sv_view = (ScrollView) this.findViewById(R.id.sv_view);
        et_house_code = (EditText) this.findViewById(R.id.et_house_code);
        et_bizcircle_name = (EditText) this.findViewById(R.id.et_bizcircle_name);
        et_houses = (EditText) this.findViewById(R.id.et_houses);
        et_floor_down = (EditText) this.findViewById(R.id.et_floor_down);
        et_floor_up = (EditText) this.findViewById(R.id.et_floor_up);
        et_price_down = (EditText) this.findViewById(R.id.et_price_down);
        et_price_up = (EditText) this.findViewById(R.id.et_price_up);
        et_area_down = (EditText) this.findViewById(R.id.et_area_down);
        et_area_up = (EditText) this.findViewById(R.id.et_area_up);
        et_room_down = (EditText) this.findViewById(R.id.et_room_down);
        et_room_up = (EditText) this.findViewById(R.id.et_room_up);
        tv_house_building = (TextView) this.findViewById(R.id.tv_house_building);
        tv_price_flag = (TextView) this.findViewById(R.id.tv_price_flag);
        tv_price_unit = (TextView) this.findViewById(R.id.tv_price_unit);
        ll_flag_sell = (LinearLayout) this.findViewById(R.id.ll_flag_sell);
        cb_full_five_year = (CheckBox) this.findViewById(R.id.cb_full_five_year);
        cb_only = (CheckBox) this.findViewById(R.id.cb_only);
        cb_focus = (CheckBox) this.findViewById(R.id.cb_focus);
        cb_speed_pin = (CheckBox) this.findViewById(R.id.cb_speed_pin);
        cb_key = (CheckBox) this.findViewById(R.id.cb_key);
        cb_looked = (CheckBox) this.findViewById(R.id.cb_looked);
        ll_flag_rent = (LinearLayout) this.findViewById(R.id.ll_flag_rent);
        cb_municipal_heating = (CheckBox) this.findViewById(R.id.cb_municipal_heating);
        cb_air_conditioning = (CheckBox) this.findViewById(R.id.cb_air_conditioning);
        cb_gas_heating = (CheckBox) this.findViewById(R.id.cb_gas_heating);
        cb_can_look = (CheckBox) this.findViewById(R.id.cb_can_look);
        cb_new = (CheckBox) this.findViewById(R.id.cb_new);
        lv_search_bizcircle_data = (ListView) this.findViewById(R.id.lv_search_bizcircle_data);
        lv_search_building_data = (ListView) this.findViewById(R.id.lv_search_building_data);
        // In rent mode the price label and unit text are replaced and the rent checkbox panel
        // takes the place of the sale one; sale mode keeps the layout's defaults.
        if (!isDeal) {
            tv_price_flag.setText(R.string.house_filter_flag_price);
            tv_price_unit.setText(R.string.dynamic_house_price_unit);
            ll_flag_sell.setVisibility(View.GONE);
            ll_flag_rent.setVisibility(View.VISIBLE);
        }
        bizCircleAdapter = new HouseFilterSearchAdapter(this);
        buildingAdapter = new HouseFilterSearchAdapter(this);
        lv_search_bizcircle_data.setAdapter(bizCircleAdapter);
        lv_search_building_data.setAdapter(buildingAdapter);
        // If DataUtil returns null or empty lists, the filter helpers simply yield no suggestions.
        DataUtil dataUtil = new DataUtil();
        bizCircleData = dataUtil.getBizcircleNames(this);
        buildingData = dataUtil.getHouseNames(this);
    }

    private void initView(HouseRequestInfo requestInfo) {
        et_house_code.setText(Tools.trim(requestInfo.houseCode));
        // A non-empty saved name arms the flag so an attached watcher ignores the setText just
        // below. An empty name leaves the flag off, and the watcher sees empty text and just hides
        // the list.
        isCircleFirst = !Tools.isEmpty(requestInfo.bizCircleName);
        et_bizcircle_name.setText(Tools.trim(requestInfo.bizCircleName));
        isBuildingFirst = !Tools.isEmpty(requestInfo.resblockName);
        et_houses.setText(Tools.trim(requestInfo.resblockName));
        tv_house_building.setText(Tools.trim(requestInfo.buildingName));
        et_floor_down.setText(Tools.trim(requestInfo.floorMin));
        et_floor_up.setText(Tools.trim(requestInfo.floorMax));
        // Checkboxes are checked only for the string "1"; any other value, including null, leaves
        // them unchecked.
        if (isDeal) {
            et_price_down.setText(Tools.trim(requestInfo.totalPricesMin));
            et_price_up.setText(Tools.trim(requestInfo.totalPricesMax));
            cb_full_five_year.setChecked("1".equals(requestInfo.isSalesTax));
            cb_only.setChecked("1".equals(requestInfo.isSole));
            cb_focus.setChecked("1".equals(requestInfo.isFocus));
            cb_speed_pin.setChecked("1".equals(requestInfo.isQuickActing));
            cb_key.setChecked("1".equals(requestInfo.isKey));
            cb_looked.setChecked("1".equals(requestInfo.isLook));
        } else {
            et_price_down.setText(Tools.trim(requestInfo.rentMonthPriceMin));
            et_price_up.setText(Tools.trim(requestInfo.rentMonthPriceMax));
            // One heating code drives three boxes ("1", "3", "2"), so at most one of them starts
            // checked.
            cb_municipal_heating.setChecked("1".equals(requestInfo.heating));
            cb_air_conditioning.setChecked("3".equals(requestInfo.heating));
            cb_gas_heating.setChecked("2".equals(requestInfo.heating));
            cb_can_look.setChecked("1".equals(requestInfo.isKey));
            cb_new.setChecked("1".equals(requestInfo.isNew));
            // The exclusivity listener is attached only in rent mode, and on the first call only
            // after the initial states are set, so restoring them does not run onCheckedChanged.
            cb_municipal_heating.setOnCheckedChangeListener(this);
            cb_air_conditioning.setOnCheckedChangeListener(this);
            cb_gas_heating.setOnCheckedChangeListener(this);
        }
        et_area_down.setText(Tools.trim(requestInfo.buildSizeMin));
        et_area_up.setText(Tools.trim(requestInfo.buildSizeMax));
        et_room_down.setText(Tools.trim(requestInfo.bedroomAmountMin));
        et_room_up.setText(Tools.trim(requestInfo.bedroomAmountMax));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps a handle so menuListener can recognise this item by identity.
        menu_clear = menu.add(R.string.house_list_filter_clear);
        MenuItemCompat.setShowAsAction(menu_clear, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void menuListener(MenuItem item) {
        // Clearing nulls every field of the current mode's filter, then initView repaints the
        // widgets from the emptied object. Nothing is returned until the confirm button is
        // pressed.
        if (item == menu_clear) {
            if (isDeal) {
                requestInfo.resetSellData(null, null, null, null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, null);
            } else {
                requestInfo.resetRentData(null, null, null, null, null, null, null, null, null, null, null, null, null,
                        null, null);
            }
            initView(requestInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                goToSearch();
                break;
            case R.id.tv_house_building:
                // A building lookup needs the estate name; the trimmed typed text is sent as it
                // stands.
                String resblockName = Tools.trim(et_houses.getText().toString());
                if (Tools.isEmpty(resblockName)) {
                    ToastUtil.toast(R.string.house_list_filter_resblock_hint);
                } else {
                    // This progress indicator is dismissed only in houseBuildingListener.
                    mProgressBar.show();
                    HouseFilterResblockFormRequestInfo requestInfo = new HouseFilterResblockFormRequestInfo();
                    requestInfo.resblockName = resblockName;
                    houseBuildingTask = new HouseBuildingTask(requestInfo, houseBuildingListener);
                    houseBuildingTask.execute(UriUtil.getUriHouseBuildingByResblockList());
                }
                break;
            default:
                break;
        }
    }

    private void goToSearch() {
        requestInfo.houseCode = Tools.trim(et_house_code.getText().toString());
        requestInfo.bizCircleName = Tools.trim(et_bizcircle_name.getText().toString());
        requestInfo.resblockName = Tools.trim(et_houses.getText().toString());
        requestInfo.buildingName = Tools.trim(tv_house_building.getText().toString());
        // When both bounds are filled they are compared as integers and swapped if entered in
        // reverse. For example, down "12" and up "5" give floorMin "5" and floorMax "12"; with
        // equal numbers both take the up text. If either is empty, both are stored as trimmed text
        // without ordering.
        if (!Tools.isEmpty(et_floor_down.getText().toString()) && !Tools.isEmpty(et_floor_up.getText().toString())) {
            requestInfo.floorMin = DynamicUtil.stringToInteger(et_floor_down.getText().toString()) < DynamicUtil
                    .stringToInteger(Tools.trim(et_floor_up.getText().toString())) ? Tools.trim(et_floor_down.getText()
                    .toString()) : Tools.trim(et_floor_up.getText().toString());
            requestInfo.floorMax = DynamicUtil.stringToInteger(et_floor_down.getText().toString()) > DynamicUtil
                    .stringToInteger(Tools.trim(et_floor_up.getText().toString())) ? Tools.trim(et_floor_down.getText()
                    .toString()) : Tools.trim(et_floor_up.getText().toString());
        } else {
            requestInfo.floorMin = Tools.trim(et_floor_down.getText().toString());
            requestInfo.floorMax = Tools.trim(et_floor_up.getText().toString());
        }
        if (isDeal) {
            // The same swap rule applies to the price, area and room bounds below.
            if (!Tools.isEmpty(et_price_down.getText().toString()) && !Tools.isEmpty(et_price_up.getText().toString())) {
                requestInfo.totalPricesMin = DynamicUtil.stringToInteger(et_price_down.getText().toString()) < DynamicUtil
                        .stringToInteger(Tools.trim(et_price_up.getText().toString())) ? Tools.trim(et_price_down
                        .getText().toString()) : Tools.trim(et_price_up.getText().toString());
                requestInfo.totalPricesMax = DynamicUtil.stringToInteger(et_price_down.getText().toString()) > DynamicUtil
                        .stringToInteger(Tools.trim(et_price_up.getText().toString())) ? Tools.trim(et_price_down
                        .getText().toString()) : Tools.trim(et_price_up.getText().toString());
            } else {
                requestInfo.totalPricesMin = Tools.trim(et_price_down.getText().toString());
                requestInfo.totalPricesMax = Tools.trim(et_price_up.getText().toString());
            }
            // Each sale checkbox is written as "1" or "0", never null.
            requestInfo.isSalesTax = cb_full_five_year.isChecked() ? "1" : "0";
            requestInfo.isSole = cb_only.isChecked() ? "1" : "0";
            requestInfo.isFocus = cb_focus.isChecked() ? "1" : "0";
            requestInfo.isQuickActing = cb_speed_pin.isChecked() ? "1" : "0";
            requestInfo.isKey = cb_key.isChecked() ? "1" : "0";
            requestInfo.isLook = cb_looked.isChecked() ? "1" : "0";
        } else {
            if (!Tools.isEmpty(et_price_down.getText().toString()) && !Tools.isEmpty(et_price_up.getText().toString())) {
                requestInfo.rentMonthPriceMin = DynamicUtil.stringToInteger(et_price_down.getText().toString()) <
                        DynamicUtil.stringToInteger(Tools.trim(et_price_up.getText().toString())) ? Tools.trim
                        (et_price_down.getText().toString()) : Tools.trim(et_price_up.getText().toString());
                requestInfo.rentMonthPriceMax = DynamicUtil.stringToInteger(et_price_down.getText().toString()) >
                        DynamicUtil.stringToInteger(Tools.trim(et_price_up.getText().toString())) ? Tools.trim
                        (et_price_down.getText().toString()) : Tools.trim(et_price_up.getText().toString());
            } else {
                requestInfo.rentMonthPriceMin = Tools.trim(et_price_down.getText().toString());
                requestInfo.rentMonthPriceMax = Tools.trim(et_price_up.getText().toString());
            }
            // Heating takes the first checked box in this order, so only gas checked gives "2".
            // With none checked it becomes null rather than "0", unlike the other flags.
            if (cb_municipal_heating.isChecked()) {
                requestInfo.heating = "1";
            } else if (cb_air_conditioning.isChecked()) {
                requestInfo.heating = "3";
            } else if (cb_gas_heating.isChecked()) {
                requestInfo.heating = "2";
            } else {
                requestInfo.heating = null;
            }
            requestInfo.isKey = cb_can_look.isChecked() ? "1" : "0";
            requestInfo.isNew = cb_new.isChecked() ? "1" : "0";

        }
        if (!Tools.isEmpty(et_area_down.getText().toString()) && !Tools.isEmpty(et_area_up.getText().toString())) {
            requestInfo.buildSizeMin = DynamicUtil.stringToInteger(et_area_down.getText().toString()) < DynamicUtil
                    .stringToInteger(Tools.trim(et_area_up.getText().toString())) ? Tools.trim(et_area_down.getText()
                    .toString()) : Tools.trim(et_area_up.getText().toString());
            requestInfo.buildSizeMax = DynamicUtil.stringToInteger(et_area_down.getText().toString()) > DynamicUtil
                    .stringToInteger(Tools.trim(et_area_up.getText().toString())) ? Tools.trim(et_area_down.getText()
                    .toString()) : Tools.trim(et_area_up.getText().toString());
        } else {
            requestInfo.buildSizeMin = Tools.trim(et_area_down.getText().toString());
            requestInfo.buildSizeMax = Tools.trim(et_area_up.getText().toString());
        }
        if (!Tools.isEmpty(et_room_down.getText().toString()) && !Tools.isEmpty(et_room_up.getText().toString())) {
            requestInfo.bedroomAmountMin = DynamicUtil.stringToInteger(et_room_down.getText().toString()) < DynamicUtil
                    .stringToInteger(Tools.trim(et_room_up.getText().toString())) ? Tools.trim(et_room_down.getText()
                    .toString()) : Tools.trim(et_room_up.getText().toString());
            requestInfo.bedroomAmountMax = DynamicUtil.stringToInteger(et_room_down.getText().toString()) > DynamicUtil
                    .stringToInteger(Tools.trim(et_room_up.getText().toString())) ? Tools.trim(et_room_down.getText()
                    .toString()) : Tools.trim(et_room_up.getText().toString());
        } else {
            requestInfo.bedroomAmountMin = Tools.trim(et_room_down.getText().toString());
            requestInfo.bedroomAmountMax = Tools.trim(et_room_up.getText().toString());
        }

        // The same mutated requestInfo goes back under key info with code 2 through backForResult.
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", requestInfo);
        backForResult(null, bundle, 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no child view consumes closes the soft keyboard.
        hideInputWindow();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the ScrollView, so it still scrolls after the
        // keyboard is hidden.
        hideInputWindow();
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking a suggestion arms the watcher flag before setText so the chosen text is not
        // filtered again, then empties and hides the list.
        switch (parent.getId()) {
            case R.id.lv_search_bizcircle_data:
                isCircleFirst = true;
                et_bizcircle_name.setText(bizCircleAdapter.getItem(position));
                bizCircleAdapter.setDatas(new ArrayList<String>());
                lv_search_bizcircle_data.setVisibility(View.GONE);
                break;
            case R.id.lv_search_building_data:
                // For estates, the armed flag also stops the watcher from clearing
                // tv_house_building.
                isBuildingFirst = true;
                et_houses.setText(buildingAdapter.getItem(position));
                buildingAdapter.setDatas(new ArrayList<String>());
                lv_search_building_data.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Case-sensitive substring match over buildingData, in stored order; it returns an empty list,
     * never null, when there is no data. For example, keyword "Park" matches "Oak Park 2" but not
     * "park".
     */
    private List<String> getHousesName(String keyword) {
        List<String> houses = new ArrayList<String>();
        if (buildingData != null && buildingData.size() > 0) {
            for (String name : buildingData) {
                if (name.contains(keyword)) {
                    houses.add(name);
                }
            }
        }
        return houses;
    }

    /**
     * Same case-sensitive substring filter, applied to bizCircleData.
     */
    private List<String> getBizcircleNames(String keyword) {
        List<String> bizCircle = new ArrayList<String>();
        if (bizCircleData != null && bizCircleData.size() > 0) {
            for (String name : bizCircleData) {
                if (name.contains(keyword)) {
                    bizCircle.add(name);
                }
            }
        }
        return bizCircle;
    }

    private TextWatcher bizCircleTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skips exactly one change while the flag is set, then clears the flag.
            if (isCircleFirst) {
                isCircleFirst = false;
            } else {
                String keyword = et_bizcircle_name.getText().toString();
                if (!Tools.isEmpty(keyword)) {
                    List<String> data = getBizcircleNames(keyword);
                    bizCircleAdapter.setDatas(data);
                    // The list is shown only when at least one name matches; empty text empties
                    // and hides it.
                    lv_search_bizcircle_data.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
                } else {
                    bizCircleAdapter.setDatas(new ArrayList<String>());
                    lv_search_bizcircle_data.setVisibility(View.GONE);
                }
            }
        }
    };
    private TextWatcher bulidingTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isBuildingFirst) {
                isBuildingFirst = false;
            } else {
                // Any real edit of the estate name blanks the building, so a building picked for
                // the earlier estate name is not submitted with the new one.
                tv_house_building.setText("");
                String keyword = et_houses.getText().toString();
                if (!Tools.isEmpty(keyword)) {
                    List<String> data = getHousesName(keyword);
                    buildingAdapter.setDatas(data);
                    lv_search_building_data.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
                } else {
                    buildingAdapter.setDatas(new ArrayList<String>());
                    lv_search_building_data.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels the last building lookup started, if any, before the activity is torn down.
        if (houseBuildingTask != null)
            houseBuildingTask.cancel(true);
        super.onDestroy();
    }

    private OnPostResultListener<HouseFilterBuildingResultList> houseBuildingListener = new OnPostResultListener<HouseFilterBuildingResultList>() {

        @Override
        public void onPostResult(HouseFilterBuildingResultList result) {
            mProgressBar.dismiss();
            // A null result only dismisses the progress indicator. Result 1 with a non-empty list
            // opens the picker; any other code, or an empty list, shows the result message as a
            // toast.
            if (result != null) {
                if (result.result == 1 && (result.buildingList != null && result.buildingList.size() > 0)) {
                    showBuildingDialog(result.buildingList);
                } else {
                    ToastUtil.toast(result.getResultMessage());
                }
            }
        }
    };


    public void showBuildingDialog(final List<HouseFilterBuildingResultList.Building> buildingData) {
        // Labels are built at the same indices as buildingData, so which in the click handler
        // indexes back to the matching Building.
        final String[] data = new String[buildingData.size()];
        for (int i = 0; i < buildingData.size(); i++) {
            data[i] = buildingData.get(i).buildingName;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.house_filter_popwindow_title));
        builder.setItems(data, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                HouseFilterBuildingResultList.Building item = buildingData.get(which);
                tv_house_building.setText(item.buildingName);
            }
        });
        // Cancelling the dialog leaves the current building text unchanged.
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one heating box unchecks the other two, so at most one stays checked;
        // unchecking does nothing, so none checked is allowed. The nested setChecked(false) calls
        // re-enter here with isChecked false and stop.
        switch (buttonView.getId()) {
            case R.id.cb_municipal_heating:
                if (isChecked) {
                    cb_air_conditioning.setChecked(false);
                    cb_gas_heating.setChecked(false);
                }
                break;
            case R.id.cb_air_conditioning:
                if (isChecked) {
                    cb_municipal_heating.setChecked(false);
                    cb_gas_heating.setChecked(false);
                }
                break;
            case R.id.cb_gas_heating:
                if (isChecked) {
                    cb_air_conditioning.setChecked(false);
                    cb_municipal_heating.setChecked(false);
                }
                break;
            default:
                break;
        }
    }
}
