/*
 * Reads and writes string values in the private "config" preferences file and can wipe that file;
 * every call reopens the file by name through getSp.
 */
package com.soltetix.sunrise.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 网络数据的缓存，单独保存在config文件中，清空时不影响UserData等其它文件
 */
public class PrefUtils {

	private static final String PREF_NAME = "config";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void setString(Context context, String key, String value) {
		// commit() writes synchronously before returning, and its success flag is ignored.
		getSp(context).edit().putString(key, value).commit();
	}

	/** 清空所有缓存 */
	public static void removeAllSp(Context context) {
		getSp(context).edit().clear().commit();
	}
}
