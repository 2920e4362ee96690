/*
 * Names the customer_source table and its columns, and holds the SQL text to create and drop it.
 * DBFactory runs creatSQL when the database is first created. On an upgrade from any version other
 * than 2 it runs dropSQL and then creatSQL, so a column added here reaches existing installs only
 * through that rebuild.
 */
package com.torneza.db.columns;

public class CustomerSourceColumns {
	
	public static final String TABLE_NAME = "customer_source";

	public final static String USER = "user";
	public final static String ID = "custId";
	public final static String NAME = "custName";
	public final static String IMAGE = "custImage";
	public final static String IS_RECOMMEND = "isRecommend"; // 是否已被推荐
	public final static String IS_RECEIVE = "isReceive"; // 新客源接收状态
	public final static String PHONE = "phone";
	public final static String MIN_PRICE = "minPrice";
	public final static String MAX_PRICE = "maxPrice";
	public final static String MIN_AREA = "minArea";
	public final static String MAX_AREA = "maxArea";
	public final static String MAX_ROOMS = "maxRooms";
	public final static String MIN_ROOMS = "minRooms";
	public final static String TITLE = "title";
	public final static String CREATED_TIME = "createdTime";
	public final static String IS_EMPHASIS = "isEmphasis";
	public final static String IS_LOGIN_CLIENT = "isLoginClient";
	public final static String IS_MY_SHOWING = "isMyShowing";
	public final static String IS_PAST_DUE = "isPastDue";
	public final static String IS_CHAIN_CUSTOM = "isChainCustom"; // 公司客户
	public final static String GROUP_ID = "custGroupId"; // 分组信息
	public final static String PINYIN = "pinyin";
	public final static String IS_MY_CALLED = "isMyCalled";
	public final static String MY_CALLED_TIME = "myCalledTime";
	public final static String CUSTOMCODE = "customCode";
	public final static String ISMOBILEREG = "isMobileReg";
	public final static String USERTYPE = "userType";

	/**
	 * Column set that leaves out USER, IS_MY_CALLED, MY_CALLED_TIME and USERTYPE, so anything
	 * selecting with it gets no values for those four, even though the table stores them.
	 */
	public final static String[] GENERAL_COLUMNS = { CustomerSourceColumns.ID,
			CustomerSourceColumns.NAME, CustomerSourceColumns.IMAGE,
			CustomerSourceColumns.IS_RECOMMEND,
			CustomerSourceColumns.IS_RECEIVE, CustomerSourceColumns.PHONE,
			CustomerSourceColumns.MIN_PRICE, CustomerSourceColumns.MAX_PRICE,
			CustomerSourceColumns.MIN_AREA, CustomerSourceColumns.MAX_AREA,
			CustomerSourceColumns.MAX_ROOMS, CustomerSourceColumns.MIN_ROOMS,
			CustomerSourceColumns.TITLE, CustomerSourceColumns.CREATED_TIME,
			CustomerSourceColumns.IS_EMPHASIS,
			CustomerSourceColumns.IS_LOGIN_CLIENT,
			CustomerSourceColumns.IS_MY_SHOWING,
			CustomerSourceColumns.IS_PAST_DUE,
			CustomerSourceColumns.IS_CHAIN_CUSTOM,
			CustomerSourceColumns.GROUP_ID, CustomerSourceColumns.PINYIN,
			CustomerSourceColumns.CUSTOMCODE, CustomerSourceColumns.ISMOBILEREG};

	/**
	 * custId is an integer primary key, so two rows cannot share an id. Flags are integers, prices
	 * and areas are double, and times are long. SQLite gives "double" REAL affinity, but "long"
	 * matches none of its type-name rules and gets NUMERIC affinity.
	 */
	public final static String creatSQL = "create table if not exists "
			+ TABLE_NAME + " (" + USER + " text," + ID
			+ " integer primary key," + NAME + " text," + IMAGE + " integer,"
			+ IS_RECOMMEND + " integer," + IS_RECEIVE + " integer," + PHONE
			+ " text," + MIN_PRICE + " double," + MAX_PRICE + " double,"
			+ MIN_AREA + " double," + MAX_AREA + " double," + MAX_ROOMS
			+ " integer," + MIN_ROOMS + " integer," + TITLE + " text,"
			+ CREATED_TIME + " long," + IS_EMPHASIS + " integer,"
			+ IS_LOGIN_CLIENT + " integer," + IS_MY_SHOWING + " integer,"
			+ IS_PAST_DUE + " integer," + IS_CHAIN_CUSTOM + " integer,"
			+ GROUP_ID + " integer," + PINYIN + " text," + IS_MY_CALLED
			+ " integer," + MY_CALLED_TIME + " long," + CUSTOMCODE + " text,"
			+ISMOBILEREG +" text,"
			+ USERTYPE + " integer)";
	
	/**
	 * Has no IF EXISTS clause, so the table must be present when this runs; during an upgrade it
	 * is executed immediately before creatSQL.
	 */
	public final static String dropSQL = "DROP TABLE " + TABLE_NAME;
}
