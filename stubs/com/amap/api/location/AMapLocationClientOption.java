/*
 * Stand-in for AMap's location SDK (com.amap.api.location.AMapLocationClientOption), which no package registry serves.
 * Only what this app calls.
 */
package com.amap.api.location;

/**
 * Options of a location request. The stand-in client reads needAddress (look up the city) and gpsFirst
 * (prefer the GPS provider's last fix); it always answers once, from the last known fix, so the mode,
 * the cache and the "once latest" settings change nothing.
 */
public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	private boolean needAddress = true;
	private boolean gpsFirst = false;
	private boolean locationCacheEnable = true;
	private boolean onceLocationLatest = false;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		this.locationMode = mode;
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
		return this;
	}

	public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
		this.gpsFirst = gpsFirst;
		return this;
	}

	public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
		this.locationCacheEnable = enable;
		return this;
	}

	public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
		this.onceLocationLatest = onceLocationLatest;
		return this;
	}

	boolean isNeedAddress() {
		return needAddress;
	}

	boolean isGpsFirst() {
		return gpsFirst;
	}
}
