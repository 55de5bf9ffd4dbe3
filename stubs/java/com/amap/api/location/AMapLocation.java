/*
 * Holds only Location's fields; the SDK class also carries address and error code.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for com.amap.api.location.AMapLocation (location SDK): a position fix.
 */
public class AMapLocation extends Location {

	public AMapLocation(String provider) {
		super(provider);
	}
}
