/*
 * Names the timeManager reminder table and its columns, and holds the SQL to create and drop it.
 * DBFactory drops and recreates this table on every upgrade, so stored reminders do not survive
 * one.
 */
package com.torneza.db.columns;

/**
 *@useFor 创建sqlite的表
 *
 */
public class TimeManagerColumns {
    public static final String TABLE_NAME = "timeManager";

    public final static String ID = "id";
    public static final String COLUMN_USER_ID = "userID";
    public static final String COLUMN_REMIND_TYPE = "remindType";
    public static final String COLUMN_REMIND_INFO = "remindInfo";
    public static final String COLUMN_REMIND_DATE = "remindDate";
    public static final String COLUMN_REMIND_CONTENT = "remindContent";
    public static final String COLUMN_REMIND_VOICE_DURATION = "remindVoiceDuration";
    public static final String COLUMN_REMIND_VOICE_PATH = "remindVoicePath";

    /**
     * AUTOINCREMENT keeps row ids from being reused after deletion. Every other column is NOT
     * NULL, so an insert that omits any of them fails. VARCHAR(50) gets TEXT affinity, and SQLite
     * does not enforce the length.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_USER_ID + " INTEGER NOT NULL ,"
            + COLUMN_REMIND_TYPE + " INTEGER NOT NULL ,"
            + COLUMN_REMIND_INFO + " VARCHAR(50) NOT NULL ,"
            + COLUMN_REMIND_DATE + " VARCHAR(50) NOT NULL ,"
            + COLUMN_REMIND_CONTENT + " VARCHAR(50) NOT NULL ,"
            + COLUMN_REMIND_VOICE_DURATION + " VARCHAR(50) NOT NULL ,"
            + COLUMN_REMIND_VOICE_PATH + " VARCHAR(50) NOT NULL "
            + ");";

    public final static String dropSQL = "DROP TABLE " + TABLE_NAME;
}
