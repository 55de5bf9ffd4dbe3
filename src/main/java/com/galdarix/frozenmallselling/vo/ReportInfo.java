/*
 * Holds one report row, a date and three numbers, filled from a JSON object by jsonDecoder. For a
 * non-null object, the date is set only when usable, but the three numbers are overwritten on
 * every call.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

import org.json.JSONObject;

public class ReportInfo implements Serializable {
	private String date = "";
	private double num = 0;
	private double fee = 0;
	private double balanfee = 0;
	private String KEY_REPORTINFO_DATE = "date";
	private String KEY_REPORTINFO_NUM = "num";
	private String KEY_REPORTINFO_FEE = "fee";
	private String KEY_REPORTINFO_BALANFEE = "balanfee";

	/**
	 * json数据解析成需要的对象
	 */
	public void jsonDecoder(JSONObject jsonObject) {
		// With null input the defaults remain, an empty date and three zeros.
		if (jsonObject != null) {
			String date = jsonObject.optString(KEY_REPORTINFO_DATE);
			// optDouble parses numeric text and returns NaN for a missing or non-numeric value. So
			// "3" gives 3.0, and an absent num sets num to NaN instead of keeping 0.
			double num = jsonObject.optDouble(KEY_REPORTINFO_NUM);
			double fee = jsonObject.optDouble(KEY_REPORTINFO_FEE);
			double balanfee = jsonObject.optDouble(KEY_REPORTINFO_BALANFEE);

			if (date != null && !date.equals("") && !date.equals("null")) {
				this.setDate(date);
			}

			this.setBalanfee(balanfee);
			this.setNum(num);
			this.setFee(fee);
			
		}
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getNum() {
		return num;
	}

	public void setNum(double num) {
		this.num = num;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public double getBalanfee() {
		return balanfee;
	}

	public void setBalanfee(double balanfee) {
		this.balanfee = balanfee;
	}

}
