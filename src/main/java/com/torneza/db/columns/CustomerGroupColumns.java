/*
 * Names the customer_group table and its three columns, and holds the SQL that creates it with the
 * group id as integer primary key.
 */
package com.torneza.db.columns;

/**
 * 客源分组表
 */
public class CustomerGroupColumns {
	public final static String TABLE_NAME = "customer_group";
	public final static String GROUP_ID = "custGroupId";
	public final static String GROUP_NAME = "groupName";
	public final static String GROUP_COUNT = "groupCount";

	public final static String creatSQL = "create table if not exists "
			+ TABLE_NAME + " (" + GROUP_ID + " integer primary key,"
			+ GROUP_NAME + " text," + GROUP_COUNT + " integer)";
}
