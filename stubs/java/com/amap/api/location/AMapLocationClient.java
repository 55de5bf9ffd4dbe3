package com.amap.api.location;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Stand-in for com.amap.api.location.AMapLocationClient (location SDK), with no GPS: the device
 * position is the "lat,lon" of the system property amap.location, else of the class-path resource
 * amap/location.txt; null when neither is there.
 */
public class AMapLocationClient {

	/**
	 * The context is ignored; the SDK client needs it to start its location service.
	 */
	public AMapLocationClient(Context context) {
	}

	public AMapLocation getLastKnownLocation() {
		String value = System.getProperty("amap.location");
		try {
			if (value == null) {
				InputStream in = AMapLocationClient.class.getClassLoader()
						.getResourceAsStream("amap/location.txt");
				if (in == null) {
					return null;
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				value = reader.readLine();
				reader.close();
			}
			String[] f = value.trim().split(",");
			AMapLocation location = new AMapLocation("stand-in");
			location.setLatitude(Double.parseDouble(f[0]));
			location.setLongitude(Double.parseDouble(f[1]));
			return location;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
