/*
 * Opens the preferences once in the constructor and writes single string entries through it.
 */
package com.elrorex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 与 SPUtils 同一个文件，按字符串保存 */
public class SharedPreferencesUtil {

	private SharedPreferences sp;

	public SharedPreferencesUtil(Context context) {
		sp = context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE);
	}

	public void saveString(String key, String value) {
		// commit writes synchronously on the calling thread; its boolean result is ignored.
		sp.edit().putString(key, value).commit();
	}
}
