/*
 * Stand-in for AMap's location SDK (com.amap.api.location.AMapLocationClient), which no package registry serves.
 * Only what this app calls. The position is Android's LocationManager's last known fix (of any provider, the
 * newest; GPS's first when the option asks for GPS first), the city comes from android.location.Geocoder.
 * The result goes to the listener on the main thread, once per startLocation().
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

	// non-zero error codes of a failed result
	private static final int ERROR_CODE_NO_CITY = 8;		// located, but the address was asked for and no city found
	private static final int ERROR_CODE_NO_PERMISSION = 12;	// no fix, and a provider refused for lack of permission
	private static final int ERROR_CODE_NO_FIX = 13;		// no fix from any provider

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private volatile boolean started;

	public AMapLocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		started = true;
		final AMapLocationClientOption opt = option;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final AMapLocation result = locate(opt);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (started && listener != null) {
							listener.onLocationChanged(result);
						}
					}
				});
			}
		}, "AMapLocationClient").start();
	}

	public void stopLocation() {
		started = false;
	}

	public void onDestroy() {
		started = false;
		listener = null;
	}

	private AMapLocation locate(AMapLocationClientOption opt) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return new AMapLocation("", ERROR_CODE_NO_FIX);
		}
		Location best = null;
		boolean denied = false;
		if (opt.isGpsFirst()) {
			try {
				best = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			} catch (SecurityException e) {
				denied = true;
			} catch (IllegalArgumentException e) {
				// no GPS provider
			}
		}
		if (best == null) {
			for (String provider : lm.getAllProviders()) {
				try {
					Location l = lm.getLastKnownLocation(provider);
					if (l != null && (best == null || l.getTime() > best.getTime())) {
						best = l;
					}
				} catch (SecurityException e) {
					denied = true;
				}
			}
		}
		if (best == null) {
			return new AMapLocation("", denied ? ERROR_CODE_NO_PERMISSION : ERROR_CODE_NO_FIX);
		}
		if (!opt.isNeedAddress()) {
			return new AMapLocation(best, null, 0);
		}
		String city = findCity(best);
		if (city == null) {
			return new AMapLocation(best, null, ERROR_CODE_NO_CITY);
		}
		return new AMapLocation(best, city, 0);
	}

	private String findCity(Location location) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> list = new Geocoder(context, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (list == null || list.isEmpty()) {
				return null;
			}
			Address address = list.get(0);
			// a city under a province is the locality; a municipality is the admin area
			if (address.getLocality() != null && address.getLocality().length() > 0) {
				return address.getLocality();
			}
			if (address.getAdminArea() != null && address.getAdminArea().length() > 0) {
				return address.getAdminArea();
			}
		} catch (Exception e) {
			// no geocoding backend, or it failed
		}
		return null;
	}
}
