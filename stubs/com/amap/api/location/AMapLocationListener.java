/*
 * Stand-in for AMap's location SDK (com.amap.api.location.AMapLocationListener), which no package registry serves.
 * Only what this app calls.
 */
package com.amap.api.location;

/**
 * Receives the result of a location request, on the main thread.
 */
public interface AMapLocationListener {

	void onLocationChanged(AMapLocation location);
}
