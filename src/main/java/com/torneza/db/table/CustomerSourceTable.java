/*
 * Keeps a local cache of customer records in the customer_source table, scoped per row by the
 * logged-in username and a userType of "1" or "2" taken from isDeal() in the shared preferences.
 * save reconciles a fetched list against what getAll returns, through private insert, update and
 * delete helpers that stamp or filter by that same user and userType. Most query methods rebuild
 * that scope, then add one flag or range filter and an order; getHomeAll joins three of them into
 * one sectioned list. The toggle methods flip single flags that those queries read back. The scope
 * is read at call time, so changing user or isDeal between a save and a query changes which rows
 * are seen.
 */
package com.torneza.db.table;

import android.content.ContentValues;
import android.content.Context;

import com.torneza.db.DBUtil;
import com.torneza.db.columns.CustomerSourceColumns;
import com.torneza.homefolio.MyApplication;
import com.torneza.structure.CustomerResultList;
import com.torneza.structure.HouseResultList;
import com.torneza.util.DynamicUtil;
import com.torneza.util.PinYinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method goes through the insertData, updateData, deleteData and queryData it inherits from
 * DBUtil, always against customer_source.
 */
public class CustomerSourceTable extends DBUtil {
    public CustomerSourceTable(Context context) {
        super(context);
    }

    /***
     * 保存数据
     *
     * @param list
     */
    public void save(List<CustomerResultList> list) {
        // A non-empty list makes the stored rows for the current user and userType match it:
        // matching custIds are updated, new ones inserted, the rest deleted. A null or empty list
        // calls deleteData(0), which deletes every row of the current user and userType.
        if (list != null && list.size() > 0) {
            // getAll is already limited to the current user and userType, so rows of other scopes
            // are never counted as existing here and never picked for deletion.
            List<CustomerResultList> orgList = getAll();
            boolean orgIsEmpty = orgList == null || orgList.size() == 0;

            // Keyed by custId; if two stored rows share a custId, only the one later in getAll's
            // order stays in the map.
            Map<Integer, CustomerResultList> map = new HashMap<Integer, CustomerResultList>();
            if (!orgIsEmpty) {
                for (int i = 0; i < orgList.size(); i++) {
                    map.put(orgList.get(i).custId, orgList.get(i));
                }
            }

            // Example: stored custIds {1,2,3} and incoming {2,4} update 2, insert 4, and leave 1
            // and 3 in the map for deletion. An incoming list with the same custId twice updates
            // on the first occurrence and inserts on the second, because the first one removed the
            // key.
            for (CustomerResultList customer : list) {
                if (orgIsEmpty) {
                    insertCustomer(customer);
                } else {
                    if (map.containsKey(customer.custId)) {
                        // Removing the key here is what keeps matched rows out of the deletion
                        // pass below.
                        map.remove(customer.custId);
                        updateCustomer(customer);
                    } else {
                        insertCustomer(customer);
                    }
                }
            }
            // 未匹配的数据删除
            if (!orgIsEmpty) {
                // A leftover custId of 0 or less would reach deleteData as "delete all" and clear
                // every row of the current user and userType.
                for (Map.Entry<Integer, CustomerResultList> entry : map.entrySet()) {
                    deleteData(entry.getKey());
                }
            }
        } else {
            // 传入空列表时删除当前用户的全部数据
            deleteData(0);
        }
    }

