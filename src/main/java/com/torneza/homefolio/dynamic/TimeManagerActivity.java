/*
 * Shows reminders in two tabs, current and past, each filled by its own loader, which is chosen
 * from the shared type field each time the loader restarts. A delete mode, switched by the toolbar
 * item, shows a bottom bar and per-row checkboxes. Confirming cancels each checked reminder's
 * alarm and removes the rows from TimeManagerTable on an AsyncTask, then reloads. A "check all"
 * box and the row checkboxes stay in step through the isItemCheck flag. Tapping a row plays its
 * recorded voice or opens a house or customer detail screen built from the reminder's stored info.
 */
package com.torneza.homefolio.dynamic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.TimeManagerListAdapter;
import com.torneza.async.CurrentTimeManagerLoader;
import com.torneza.async.PastTimeManagerLoader;
import com.torneza.base.BaseListActivity;
import com.torneza.db.table.TimeManagerTable;
import com.torneza.homefolio.R;
import com.torneza.homefolio.customer.CustomerDetailActivity;
import com.torneza.homefolio.house.HouseDetailActivity;
import com.torneza.itf.OnItemClickListener;
import com.torneza.receiver.TimeManagerReceiver;
import com.torneza.structure.CustomerResultList;
import com.torneza.structure.HouseResultList;
import com.torneza.structure.TimeManagerInfo;
import com.torneza.util.DataUtil;
import com.torneza.voice.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

