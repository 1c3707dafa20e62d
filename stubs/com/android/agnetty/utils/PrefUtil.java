// Stand-in for agnetty's PrefUtil: values kept in one private SharedPreferences file.
package com.android.agnetty.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {
	private static final String PREF_NAME = "agnetty_pref";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	/** A null value removes the key. */
	public static void putString(Context context, String key, String value) {
		if (value == null) {
			prefs(context).edit().remove(key).commit();
		} else {
			prefs(context).edit().putString(key, value).commit();
		}
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}
}
