/*
 * Runs SQLite inserts, updates, deletes and queries, each under one static lock shared by all
 * instances, so across the process only one DBUtil operation runs at a time. open returns a
 * database given to the constructor if there is one, otherwise a writable database from a lazily
 * created DBFactory, and close shuts the factory only in that second case. Query cursors become
 * lists of entity objects by matching column names to public fields through reflection.
 */
package com.torneza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作基类
 * <p>
 * 每次操作打开数据库，操作完关闭；所有操作用同一把锁，后台线程和UI线程都可调用。
 * 查询结果按列名赋给实体类的同名public字段。
 */
public class DBUtil {

	private static final Object LOCK = new Object();

	private Context context;
	private DBFactory factory;
	/** 外部传入的数据库，由调用者关闭 */
	private SQLiteDatabase database;

	public DBUtil(Context context) {
		this.context = context;
	}

	public DBUtil(Context context, DBFactory factory, SQLiteDatabase database) {
		this.context = context;
		this.factory = factory;
		this.database = database;
	}

	/**
	 * 插入数据
	 * 
	 * @return 新行的ID，失败返回-1
	 */
	public int insertData(String table, String nullColumnHack, ContentValues values) {
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				// SQLite row ids are long; the cast keeps the low 32 bits, and -1 on failure stays
				// -1.
				return (int) db.insert(table, nullColumnHack, values);
			} finally {
				close(db);
			}
		}
	}

	/**
	 * 更新数据
	 * 
	 * @return 更新的行数
	 */
	public int updateData(String table, ContentValues values, String whereClause, String[] whereArgs) {
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				return db.update(table, values, whereClause, whereArgs);
			} finally {
				close(db);
			}
		}
	}

	/**
	 * 删除数据（whereClause为null时删除全部）
	 * 
	 * @return 删除的行数
	 */
	public int deleteData(String table, String whereClause, String[] whereArgs) {
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				return db.delete(table, whereClause, whereArgs);
			} finally {
				close(db);
			}
		}
	}

	/**
	 * 用SQL语句查询
	 */
	public <T> List<T> queryData(Class<T> cls, String sql) {
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				// toList closes the cursor before the finally block closes the database.
				return toList(cls, db.rawQuery(sql, null));
			} finally {
				close(db);
			}
		}
	}

	public <T> List<T> queryData(Class<T> cls, String table, String[] columns, String selection) {
		// The shorter overloads pass null for the missing query parts, which the platform treats
		// as leaving that clause out.
		return queryData(cls, table, columns, selection, null, null, null, null, null);
	}

	public <T> List<T> queryData(Class<T> cls, String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		return queryData(cls, table, columns, selection, selectionArgs, null, null, orderBy, null);
	}

	public <T> List<T> queryData(Class<T> cls, String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		synchronized (LOCK) {
			SQLiteDatabase db = open();
			try {
				return toList(cls, db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
			} finally {
				close(db);
			}
		}
	}

	private SQLiteDatabase open() {
		if (database != null) {
			return database;
		}
		if (factory == null) {
			factory = new DBFactory(context);
		}
		return factory.getWritableDatabase();
	}

	private void close(SQLiteDatabase db) {
		// 外部传入的数据库不关
		if (db != database) {
			factory.close();
		}
	}

	/**
	 * 把每行数据赋给新建实体的同名public字段，不返回null
	 */
	private <T> List<T> toList(Class<T> cls, Cursor cursor) {
		List<T> list = new ArrayList<T>();
		try {
			String[] names = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				// Needs a public no-argument constructor on the entity class.
				T item = cls.newInstance();
				for (int i = 0; i < names.length; i++) {
					// NULL columns are skipped, so the field keeps its default, e.g. 0 for an int
					// field or null for a String.
					if (cursor.isNull(i)) {
						continue;
					}
					Field field;
					try {
						field = cls.getField(names[i]);
					} catch (NoSuchFieldException e) {
						// 没有对应字段的列不管
						continue;
					}
					// Columns whose field type is not one of those below are left unset.
					Class<?> type = field.getType();
					if (type == String.class) {
						field.set(item, cursor.getString(i));
					} else if (type == int.class || type == Integer.class) {
						field.set(item, cursor.getInt(i));
					} else if (type == long.class || type == Long.class) {
						field.set(item, cursor.getLong(i));
					} else if (type == double.class || type == Double.class) {
						field.set(item, cursor.getDouble(i));
					} else if (type == float.class || type == Float.class) {
						field.set(item, cursor.getFloat(i));
					} else if (type == boolean.class || type == Boolean.class) {
						// Booleans are stored as integers, so 0 maps to false and any other value
						// to true.
						field.set(item, cursor.getInt(i) != 0);
					}
				}
				list.add(item);
			}
		} catch (Exception e) {
			// Any reflection or cursor error ends the loop and returns the items built so far; the
			// item being filled when the error hit is dropped.
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list;
	}
}
