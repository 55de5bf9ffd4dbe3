package com.amap.api.services.core;

/**
 * Stand-in for com.amap.api.services.core.LatLonPoint (map search SDK): a latitude/longitude pair.
 */
public class LatLonPoint {

	/**
	 * These fields are final; the SDK class also has latitude and longitude setters.
	 */
	private final double mLatitude;
	private final double mLongitude;

	public LatLonPoint(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}
