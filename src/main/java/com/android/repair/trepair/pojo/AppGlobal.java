/*
 * Static holder for the current User, shared by all code in the process.
 */
package com.android.repair.trepair.pojo;

public class AppGlobal {
	
	public static User mUser;
	
}