    /***
     * 插入数据
     *
     * @param customer
     */
    private int insertCustomer(CustomerResultList customer) {
        // The user and userType written here are the values getAll and deleteData filter on, so a
        // row is only visible under the scope that was active when it was written.
        ContentValues value = new ContentValues();
        value.put("custId", customer.custId);
        value.put("user", MyApplication.getInstance().sharedPreferencesFactory.getUsername());
        // isDeal true stores "1" and false stores "2"; every query in this class compares against
        // these same strings.
        value.put("userType", MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "1" : "2");
        value.put("custName", customer.custName);
        value.put("custImage", customer.custImage);
        value.put("isRecommend", customer.isRecommend);
        value.put("isReceive", customer.isReceive);
        value.put("phone", customer.phone);
        value.put("minPrice", customer.minPrice);
        value.put("maxPrice", customer.maxPrice);
        value.put("minArea", customer.minArea);
        value.put("maxArea", customer.maxArea);
        value.put("maxRooms", customer.maxRooms);
        value.put("minRooms", customer.minRooms);
        value.put("title", customer.title);
        value.put("createdTime", customer.createdTime);
        value.put("isEmphasis", customer.isEmphasis);
        value.put("isLoginClient", customer.isLoginClient);
        value.put("isMyShowing", customer.isMyShowing);
        value.put("isPastDue", customer.isPastDue);
        value.put("isChainCustom", customer.isChainCustom);
        value.put("custGroupId", customer.custGroupId);
        // pinyin is derived from custName on each write, so name sorting and getByName's pinyin
        // query stay in step with the name.
        value.put("pinyin", PinYinUtil.getStringPinYin(customer.custName));
        value.put("customCode", customer.customCode);
        value.put("isMobileReg", customer.isMobileReg);

        // save ignores this return value.
        return insertData("customer_source", null, value);
    }

    /***
     * 更新数据
     *
     * @param customer
     */
    private int updateCustomer(CustomerResultList customer) {
        // Same columns as insertCustomer; isMyCalled and myCalledTime are not written, so an
        // update through save keeps the recent-call state set by updateCalledTime.
        ContentValues value = new ContentValues();
        value.put("custId", customer.custId);
        value.put("user", MyApplication.getInstance().sharedPreferencesFactory.getUsername());
        value.put("userType", MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "1" : "2");
        value.put("custName", customer.custName);
        value.put("custImage", customer.custImage);
        value.put("isRecommend", customer.isRecommend);
        value.put("isReceive", customer.isReceive);
        value.put("phone", customer.phone);
        value.put("minPrice", customer.minPrice);
        value.put("maxPrice", customer.maxPrice);
        value.put("minArea", customer.minArea);
        value.put("maxArea", customer.maxArea);
        value.put("maxRooms", customer.maxRooms);
        value.put("minRooms", customer.minRooms);
        value.put("title", customer.title);
        value.put("createdTime", customer.createdTime);
        value.put("isEmphasis", customer.isEmphasis);
        value.put("isLoginClient", customer.isLoginClient);
        value.put("isMyShowing", customer.isMyShowing);
        value.put("isPastDue", customer.isPastDue);
        value.put("isChainCustom", customer.isChainCustom);
        value.put("custGroupId", customer.custGroupId);
        value.put("pinyin", PinYinUtil.getStringPinYin(customer.custName));
        value.put("customCode", customer.customCode);
        value.put("isMobileReg", customer.isMobileReg);

        // The where clause filters on custId alone, so every row with this custId is rewritten,
        // and its user and userType are restamped from the current preferences.
        String whereClause = "custId = " + customer.custId;

        return updateData("customer_source", value, whereClause, null);
    }

    /**
     * 删除当前用户的数据，ID不大于0时删除当前用户的全部
     *
     * @param customerID
     */
    private void deleteData(int customerID) {
        String whereClause = "userType = ? and user = ?";
        // An ID of 0 or less adds no custId condition, so every row of the current user and
        // userType goes.
        if (customerID > 0) {
            whereClause = "custId = " + customerID + " and " + whereClause;
        }
        // The two arguments follow the placeholder order: userType first, then the username.
        deleteData("customer_source", whereClause, new String[] {
                MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "1" : "2",
                MyApplication.getInstance().sharedPreferencesFactory.getUsername()});
    }

    /***
     * 首页联系人显示排序
     */
    public List<CustomerResultList> getHomeAll(int[] sections) {
        // sections is an output array that needs at least three slots; the start index of each
        // part is written into it.
        List<CustomerResultList> returnList = new ArrayList<CustomerResultList>();
        List<CustomerResultList> emphasisList = getEmphasis();
        List<CustomerResultList> myCalledList = getMyCalled();
        List<CustomerResultList> userSourceList = getAll();

        // 添加重要联系人
        returnList.addAll(emphasisList);

        // 添加最近联系人
        returnList.addAll(myCalledList);

        // 添加所有委托客源
        returnList.addAll(userSourceList);

        // 获取分区位置
        sections[0] = 0;
        // Example: with 2 emphasis rows and 3 recent ones, sections becomes {0, 2, 5}. A customer
        // that is both flagged and recently called appears in each section, and again in the last
        // one, since getAll returns every row of the scope.
        sections[1] = emphasisList.size();
        sections[2] = emphasisList.size() + myCalledList.size();

        return returnList;
    }

