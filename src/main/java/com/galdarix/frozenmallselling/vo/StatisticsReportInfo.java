/*
 * Holds one statistics row, a date and three numbers, filled from a JSON object by jsonDecoder.
 * The date is copied only when it is usable text, while the numbers are stored whenever the object
 * is non-null.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

import org.json.JSONObject;

public class StatisticsReportInfo implements Serializable {
	/**
	 * date starts as an empty string, so getDate returns "" rather than null when no usable date
	 * was decoded.
	 */
	private String date = "";
	private double counum = 0;
	private double fee = 0;
	private double disnum = 0;
	private String KEY_REPORTINFO_DATE = "date";
	private String KEY_REPORTINFO_COUNUM = "counum";
	private String KEY_REPORTINFO_FEE = "fee";
	private String KEY_REPORTINFO_DISNUM = "disnum";

	/**
	 * json数据解析成需要的对象
	 */
	public void jsonDecoder(JSONObject jsonObject) {
		if (jsonObject != null) {
			String date = jsonObject.optString(KEY_REPORTINFO_DATE);
			// optDouble gives NaN for a missing or non-numeric value, and the setters below store
			// it without any check. After decoding {"fee":2}, counum and disnum are NaN and fee is
			// 2.0.
			double counum = jsonObject.optDouble(KEY_REPORTINFO_COUNUM);
			double fee = jsonObject.optDouble(KEY_REPORTINFO_FEE);
			double disnum = jsonObject.optDouble(KEY_REPORTINFO_DISNUM);

			if (date != null && !date.equals("") && !date.equals("null")) {
				this.setDate(date);
			}

			this.setCounum(counum);
			this.setFee(fee);
			this.setDisnum(disnum);
		}
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public double getCounum() {
		return counum;
	}

	public void setCounum(double counum) {
		this.counum = counum;
	}

	public double getDisnum() {
		return disnum;
	}

	public void setDisnum(double disnum) {
		this.disnum = disnum;
	}

}
