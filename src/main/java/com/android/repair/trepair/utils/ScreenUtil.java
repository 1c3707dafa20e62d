package com.android.repair.trepair.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics, filled once by GetInfo when the application starts.
 */
public class ScreenUtil {
	public static int screenWidth;
	public static int screenHeight;
	public static float density = 1.0f;

	public static void GetInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}

	/**
	 * dp to pixels with the stored density, rounded, e.g. 10 dp at density 1.5 gives 15 px.
	 */
	public static int dip2px(int dp) {
		return (int) (dp * density + 0.5f);
	}
}
