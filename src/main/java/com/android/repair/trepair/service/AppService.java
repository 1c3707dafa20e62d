package com.android.repair.trepair.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import de.greenrobot.event.EventBus;

/**
 * 后台定位服务：每得到一次位置就以sticky事件发给EventBus，
 * MainActivity和LoginActivity用registerSticky接收。
 */
public class AppService extends Service {
	/** Shortest time between two fixes of one provider, in ms. */
	private static final long MIN_TIME = 1000;
	/** Shortest move between two fixes, in m; 0 reports every fix. */
	private static final float MIN_DISTANCE = 0;

	private static final String[] PROVIDERS = {
			LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private LocationManager mLocationManager;

	private final LocationListener mLocationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			postLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Every start (the application's, and MainActivity's after location was switched on)
	 * registers again on the providers enabled now and posts their last known fixes.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		requestLocation();
		return START_STICKY;
	}

	private void requestLocation() {
		mLocationManager.removeUpdates(mLocationListener);
		for (String provider : PROVIDERS) {
			if (mLocationManager.isProviderEnabled(provider)) {
				// Updates arrive on the main looper, so posting to EventBus happens there.
				mLocationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE,
						mLocationListener, Looper.getMainLooper());
				Location last = mLocationManager.getLastKnownLocation(provider);
				if (last != null) {
					postLocation(last);
				}
			}
		}
	}

	private void postLocation(Location location) {
		EventBus.getDefault().postSticky(location);
	}

	@Override
	public void onDestroy() {
		mLocationManager.removeUpdates(mLocationListener);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