    /***
     * 查询匹配当前房源的所有客源
     *
     * @param houseInfo
     *            当前房源信息
     */
    public List<CustomerResultList> getHouseMatchingCustomer(HouseResultList houseInfo) {
        // isDeal decides both the userType filter and which house price is compared.
        boolean isDeal = MyApplication.getInstance().sharedPreferencesFactory.isDeal();
        // 价格（买卖取总价，租赁取月租）
        double totalPrice = isDeal ? houseInfo.totalPrices : houseInfo.rentMonthPrice;
        // 居室
        int rooms = 0;
        if (houseInfo.houseType != null && houseInfo.houseType.contains("-")) {
            // Example: a houseType of "3-2-1" passes "3" to DynamicUtil.stringToInteger; a value
            // without "-" leaves rooms at 0.
            rooms = DynamicUtil.stringToInteger((houseInfo.houseType.split("-")[0]));
        }
        StringBuffer sqlString = new StringBuffer();
        // The numbers are concatenated straight into the SQL and only the username is bound;
        // totalPrice is a double, so it appears with a decimal, as in 300.0 >= minPrice. A row
        // matches only when price and buildSize both fall inside its inclusive min and max
        // columns.
        sqlString.append("userType = " + (isDeal ? "1" : "2") + " and "
                + "user = ? and " + totalPrice + " >= "
                + "minPrice and " + totalPrice + " <= "
                + "maxPrice and " + houseInfo.buildSize + " >= "
                + "minArea and " + houseInfo.buildSize + " <= "
                + "maxArea");
        // With rooms at 0 or less the room range is not checked, so the match rests on price and
        // area alone.
        if (rooms > 0) {
            sqlString.append(" and " + rooms + " >= minRooms and " + rooms + " <= maxRooms");
        }
        // createdTime ascending first, then isMyShowing descending among rows with equal times.
        String orderBy = "createdTime,isMyShowing desc ";
        System.out.println("sql=" + sqlString.toString());
        return queryData(CustomerResultList.class, "customer_source",
                CustomerSourceColumns.GENERAL_COLUMNS, sqlString.toString(),
                new String[] {MyApplication.getInstance().sharedPreferencesFactory.getUsername()}, orderBy);
    }

    /***
     * 查询所有的委托客源
     */
    public List<CustomerResultList> getAll() {
        // Newest createdTime first; getHomeAll shows this order as its last section, while save
        // uses the result only to find existing custIds.
        String selection = "userType = "
                + (MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "1" : "2") + " and "
                + "user = ?";
        return queryData(CustomerResultList.class, "customer_source",
                CustomerSourceColumns.GENERAL_COLUMNS, selection,
                new String[] {MyApplication.getInstance().sharedPreferencesFactory.getUsername()}, "createdTime desc");
    }

    /***
     * 查询所有的委托客源 (按拼音排序)
     */
    public List<CustomerResultList> getAllByPinYin() {
        String selection = "userType = "
                + (MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "1" : "2") + " and "
                + "user = ?";
        // Sorted by the pinyin column that insertCustomer and updateCustomer derive from custName.
        return queryData(CustomerResultList.class, "customer_source",
                CustomerSourceColumns.GENERAL_COLUMNS, selection,
                new String[] {MyApplication.getInstance().sharedPreferencesFactory.getUsername()}, "pinyin");
    }

    /***
     * 查询所有的委托客源 (按拼音排序)
     */
    public List<CustomerResultList> getOrderByName(){
        String selection = "userType = "
                + (MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "1" : "2") + " and "
                + "user = ?";
        // Runs the same selection and order as getAllByPinYin.
        return queryData(CustomerResultList.class, "customer_source",
                CustomerSourceColumns.GENERAL_COLUMNS, selection,
                new String[] {MyApplication.getInstance().sharedPreferencesFactory.getUsername()}, "pinyin");
    }

