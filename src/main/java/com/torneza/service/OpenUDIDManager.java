/*
 * Keeps one random identifier per install. sync reads it from private SharedPreferences, or
 * creates and stores it when missing, then caches it in a static field that the getters read.
 * getOpenUDID returns null until sync has run, and isInitialized reports whether it has.
 */
package com.torneza.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * 设备唯一标识（OpenUDID）
 * <p>
 * 第一次同步时生成一个随机ID并保存，以后一直用这个ID。
 */
public class OpenUDIDManager {

	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";

	private static String openUDID;

	/**
	 * 读取保存的ID，没有则生成并保存
	 */
	public static void sync(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String id = sp.getString(PREF_KEY, null);
		if (id == null) {
			// 64位随机数的16进制
			id = Long.toHexString(new SecureRandom().nextLong());
			// toHexString does not pad with zeros, so the id has up to 16 lowercase hex digits
			// (255 would give "ff"). commit writes synchronously, so the value is on disk before
			// sync returns.
			sp.edit().putString(PREF_KEY, id).commit();
		}
		openUDID = id;
	}

	public static boolean isInitialized() {
		return openUDID != null;
	}

	public static String getOpenUDID() {
		return openUDID;
	}
}
