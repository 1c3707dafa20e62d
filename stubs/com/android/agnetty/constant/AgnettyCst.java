// Stand-in for agnetty's constants (only the debug switch the app sets).
package com.android.agnetty.constant;

public class AgnettyCst {
	/** When true, LogUtil.d writes to the Android log. */
	public static boolean DEBUG = false;
}
