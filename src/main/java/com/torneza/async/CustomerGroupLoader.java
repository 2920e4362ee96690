/*
 * Builds the customer group list from the local customer and group tables. It first refreshes both
 * tables from the server when the local customer table is empty or a refresh is requested. The
 * result starts with one entry per name in the customer_group_type array, followed by one entry
 * per user group in id order. Each entry holds rows of CustomerGroupListInfo, and a row is added
 * only when its customer list is non-empty, so a group without customers still appears, with an
 * empty groupData.
 */
package com.torneza.async;

import android.content.Context;

import com.torneza.base.plugins.BaseParams;
import com.torneza.db.table.CustomerGroupTable;
import com.torneza.db.table.CustomerSourceTable;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.structure.CustomerGroup;
import com.torneza.structure.CustomerGroupInfo;
import com.torneza.structure.CustomerGroupListInfo;
import com.torneza.structure.CustomerGroupResultInfo;
import com.torneza.structure.CustomerResultInfo;
import com.torneza.structure.CustomerResultList;
import com.torneza.util.DataUtil;
import com.torneza.util.UIUtils;
import com.torneza.util.UriUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 客户分组列表
 */
public class CustomerGroupLoader extends BaseAsyncTaskLoader<List<CustomerGroupInfo>> {

    /**
     * When true, loadInBackground refreshes from the server even when local customer data exists.
     */
    private boolean isRefresh;

    public CustomerGroupLoader(Context context, Map<String, String> params, boolean isRefresh) {
        // No URL is passed, because updateCustomerData builds its own request URLs.
        super(context, null, params, null);
        this.isRefresh = isRefresh;
    }

    @Override
    public List<CustomerGroupInfo> loadInBackground() {
        // This read only decides whether a refresh is needed; every list below is read again from
        // the tables, so it reflects any data just saved.
        List<CustomerResultList> allData = new CustomerSourceTable(context).getAll();
        // 本地没有客户数据或需要刷新时,先从服务器更新
        if (allData == null || allData.size() == 0 || isRefresh) {
            updateCustomerData();
        }
        // The default groups are added first, so they take positions 0 to n-1 ahead of the
        // user-defined groups.
        List<CustomerGroupInfo> data = new ArrayList<CustomerGroupInfo>();
        initDefaultGroupType(data);

        // User groups come from the group table in id order; each gets one row from the customers
        // that getByGroupId returns for its custGroupId, or no row when there are none.
        List<CustomerGroup> customerGroupList = new CustomerGroupTable(context).getOrderById();
        if (customerGroupList != null && customerGroupList.size() > 0) {
            for (int i = 0; i < customerGroupList.size(); i++) {
                CustomerGroup group = customerGroupList.get(i);
                CustomerGroupInfo groupItem = new CustomerGroupInfo();
                groupItem.groupName = group.groupName;
                List<CustomerGroupListInfo> groupData = new ArrayList<CustomerGroupListInfo>();
                List<CustomerResultList> otherData = new CustomerSourceTable(context).getByGroupId(group.custGroupId);
                addGroupData(groupData, otherData, group);

                groupItem.groupData = groupData;
                data.add(groupItem);
            }
            return data;
        }

        return data;
    }

    /**
     * 更新客户数据
     */
    private void updateCustomerData() {
        // isDeal selects the argument 1, otherwise 2, and the same expression is used for both
        // URLs.
        CustomerGroupResultInfo groupResultInfo = new DataUtil().getJsonResult(
                UriUtil.getUriCustomerSourceGroup(MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? 1 : 2),
                BaseParams.getInstance().getBaseParams(), CustomerGroupResultInfo.class);
        // The groups are saved whenever the response is non-null; unlike the customer list, its
        // result field is not checked.
        if (groupResultInfo != null) {
            new CustomerGroupTable(MyApplication.getInstance()).save(groupResultInfo.custGroupFormList);
        }
        CustomerResultInfo resultInfo = new DataUtil().getJsonResult(
                UriUtil.getUriCustomerSourceListAll(MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? 1 : 2),
                BaseParams.getInstance().getBaseParams(), CustomerResultInfo.class);
        // Customers are saved only when result equals 1; on a null or other result, save is not
        // called and the lists below are built from whatever the table already holds.
        if (resultInfo != null && resultInfo.result == 1) {
            new CustomerSourceTable(MyApplication.getInstance().getApplicationContext()).save(resultInfo.mobileCustomerDelListSaleForm);
        }
    }