    /***
     * 查询最近联系的客源
     */
    public List<CustomerResultList> getMyCalled() {
        // In this class isMyCalled is set only by updateCalledTime, which also records the
        // myCalledTime used for ordering.
        String selection = "userType = "
                + (MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "1" : "2") + " and "
                + "isMyCalled = 1" + " and " + "user"
                + " = ?";
        // 前三个
        String limit = "3";
        // At most three rows, most recently called first; this feeds the second section of
        // getHomeAll.
        return queryData(CustomerResultList.class, "customer_source",
                CustomerSourceColumns.GENERAL_COLUMNS, selection,
                new String[] {MyApplication.getInstance().sharedPreferencesFactory.getUsername()}, null, null,
                "myCalledTime desc",
                limit);
    }

    /***
     * 查询重点客源
     */
    public List<CustomerResultList> getEmphasis() {
        // isEmphasis is written from the server record by save and flipped locally by
        // updateImportent, so the next save overwrites a local toggle.
        String selection = "userType = "
                + (MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "1" : "2") + " and "
                + "isEmphasis = 1" + " and " + "user = ?";
        return queryData(CustomerResultList.class, "customer_source",
                CustomerSourceColumns.GENERAL_COLUMNS, selection,
                new String[] {MyApplication.getInstance().sharedPreferencesFactory.getUsername()}, "createdTime desc");
    }

    /***
     * 查询登录客户端的客源
     */
    public List<CustomerResultList> getLoginClient() {
        // The parentheses keep the OR inside the scope; without them AND would bind first,
        // dropping the user filter from the isLoginClient branch and the userType filter from the
        // isMobileReg branch.
        String selection = "userType = "
                + (MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "1" : "2") + " and ("
                + "isLoginClient = 1" + " or "
                + "isMobileReg = 1) and " + "user = ?";
        return queryData(CustomerResultList.class, "customer_source",
                CustomerSourceColumns.GENERAL_COLUMNS, selection,
                new String[] {MyApplication.getInstance().sharedPreferencesFactory.getUsername()}, null);
    }

    /***
     * 查询我带看的客源
     */
    public List<CustomerResultList> getMyShowing() {
        // isMyShowing is set by updateShowing and also rewritten from the server value on each
        // save.
        String selection = "userType = "
                + (MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "1" : "2") + " and "
                + "isMyShowing = 1" + " and " + "user = ?";
        return queryData(CustomerResultList.class, "customer_source",
                CustomerSourceColumns.GENERAL_COLUMNS, selection,
                new String[] {MyApplication.getInstance().sharedPreferencesFactory.getUsername()}, null);
    }

    /***
     * 查询进掉公客的委托
     */
    public List<CustomerResultList> getPastDue() {
        String selection = "userType = "
                + (MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "1" : "2") + " and "
                + "isPastDue = 1" + " and " + "user = ?";
        return queryData(CustomerResultList.class, "customer_source",
                CustomerSourceColumns.GENERAL_COLUMNS, selection,
                new String[] {MyApplication.getInstance().sharedPreferencesFactory.getUsername()}, null);
    }

    /***
     * 查询指定联系人群组的所有客源
     *
     * @param groupId
     *            联系人群组
     */
    public List<CustomerResultList> getByGroupId(int groupId) {
        // groupId is concatenated into the SQL as a plain number.
        String selection = "userType = "
                + (MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "1" : "2") + " and "
                + "custGroupId = " + groupId + " and " + "user"
                + " = ?";
        return queryData(CustomerResultList.class, "customer_source",
                CustomerSourceColumns.GENERAL_COLUMNS, selection,
                new String[] {MyApplication.getInstance().sharedPreferencesFactory.getUsername()}, null);
    }

