package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for com.amap.api.services.poisearch.PoiSearch (map search SDK), with no network: it
 * searches the place list shipped as the class-path resource amap/places.csv (columns: title,
 * latitude, longitude, province code, province, city code, city, district code, district,
 * business area, street). A keyword matches title or street; a bound keeps the places within its
 * radius, nearest first. The result comes to the listener on the main thread with code 1000
 * (success), as in the SDK.
 */
public class PoiSearch {

	public static final int SUCCESS = 1000;

	/**
	 * Declares only onPoiSearched; the SDK interface also has onPoiItemSearched, which
	 * implementers must supply there.
	 */
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);
	}

	public static class Query {
		final String mKeyword;

		/** keyword may be ""; type and city are kept for the SDK's signature and not used. */
		public Query(String keyword, String type, String city) {
			mKeyword = keyword == null ? "" : keyword.trim();
		}
	}

	public static class SearchBound {
		final LatLonPoint mCenter;
		final int mRadius;

		public SearchBound(LatLonPoint center, int radiusInMeters) {
			mCenter = center;
			mRadius = radiusInMeters;
		}
	}

	private final Query mQuery;
	private SearchBound mBound;
	private OnPoiSearchListener mListener;

	/**
	 * The context is ignored here.
	 */
	public PoiSearch(Context context, Query query) {
		mQuery = query;
	}

	public void setBound(SearchBound bound) {
		mBound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		mListener = listener;
	}

	/**
	 * Loads and filters the place list synchronously on the calling thread and only posts the
	 * callback; the SDK runs the search over the network off the caller's thread.
	 */
	public void searchPOIAsyn() {
		final ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		for (PoiItem item : loadPlaces()) {
			if (mQuery.mKeyword.length() > 0 && !item.getTitle().contains(mQuery.mKeyword)
					&& !item.getSnippet().contains(mQuery.mKeyword)) {
				continue;
			}
			// The SDK query can also be paged with setPageSize and setPageNum; this stub always
			// returns every match at once.
			if (mBound != null && distance(mBound.mCenter, item.getLatLonPoint()) > mBound.mRadius) {
				continue;
			}
			found.add(item);
		}
		if (mBound != null) {
			Collections.sort(found, new Comparator<PoiItem>() {
				@Override
				public int compare(PoiItem a, PoiItem b) {
					return Double.compare(distance(mBound.mCenter, a.getLatLonPoint()),
							distance(mBound.mCenter, b.getLatLonPoint()));
				}
			});
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onPoiSearched(new PoiResult(found), SUCCESS);
				}
			}
		});
	}

	/** The shipped place list; the first place is also the stand-in's device position. */
	static List<PoiItem> loadPlaces() {
		List<PoiItem> places = new ArrayList<PoiItem>();
		InputStream in = PoiSearch.class.getClassLoader().getResourceAsStream("amap/places.csv");
		if (in == null) {
			return places;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] f = line.split(",", -1);
				if (line.startsWith("#") || f.length < 11) {
					continue;
				}
				places.add(new PoiItem(f[0], new LatLonPoint(Double.parseDouble(f[1]),
						Double.parseDouble(f[2])), f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10]));
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return places;
	}

	/** Metres between two points (haversine). */
	static double distance(LatLonPoint a, LatLonPoint b) {
		double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
		double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
				* Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}
}
