/*
 * Reports whether location is available. It returns true if the GPS or the network provider is
 * enabled, and false when no LocationManager is returned.
 */
package com.android.repair.trepair.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationServiceUtils {

	/**
	 * 位置服务是否开启：GPS或网络定位任一开启即可
	 */
	public static boolean isOpenLocService(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return false;
		}
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
}
