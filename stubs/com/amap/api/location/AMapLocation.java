/*
 * Stand-in for AMap's location SDK (com.amap.api.location.AMapLocation), which no package registry serves.
 * Only what this app calls: the position, the city, and the error code (0 = located).
 */
package com.amap.api.location;

import android.location.Location;

/**
 * A location result: a position with its city, or a non-zero error code when there is none.
 */
public class AMapLocation extends Location {

	private final String city;
	private final int errorCode;

	AMapLocation(Location location, String city, int errorCode) {
		super(location);
		this.city = city;
		this.errorCode = errorCode;
	}

	AMapLocation(String provider, int errorCode) {
		super(provider);
		this.city = null;
		this.errorCode = errorCode;
	}

	public String getCity() {
		return city;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
