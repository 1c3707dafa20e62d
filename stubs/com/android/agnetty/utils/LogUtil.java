// Stand-in for agnetty's LogUtil: debug logging switched by AgnettyCst.DEBUG.
package com.android.agnetty.utils;

import android.util.Log;

import com.android.agnetty.constant.AgnettyCst;

public class LogUtil {
	private static final String TAG = "Agnetty";

	public static void d(String msg) {
		if (AgnettyCst.DEBUG) {
			Log.d(TAG, String.valueOf(msg));
		}
	}
}
