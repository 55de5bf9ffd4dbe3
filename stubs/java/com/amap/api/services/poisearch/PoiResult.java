package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * Stand-in for com.amap.api.services.poisearch.PoiResult (map search SDK): the places found.
 */
public class PoiResult {

	/**
	 * Holds only the places; the SDK result also exposes its query and page count.
	 */
	private final ArrayList<PoiItem> mPois;

	PoiResult(ArrayList<PoiItem> pois) {
		mPois = pois;
	}

	public ArrayList<PoiItem> getPois() {
		return mPois;
	}
}
