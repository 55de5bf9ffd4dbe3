/*
 * Holds one picked place's administrative codes and names, its coordinates, business area and
 * street text; setters fill it and getAddress builds the display line from the four name fields.
 * Being Serializable, it can be put into an Intent or Bundle as a single value.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

/**
 * A place picked on the map screen (filled from a PoiItem by MapAddressAdapter) and handed back to
 * AccountAuditActivity.
 */
@SuppressWarnings("serial")
public class AddressInfo implements Serializable {
	/**
	 * Codes and names start as "" rather than null, which getAddress relies on for its equals call
	 * and for a concatenation free of "null".
	 */
	private String provinceCode = "";// 省编码
	private String provinceName = "";// 省名称
	private String cityCode = "";// 市编码
	private String cityName = "";// 市名称
	private String adCode = "";// 区编码
	private String adName = "";// 区名称
	private double latitude = 0;// 纬度
	private double longitude = 0;// 经度
	private String businessArea = "";// 商圈
	private String snippet = "";// 详细街道信息

	/**
	 * The full address as the place list shows it: province, city, district and street joined with
	 * no separator, the province left out when it equals the city.
	 */
	public String getAddress() {
		// Equality decides the branch, not emptiness. With province "A", city "A", district "B"
		// and street "C" the result is "ABC". With province "P" and the same city, district and
		// street it is "PABC". Two empty names also take this branch.
		if (provinceName.equals(cityName)) {
			return cityName + adName + snippet;
		}
		return provinceName + cityName + adName + snippet;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setBusinessArea(String businessArea) {
		this.businessArea = businessArea;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}
}