    /**
     * 初始化默认分组类型
     *
     * @param data
     */
    private void initDefaultGroupType(List<CustomerGroupInfo> data) {
        // The array length sets how many default groups exist, and index i becomes custGroupId i.
        // Indices 0 to 4 each have their own query below, and any later index gives a group with
        // no rows.
        String[] groupType = UIUtils.getStringArray(R.array.customer_group_type);
        for (int i = 0; i < groupType.length; i++) {
            CustomerGroup group = new CustomerGroup();
            group.groupName = groupType[i];
            group.custGroupId = i;
            CustomerGroupInfo groupItem = new CustomerGroupInfo();
            groupItem.groupName = group.groupName;
            List<CustomerGroupListInfo> groupData = new ArrayList<CustomerGroupListInfo>();
            // Index 0 is a summary group with up to three rows, each labelled by its own string
            // resource, not by the group name; for example, 3 emphasis customers, 0 recent
            // contacts and 10 customers in total give two rows, with counts 3 and 10.
            if (i == 0) {
                // 重点客户 custGroupId = 0
                List<CustomerResultList> emphasisData = new CustomerSourceTable(context).getEmphasis();
                if (emphasisData != null && emphasisData.size() > 0) {
                    groupData.add(new CustomerGroupListInfo(group.custGroupId, UIUtils.getString(R.string.customer_group_importent), emphasisData.size(), emphasisData));
                }

                // 近期联系 custGroupId = 0
                List<CustomerResultList> recentContactData = new CustomerSourceTable(context).getMyCalled();
                if (recentContactData != null && recentContactData.size() > 0) {
                    groupData.add(new CustomerGroupListInfo(group.custGroupId, UIUtils.getString(R.string.customer_group_recent_contact), recentContactData.size(), recentContactData));
                }

                // 全部委托 custGroupId = 0
                List<CustomerResultList> allData = new CustomerSourceTable(context).getAll();
                if (allData != null && allData.size() > 0) {
                    // customerSize is set only when the table has customers, so an empty table
                    // leaves the previous count unchanged.
                    MyApplication.getInstance().customerSize = allData.size();
                    groupData.add(new CustomerGroupListInfo(group.custGroupId, UIUtils.getString(R.string.customer_group_all_entrust), allData.size(), allData));
                }
            } else if (i == 1) {
                // 重点客户 custGroupId = 1
                List<CustomerResultList> emphasisData = new CustomerSourceTable(context).getEmphasis();
                // Index 1 repeats the emphasis list from index 0, but as a single row named after
                // the group.
                addGroupData(groupData, emphasisData, group);
            } else if (i == 2) {
                // 登录客户 custGroupId = 2
                List<CustomerResultList> loginClientData = new CustomerSourceTable(getContext()).getLoginClient();
                addGroupData(groupData, loginClientData, group);
            } else if (i == 3) {
                // 我的带看 custGroupId = 3
                List<CustomerResultList> myShowingData = new CustomerSourceTable(getContext()).getMyShowing();
                addGroupData(groupData, myShowingData, group);
            } else if (i == 4) {
                // 逾期未处理 custGroupId = 4
                List<CustomerResultList> pastDueData = new CustomerSourceTable(getContext()).getPastDue();
                addGroupData(groupData, pastDueData, group);
            }
            groupItem.groupData = groupData;
            data.add(groupItem);
        }
    }

    /**
     * 添加指定组数据
     */
    private void addGroupData(List<CustomerGroupListInfo> dstData, List<CustomerResultList> srcData, CustomerGroup group) {
        if (srcData != null && srcData.size() > 0) {
            dstData.add(new CustomerGroupListInfo(group.custGroupId, group.groupName, srcData.size(), srcData));
        }
    }
}
