/*
 * Shows a short toast with the given text in the given context.
 */
package com.android.repair.trepair.utils;

import android.content.Context;
import android.widget.Toast;

public class AppUtil {

	/**
	 * 显示短提示
	 */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
