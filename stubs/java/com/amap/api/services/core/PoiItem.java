package com.amap.api.services.core;

/**
 * Stand-in for com.amap.api.services.core.PoiItem (map search SDK): one place of the stand-in's
 * place list (stubs/server/resources/amap/places.csv). toString() is its title, as in the SDK.
 */
public class PoiItem {

	private final String mTitle;
	private final LatLonPoint mPoint;
	private final String mProvinceCode, mProvinceName, mCityCode, mCityName, mAdCode, mAdName;
	private final String mBusinessArea, mSnippet;

	/**
	 * The SDK's public constructor takes an id, point, title and snippet; this one takes region
	 * codes and names instead and keeps no id.
	 */
	public PoiItem(String title, LatLonPoint point, String provinceCode, String provinceName,
			String cityCode, String cityName, String adCode, String adName, String businessArea,
			String snippet) {
		mTitle = title;
		mPoint = point;
		mProvinceCode = provinceCode;
		mProvinceName = provinceName;
		mCityCode = cityCode;
		mCityName = cityName;
		mAdCode = adCode;
		mAdName = adName;
		mBusinessArea = businessArea;
		mSnippet = snippet;
	}

	public String getTitle() {
		return mTitle;
	}

	public LatLonPoint getLatLonPoint() {
		return mPoint;
	}

	public String getProvinceCode() {
		return mProvinceCode;
	}

	public String getProvinceName() {
		return mProvinceName;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public String getCityName() {
		return mCityName;
	}

	public String getAdCode() {
		return mAdCode;
	}

	public String getAdName() {
		return mAdName;
	}

	public String getBusinessArea() {
		return mBusinessArea;
	}

	public String getSnippet() {
		return mSnippet;
	}

	@Override
	public String toString() {
		return mTitle;
	}
}
