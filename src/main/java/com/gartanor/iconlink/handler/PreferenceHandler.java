/*
 * Wraps one private SharedPreferences file, chosen by name when constructed, with string get and
 * put.
 */
package com.gartanor.iconlink.handler;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名字保存字符串值的SharedPreferences。
 */
public class PreferenceHandler {
	private SharedPreferences preferences;

	public PreferenceHandler(Context context, String name) {
		// MODE_PRIVATE keeps the file readable by this app only.
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** 没有保存时返回null */
	public String getValue(String key) {
		return preferences.getString(key, null);
	}

	public void putValue(String key, String value) {
		// commit writes synchronously on the calling thread; its success flag is discarded.
		preferences.edit().putString(key, value).commit();
	}
}
