/*
 * jsonDecoder reads all three tiers from one object. The getters return the conds as ints and the
 * prices as the server's text. Fields start at 0 and "", so an instance that was never decoded
 * reads as three empty tiers.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One price row of a shop product (StoreTypeProductInfo.groupList): up to three tiers, each a
 * least quantity (cond) and a unit price. The prices are only shown, so they keep the text the
 * server sent ("12.50" stays "12.50").
 */
@SuppressWarnings("serial")
public class StoreTypeProductPriceInfo implements Serializable {
	private int cond1 = 0;
	private int cond2 = 0;
	private int cond3 = 0;
	private String price1 = "";
	private String price2 = "";
	private String price3 = "";

	private static final String KEY_PRICE_COND1 = "cond1";
	private static final String KEY_PRICE_COND2 = "cond2";
	private static final String KEY_PRICE_COND3 = "cond3";
	private static final String KEY_PRICE_PRICE1 = "price1";
	private static final String KEY_PRICE_PRICE2 = "price2";
	private static final String KEY_PRICE_PRICE3 = "price3";

	/**
	 * The conds become 0 when missing or not numeric (a tier with cond 0 is not shown); a price that
	 * is missing, empty or null keeps its value.
	 */
	public void jsonDecoder(JSONObject jso) {
		if (jso != null) {
			// optInt gives 0 for a missing key and also parses numeric text, so "10" gives 10 and
			// "10.5" gives 10. Unlike the prices, every cond is overwritten on each call, so a
			// second decode that lacks a cond resets it to 0.
			cond1 = jso.optInt(KEY_PRICE_COND1);
			cond2 = jso.optInt(KEY_PRICE_COND2);
			cond3 = jso.optInt(KEY_PRICE_COND3);
			String price1 = jso.optString(KEY_PRICE_PRICE1);
			String price2 = jso.optString(KEY_PRICE_PRICE2);
			String price3 = jso.optString(KEY_PRICE_PRICE3);
			// Uses the same "" and "null" test as the other decoders, so a repeat decode that
			// lacks a price keeps the earlier one.
			if (!price1.equals("") && !price1.equals("null")) {
				this.price1 = price1;
			}
			if (!price2.equals("") && !price2.equals("null")) {
				this.price2 = price2;
			}
			if (!price3.equals("") && !price3.equals("null")) {
				this.price3 = price3;
			}
		}
	}

	public int getCond1() {
		return cond1;
	}

	public int getCond2() {
		return cond2;
	}

	public int getCond3() {
		return cond3;
	}

	public String getPrice1() {
		return price1;
	}

	public String getPrice2() {
		return price2;
	}

	public String getPrice3() {
		return price3;
	}
}
