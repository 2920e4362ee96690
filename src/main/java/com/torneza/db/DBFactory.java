/*
 * Opens the SQLite database "folio" at schema version 3 and builds its tables from the SQL strings
 * held in the column classes. onCreate makes the customer source, customer group and reminder
 * tables. onUpgrade rebuilds some of them by dropping and recreating them, which discards their
 * rows.
 */
package com.torneza.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torneza.db.columns.CustomerGroupColumns;
import com.torneza.db.columns.CustomerSourceColumns;
import com.torneza.db.columns.TimeManagerColumns;

public class DBFactory extends SQLiteOpenHelper {

	private final static String NAME = "folio";

	private final static int VERSION = 3;

	public DBFactory(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建客源表
		db.execSQL(CustomerSourceColumns.creatSQL);
		// 创建客源组别表
		db.execSQL(CustomerGroupColumns.creatSQL);
		// 创建提醒表
        db.execSQL(TimeManagerColumns.SQL_CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading from version 1 rebuilds both tables, while upgrading from 2 rebuilds only the
		// reminder table; customer_group is never touched.
		if (oldVersion != 2) {
			updateDB_V_2(db);
		}
		updateDB_V_3(db);
	}

	private void updateDB_V_3(SQLiteDatabase db){
        db.execSQL(TimeManagerColumns.dropSQL);
        db.execSQL(TimeManagerColumns.SQL_CREATE_TABLE);
    }

    private void updateDB_V_2(SQLiteDatabase db) {
        db.execSQL(CustomerSourceColumns.dropSQL);
        db.execSQL(CustomerSourceColumns.creatSQL);
    }

}
