/*
 * Lists the customer groups and returns the tapped group to the caller. It also lets the user add
 * a new group through a title dialog. Adding runs as a chain of three tasks: the add task, then on
 * success a customer-data update task, and then a fresh group load. Each step's listener starts
 * the next step, and the progress bar is shown or dismissed around them. onDestroy cancels any of
 * the three tasks that were started.
 */
package com.torneza.homefolio.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torneza.adapter.CustomerGroupListAdapter;
import com.torneza.async.AddCustomerGroupTask;
import com.torneza.async.CustomerGroupTask;
import com.torneza.async.UpdateCustomerDataTask;
import com.torneza.base.BaseActivity;
import com.torneza.dialog.RemarkTitleDialog;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.itf.OnFinishRemarkListener;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.AddGroupResult;
import com.torneza.structure.CustomerGroup;
import com.torneza.structure.CustomerResultInfo;
import com.torneza.util.ToastUtil;
import com.torneza.util.UriUtil;

import java.util.List;

public class SetCustomerGroupActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, OnFinishRemarkListener {

    private ListView                lv_customer_group;
    private CustomerGroupListAdapter adapter;
    private CustomerGroupTask       customerGroupTask;
    private AddCustomerGroupTask    addCustomerGroupTask;
    private UpdateCustomerDataTask  updateCustomerDataTask;

    private OnPostResultListener<List<CustomerGroup>> customerGroupListener = new OnPostResultListener<List<CustomerGroup>>() {

        @Override
        public void onPostResult(List<CustomerGroup> result) {
            // A null or empty load leaves the list as it was, so a failed reload does not clear
            // the groups already shown.
            if(result!=null && result.size()>0) {
                adapter.setDatas(result);
            }
        }

    };

    private OnPostResultListener<AddGroupResult> addGroupListener = new OnPostResultListener<AddGroupResult>() {

        @Override
        public void onPostResult(AddGroupResult result) {

            // The progress bar shown in onFinishRemark is dismissed first. On success it is shown
            // again for the update step; a null result ends the chain silently.
            mProgressBar.dismiss();
            if (result != null) {
                if (result.result == 1) {
                    mProgressBar.show();
                    updateCustomerDataTask = new UpdateCustomerDataTask(customerDataListener);
                    updateCustomerDataTask.execute("");// 修改客户数据
                } else {
                    ToastUtil.toast(
                            result.getResultMessage());
                }
            }

        }

    };

    private OnPostResultListener<CustomerResultInfo> customerDataListener = new OnPostResultListener<CustomerResultInfo>() {

        @Override
        public void onPostResult(CustomerResultInfo result) {
            // The groups are reloaded whatever the update returned, so the new group appears even
            // if that step failed.
            mProgressBar.dismiss();
            customerGroupTask = new CustomerGroupTask(customerGroupListener);
            customerGroupTask.execute("");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_set_group);
        init();
        findViewById(R.id.tv_add_new_group).setOnClickListener(this);
        lv_customer_group.setOnItemClickListener(this);
        customerGroupTask = new CustomerGroupTask(customerGroupListener);
        customerGroupTask.execute("");
        mActionBar.setTitle(R.string.set_group);
    }


    @Override
    protected void onDestroy() {
        if (customerGroupTask != null) {
            customerGroupTask.cancel(true);
        }
        if (addCustomerGroupTask != null) {
            addCustomerGroupTask.cancel(true);
        }
        if (updateCustomerDataTask != null) {
            updateCustomerDataTask.cancel(true);
        }
        super.onDestroy();
    }

    private void init() {
        lv_customer_group = (ListView) findViewById(R.id.ll_customer_group);
        adapter = new CustomerGroupListAdapter(this);
        lv_customer_group.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_new_group:
                RemarkTitleDialog dialog = new RemarkTitleDialog(this, null, this);
                dialog.setDefaultPrompt(getString(R.string.add_new_group),getString(R.string.add_new_group_prompt));
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?>  parent, View view, int position, long id) {
        Bundle extras = new Bundle();
        // The tapped group is returned as "data" with result code 1.
        extras.putSerializable("data", adapter.getItem(position));
        backForResult(null, extras, 1);
    }

    @Override
    public void onFinishRemark(String remark) {
        mProgressBar.show();
        addCustomerGroupTask = new AddCustomerGroupTask(addGroupListener);
        // Sale mode sends "1" and rent mode sends "2", with the dialog's text as the group name.
        addCustomerGroupTask.execute(
                UriUtil.addCustGroup(MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "1"
                                : "2", remark));
    }

}
