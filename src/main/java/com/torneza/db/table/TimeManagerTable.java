/*
 * Stores reminder records in the timeManager table and reads them back, split around the current
 * time. insertOrUpdateData picks the insert or update path by probing for the id with isExist;
 * both paths write the same columns and trim the text fields through Tools.trim. The time-based
 * queries compare remindDate with System.currentTimeMillis() at call time and all go through one
 * queryData that fixes the column list. Deletion removes a batch of reminders by their ids in a
 * single statement.
 */
package com.torneza.db.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torneza.db.DBFactory;
import com.torneza.db.DBUtil;
import com.torneza.structure.TimeManagerInfo;
import com.torneza.util.Tools;

import java.util.List;

/***
 * 时间管家数据库操作类
 */
public class TimeManagerTable extends DBUtil {
    public TimeManagerTable(Context context) {
        super(context);
    }

    /**
     * Hands an existing factory and database to DBUtil, for callers that already hold them.
     */
    public TimeManagerTable(Context context, DBFactory factory, SQLiteDatabase database) {
        super(context, factory, database);
    }

    /***
     * 如果不存在ID，进行插入。否则更新数据
     *
     * @param remindInfo
     */
    public int insertOrUpdateData(TimeManagerInfo remindInfo) {
        // An id of 0 or less always fails isExist, so such a record takes the insert path.
        if (isExist(remindInfo.id)) {
            return updateData(remindInfo);
        } else {
            return insertData(remindInfo);
        }
    }

    /***
     * 插入数据
     *
     * @param remindInfo
     */
    public int insertData(TimeManagerInfo remindInfo) {
        // The id field is not among the values, so the stored id is not taken from remindInfo.id.
        ContentValues value = new ContentValues();
        value.put("userID", remindInfo.userID);
        value.put("remindType", remindInfo.remindType);
        value.put("remindInfo", Tools.trim(remindInfo.remindInfo));
        value.put("remindDate", remindInfo.remindDate);
        value.put("remindContent", Tools.trim(remindInfo.remindContent));
        value.put("remindVoicePath", Tools.trim(remindInfo.remindVoicePath));
        value.put("remindVoiceDuration", remindInfo.remindVoiceDuration);

        return insertData("timeManager", null, value);
    }

    /***
     * 更新数据
     *
     * @param remindInfo
     */
    public int updateData(TimeManagerInfo remindInfo) {
        ContentValues value = new ContentValues();
        value.put("userID", remindInfo.userID);
        value.put("remindType", remindInfo.remindType);
        value.put("remindInfo", Tools.trim(remindInfo.remindInfo));
        value.put("remindDate", remindInfo.remindDate);
        value.put("remindContent", Tools.trim(remindInfo.remindContent));
        value.put("remindVoicePath", Tools.trim(remindInfo.remindVoicePath));
        value.put("remindVoiceDuration", remindInfo.remindVoiceDuration);

        // Only the row whose id equals remindInfo.id changes; the id column itself is not in the
        // values.
        String whereClause = "id = " + remindInfo.id;
        return updateData("timeManager", value, whereClause, null);
    }

    /***
     * 查询指定客户的提醒
     *
     * @param custId
     *            客源ID
     */
    public List<TimeManagerInfo> queryCustomerRemind(int custId) {
        // Matches reminders whose remindInfo text contains "custId":<custId>, e.g. "custId":12,
        // and whose remindDate is now or later.
        String selection = "remindInfo LIKE \'%\"custId\":" + custId + "%\' AND "
                + "remindDate >= " + System.currentTimeMillis();

        // 排序
        String orderBy = "remindDate ASC ";
        return queryData(selection, orderBy);
    }

    /***
     * 查询当前时间之后的任务
     */
    public List<TimeManagerInfo> queryCurrentData() {
        // A reminder whose remindDate equals the current milliseconds lands here, not in
        // queryPastData, which uses <.
        String selection = "remindDate >= " + System.currentTimeMillis();
        // 时间顺序排序
        String orderBy = "remindDate ASC ";
        return queryData(selection, orderBy);
    }

    /***
     * 查询当前时间之前的任务
     */
    public List<TimeManagerInfo> queryPastData() {
        String selection = "remindDate < " + System.currentTimeMillis();
        // 时间倒序排序
        String orderBy = "remindDate DESC ";
        return queryData(selection, orderBy);
    }

    /***
     * 查询数据
     *
     * @param selection
     * @param orderBy
     */
    public List<TimeManagerInfo> queryData(String selection, String orderBy) {
        // Callers must pass a complete selection with no placeholders, since the selection
        // arguments are null.
        String[] columns = new String[] {"id", "userID",
                "remindType", "remindInfo",
                "remindDate", "remindContent",
                "remindVoicePath", "remindVoiceDuration"};
        return queryData(TimeManagerInfo.class, "timeManager", columns, selection, null, orderBy);
    }

    /***
     * 删除数据
     *
     * @param remindInfos
     */
    public int deleteData(List<TimeManagerInfo> remindInfos) {
        if (remindInfos == null || remindInfos.isEmpty()) {
            return 0;
        } else {
            // Example: ids 3, 7 and 9 produce id in (3,7,9); an empty or null list returns 0 above
            // without touching the database.
            StringBuffer remindIDs = new StringBuffer();
            remindIDs.append("(");
            for (int i = 0; i < remindInfos.size(); i++) {
                remindIDs.append(remindInfos.get(i).id);
                if (i != remindInfos.size() - 1) {
                    remindIDs.append(",");
                }
            }
            remindIDs.append(")");
            String whereClause = "id in " + remindIDs.toString();
            return deleteData("timeManager", whereClause, null);
        }
    }

    /***
     * 判断对应ID是否存在
     *
     * @param id
     */
    public boolean isExist(int id) {
        String[] columns = new String[] {"id"};
        String selection = "id = " + id;
        // Only the id column is read back.
        List<TimeManagerInfo> list = queryData(TimeManagerInfo.class, "timeManager", columns, selection);
        // Gives false for an id of 0 or less even when such a row exists.
        return list != null && list.size() > 0 && list.get(0).id > 0;
    }
}