    /***
     * 按姓名进行返回
     *
     * @param custName
     *            客户姓名
     */
    public List<CustomerResultList> getByName(String custName) {
        // Two queries are appended: a name match, then a pinyin match of rows whose name did not
        // match. '%' or '_' in custName act as LIKE wildcards.
        String selection = "userType = "
                + (MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "1" : "2") + " and "
                + "custName like ? and "
                + "user = ?";
        // Name matches come first, and each of the two parts is ordered by myCalledTime descending
        // on its own. A null custName becomes the pattern %null% through string concatenation.
        List<CustomerResultList> returnList = queryData(CustomerResultList.class, "customer_source",
                CustomerSourceColumns.GENERAL_COLUMNS, selection, new String[] {"%" + custName + "%",
                        MyApplication.getInstance().sharedPreferencesFactory.getUsername()},
                "myCalledTime desc");

        // 拼音查询
        selection = "userType = "
                + (MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "1" : "2") + " and "
                + "pinyin like ? and custName not like ? and " + "user = ?";
        returnList.addAll(queryData(CustomerResultList.class, "customer_source",
                CustomerSourceColumns.GENERAL_COLUMNS, selection, new String[] {"%" + custName + "%",
                        "%" + custName + "%", MyApplication.getInstance().sharedPreferencesFactory.getUsername()},
                "myCalledTime desc"));
        return returnList;
    }

    /***
     * 切换重要联系人状态
     *
     * @param custId
     *            客源ID
     */
    public boolean updateImportent(int custId) {
        // The lookup filters on custId and user but not userType, and the update below filters on
        // custId alone.
        String selection = "custId = " + custId + " and " + "user"
                + " = ?";

        List<CustomerResultList> list = queryData(CustomerResultList.class, "customer_source",
                CustomerSourceColumns.GENERAL_COLUMNS, selection,
                new String[] {MyApplication.getInstance().sharedPreferencesFactory.getUsername()}, "createdTime desc");
        if (list != null && !list.isEmpty()) {
            ContentValues values = new ContentValues();
            // A stored 0 becomes 1 and any other value becomes 0; if several rows match, the
            // newest by createdTime decides the value written to all of them.
            boolean isEmphasis = list.get(0).isEmphasis == 0;
            values.put("isEmphasis", isEmphasis ? 1 : 0);

            int count = updateData("customer_source", values, "custId"
                    + " = ?", new String[] {custId + ""});
            // False when no row has this custId for the user, or when the update changed no row.
            if (count > 0) {
                return true;
            }
        }

        return false;
    }

    /***
     * 更新最近通话客源
     *
     * @param phone
     * @param calledTime
     */
    public boolean updateCalledTime(String phone, long calledTime) {
        ContentValues values = new ContentValues();
        values.put("isMyCalled", 1);
        values.put("myCalledTime", calledTime);
        // Matches by phone and user across both userTypes, so every customer of this user with
        // that phone is marked; true when at least one row changed.
        return updateData("customer_source", values, "phone = ?"
                + " and " + "user = ?", new String[] {phone,
                MyApplication.getInstance().sharedPreferencesFactory.getUsername()}) > 0;
    }

    /***
     * 更新已带看状态
     *
     * @param cusId
     */
    public boolean updateShowing(int cusId) {
        ContentValues values = new ContentValues();
        values.put("isMyShowing", 1);
        // Sets the flag only; nothing here clears it except a later save rewriting isMyShowing
        // from the server list.
        return updateData("customer_source", values, "custId = " + cusId
                + " and " + "user = ?",
                new String[] {MyApplication.getInstance().sharedPreferencesFactory.getUsername()}) > 0;
    }

    /***
     * 获取指定客源信息
     *
     * @param cusId
     *            客源ID
     */
    public CustomerResultList getCustomer(int cusId) {
        String selection = "userType = "
                + (MyApplication.getInstance().sharedPreferencesFactory.isDeal() ? "1" : "2") + " and "
                + "custId = " + cusId + " and " + "user = ?";

        List<CustomerResultList> list = queryData(CustomerResultList.class, "customer_source",
                CustomerSourceColumns.GENERAL_COLUMNS, selection,
                new String[] {MyApplication.getInstance().sharedPreferencesFactory.getUsername()}, null);
        // Null when no row matches; otherwise the first row the query returns.
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        } else {
            return null;
        }
    }
}