public class TimeManagerActivity extends BaseListActivity<TimeManagerInfo, List<TimeManagerInfo>> implements
        CompoundButton.OnCheckedChangeListener, OnItemClickListener<TimeManagerInfo>,
        RadioGroup.OnCheckedChangeListener {

    private CheckBox cb_check_all;

    private TimeManagerListAdapter adapter;

    private RelativeLayout rl_bottom;
    /**
     * Flipped by the delete menu item and passed to resetDeleteState; starts false, which matches
     * the bottom bar being hidden in onCreate.
     */
    private boolean isDeleteState = false;
    /**
     * Set just before the code changes the "check all" box, so that the resulting listener call
     * only updates the box and is then consumed.
     */
    private boolean isItemCheck = false;
    private MenuItem menu_delete;
    private DeleteDataTask deleteDataTask;
    /**
     * 0 selects the current-reminder tab and 1 the past tab; onCreateLoader reads it each time the
     * loader is restarted.
     */
    protected int type = 0;
    private VoicePlayer player = new VoicePlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the listener is attached, because cb_check_all is null until init looks
        // it up.
        init();
        cb_check_all.setOnCheckedChangeListener(this);
        RadioGroup rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        rl_bottom.setVisibility(View.GONE);
        mActionBar.setTitle(R.string.dynamic_time_manager);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.dynamic_time_manager);
    }

    private void init() {
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        cb_check_all = (CheckBox) findViewById(R.id.cb_check_all);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Icon-only item with an empty title; the reference is kept so menuListener can tell it
        // apart from other items.
        menu_delete = menu.add("").setIcon(R.drawable.btn_delete);
        MenuItemCompat.setShowAsAction(menu_delete, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void menuListener(MenuItem item) {
        if (item == menu_delete) {
            isDeleteState = !isDeleteState;
            resetDeleteState(isDeleteState);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_current_remind) {
            type = 0;
        } else {
            type = 1;
        }
        // Reloading after the type change lets getDatas restart the loader, which then builds the
        // loader for the newly selected tab.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                deleteRemind();
                break;

            default:
                break;
        }
    }

    private void resetDeleteState(boolean isDeleteState) {
        if (isDeleteState) {
            rl_bottom.setVisibility(View.VISIBLE);
        } else {
            rl_bottom.setVisibility(View.GONE);
        }
        // If the box was checked, this fires the listener with isItemCheck false and clears every
        // item's flag; if it was already unchecked, the items keep their flags.
        cb_check_all.setChecked(false);
        adapter.setDeleteState(isDeleteState);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // a change caused by item selection only syncs the "check all" box and must not touch the items
        if (isItemCheck) {
            isItemCheck = false;
        } else {
            isCheckedAllData(isChecked);
        }
    }

    @Override
    protected BaseListAdapter<TimeManagerInfo> getAdapter() {
        // Stored in a field because delete mode and check-all need it later to switch the state
        // and notify the list.
        adapter = new TimeManagerListAdapter(this);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    protected void getDatas() {
        // Restarting rather than initialising discards the previous loader, so onCreateLoader runs
        // again with the current type.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void loadFinished(int action, List<TimeManagerInfo> items) {
        // Always hands setDatas a fresh list, which is empty when the loader returned null or
        // nothing.
        List<TimeManagerInfo> datas = new ArrayList<TimeManagerInfo>();
        if (items != null && !items.isEmpty()) {
            datas.addAll(items);
        }
        setDatas(datas);
    }

    @Override
    public Loader<List<TimeManagerInfo>> onCreateLoader(int id, Bundle args) {
        return type == 0 ? new CurrentTimeManagerLoader(this) : new PastTimeManagerLoader(this);
    }

    public void isCheckedAll(boolean isCheckedAll) {
        // setChecked only notifies when the state actually changes, so setting the flag without a
        // change would leave it set and swallow the user's next tap on the box.
        if (isCheckedAll != cb_check_all.isChecked()) {
            isItemCheck = true;
            cb_check_all.setChecked(isCheckedAll);
        }
    }

    @Override
    public void onItemClick(int position, TimeManagerInfo item, View v) {
        switch (v.getId()) {
            case R.id.ll_voice_content:
                player.play(item.remindVoicePath);
                break;
            case R.id.cb_delete:
                // The box becomes checked only if every row is checked, for example false when two
                // of three rows are checked; an empty list counts as all checked.
                boolean isCheckedAll = true;
                for (int i = 0; i < getItems().size(); i++) {
                    if (!getItems().get(i).isChecked) {
                        isCheckedAll = false;
                    }
                }
                isCheckedAll(isCheckedAll);
                break;
            case R.id.rl_remind:
                // remindType 1 opens the house detail; any other value opens the customer detail.
                if (item.remindType == 1) {
                    goToHouseDetail(item.remindInfo);
                } else {
                    goToCustomerDetail(item.remindInfo);
                }
                break;

            default:
                break;
        }
    }

    private void goToHouseDetail(String houseInfo) {
        // DataUtil turns the reminder's stored string into the object that the detail screen
        // receives under the "info" key.
        HouseResultList info = new DataUtil().getData(houseInfo, HouseResultList.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        goToOthers(HouseDetailActivity.class, bundle);
    }

    private void goToCustomerDetail(String customerInfo) {
        CustomerResultList info = new DataUtil().getData(customerInfo, CustomerResultList.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        goToOthers(CustomerDetailActivity.class, bundle);
    }

    private void isCheckedAllData(boolean isCheckedAll) {
        List<TimeManagerInfo> data = getItems();
        // With no rows there is nothing to mark, so the adapter is not refreshed either.
        if (null == data || data.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            data.get(i).isChecked = isCheckedAll;
        }
        adapter.notifyDataSetChanged();
    }

    private void deleteRemind() {
        List<TimeManagerInfo> deleteData = new ArrayList<TimeManagerInfo>();
        List<TimeManagerInfo> data = getItems();
        // With no rows the task is not started, so no delete or refresh happens.
        if (null == data || data.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked) {
                deleteData.add(data.get(i));
                // Cancels its alarm: the same PendingIntent, whose request code is the reminder id.
                ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(this,
                        data.get(i).id, new Intent(this, TimeManagerReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
        deleteDataTask = new DeleteDataTask();
        deleteDataTask.execute(deleteData);
    }

    private class DeleteDataTask extends AsyncTask<List<TimeManagerInfo>, Integer, Integer> {
        @Override
        protected Integer doInBackground(List<TimeManagerInfo>... params) {
            // Runs off the main thread; whatever deleteData returns decides in onPostExecute
            // whether the list reloads.
            return new TimeManagerTable(TimeManagerActivity.this).deleteData(params[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // A non-positive result leaves the list and the check-all box as they are.
            if (!isCancelled() && result > 0) {
                // Goes through isCheckedAll so that only the box is cleared; the reload that
                // follows replaces the item list anyway.
                isCheckedAll(false);
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onPostExecute from refreshing views of an activity that is being
        // destroyed.
        if (deleteDataTask != null) {
            deleteDataTask.cancel(true);
        }
        super.onDestroy();
    }
}
