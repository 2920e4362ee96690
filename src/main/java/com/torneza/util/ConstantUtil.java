/*
 * Shared constants: extra keys, paging and animation defaults, image action values, permission tag
 * codes, base URLs, share link templates and broadcast actions. ContactUtil uses the share
 * templates and the logout actions.
 */
package com.torneza.util;

public class ConstantUtil {
	// 列表动画时间
	public final static long LIST_ANIMATION_TIME = 10;
	// 缺省adapter项目包含数据库项数
	public final static int PAGE_SIZE = 20;

	/**
	 * Keys for values passed between screens; senders and receivers must use the same constant so
	 * the lookup matches.
	 */
	public final static String TYPE = "type";
	public final static String DATA = "data";
	public final static String INFO = "info";
	public final static String CODE = "code";
	public final static String URL = "url";
	public final static String IS_FULL_URL = "isFullUrl";
	public final static String IS_LOCAL_PIC = "isLocalPic";
	public final static String IS_CHAT = "isChat";

	public final static String PAGE_INDEX = "pageIndex";
	public final static String HOUSE_ID = "houseId";
	public final static String PHONE_NUMBER = "phoneNumber";
	public final static String REMIND = "remind";
	public final static String CUSTOMER_ID = "customerID";
	/**
	 * The three image actions need distinct values so that one passed back can be told apart from
	 * the others.
	 */
	public final static int TAKE_PHOTOS = 1;
	public final static int SELECT_PICS = 2;
	public final static int CROP_PIC = 3;

	// 判断权限
	public final static String TAG_STORE_MANAGER = "OPER_02";
	/**
	 * The tag codes are compared as exact strings, so OPER_01 and OPER_01_02 are separate values,
	 * not a prefix and its child.
	 */
	public final static String TAG_DEAL = "OPER_01";
	public final static String TAG_REALE = "OPER_01_02";
	public final static String TAG_DEAL_OR_REALE = "OPER_01_03";

	// 图片地址
	public final static String IMAGE_URL_BASE = "http://image.estate-app.example/";
	// 用户图片地址
	public final static String USER_URL_BASE = "http://files.estate-app.example/";

	// share
	public static String share_rent_url = "http://m.estate-app.example/wap/guide/hrdetail?cityId=%1$s&hrId=%2$s&rId=%3$s&from=singlemessage&isappinstalled=1";
	/**
	 * Both templates are static but not final, and each has three positional slots; getHouseCard
	 * fills them with city, house id and user code, in that order.
	 */
	public static String share_deal_url = "http://m.estate-app.example/wap/guide/hsdetail?cityId=%1$s&hsId=%2$s&rId=%3$s&from=singlemessage&isappinstalled=1";

	/**************** IM交互 ****************/
	/** 登录IM广播key */
	public static final String RECEIVER_ACTION_IM_LOGIN = "com.torneza.im.login";
	/** 退出IM广播key */
	public static final String RECEIVER_ACTION_IM_LOGOUT = "com.torneza.im.logout";
	/** 登录folio广播key */
	public static final String RECEIVER_ACTION_FOLIO_LOGIN = "com.torneza.folio.login";
	/** 退出folio广播key */
	public static final String RECEIVER_ACTION_FOLIO_LOGOUT = "com.torneza.folio.logout";

}
