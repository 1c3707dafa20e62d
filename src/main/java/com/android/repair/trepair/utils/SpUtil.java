/*
 * Saves and reads a few app-level values through PrefUtil, each under one fixed key: a splash flag
 * and URL, app and update version strings, the current user id and a login token. Each getter
 * passes null, or false for the flag, as its default. Callers therefore see null for any string
 * that was never set and must handle it.
 */
package com.android.repair.trepair.utils;

import android.content.Context;

import com.android.agnetty.utils.PrefUtil;

public class SpUtil {
	/**
	 * These strings are the stored names, so renaming a key loses any value already saved under
	 * the old one.
	 */
	private static final String IS_SPLASH_KEY = "is_splash_key";
	private static final String SPLASH_URL_KEY = "splash_url_key";
	
	private static final String APP_VERSION_KEY = "app_version_key";
	
	private static final String UPDATE_VERSION_KEY = "update_version_key";
	
	private static final String CURRENT_USER_KEY = "current_user_key";
	
	private static final String USER_LOGIN_TOKEN_KEY = "user_login_token_key";
	
	public static void setIsSplash(Context mCon, boolean isSplash) {
		PrefUtil.putBoolean(mCon, IS_SPLASH_KEY, isSplash);
	}
	
	/**
	 * Reads false until setIsSplash has stored a value.
	 */
	public static boolean getIsSplash(Context mCon) {
		return PrefUtil.getBoolean(mCon, IS_SPLASH_KEY, false);
	}
	
	public static void setSplashUrl(Context mCon, String imgUrl) {
		PrefUtil.putString(mCon, SPLASH_URL_KEY, imgUrl);
	}
	
	public static String getSplashUrl(Context mCon) {
		return PrefUtil.getString(mCon, SPLASH_URL_KEY, null);
	}
	
	public static void setAppVersion(Context mCon, String version) {
		PrefUtil.putString(mCon, APP_VERSION_KEY, version);
	}
	
	public static String getAppVersion(Context mCon) {
		return PrefUtil.getString(mCon, APP_VERSION_KEY, null);
	}
	
	/**
	 * Stored separately from APP_VERSION_KEY, so the two versions can differ and be compared by
	 * callers.
	 */
	public static void setUpdateVersion(Context mCon, String version) {
		PrefUtil.putString(mCon, UPDATE_VERSION_KEY, version);
	}
	
	public static String getUpdateVersion(Context mCon) {
		return PrefUtil.getString(mCon, UPDATE_VERSION_KEY, null);
	}

	/**
	 * Each setter overwrites whatever was stored under its key before.
	 */
	public static void setCurrentUser(Context mCon, String currentUid) {
		PrefUtil.putString(mCon, CURRENT_USER_KEY, currentUid);
	}
	
	public static String getCurrentUser(Context mCon) {
		return PrefUtil.getString(mCon, CURRENT_USER_KEY, null);
	}

	public static void setUserLoginToken(Context mCon, String token) {
		PrefUtil.putString(mCon, USER_LOGIN_TOKEN_KEY, token);
	}
	
	public static String getUserLoginToken(Context mCon) {
		return PrefUtil.getString(mCon, USER_LOGIN_TOKEN_KEY, null);
	}
}
