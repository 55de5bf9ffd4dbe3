/*
 * Holds one product entry of a store list and fills it from a JSON object through jsonDecoder; the
 * values are read back through plain getters and setters. jsonDecoder reads every member with
 * optString or optInt, using the key names held in the KEY_ fields. It copies a text member only
 * when the member is neither empty nor the text "null". It always copies the six integer members.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

import org.json.JSONObject;

public class StoreListProductInfo implements Serializable {
	/**
	 * Text fields start as empty strings, so a getter returns null only after a setter has been
	 * given null.
	 */
	private String product_id = "";// 商品表id
	private String p_img_content = "";// 图片地址
	private String p_cata_id = "";// 类别id
	private String p_title = "";// 商品名称
	/**
	 * Integer fields start at 0, the same value optInt gives for a missing or non-numeric member.
	 */
	private int cond3 = 0;// 星级条件3
	private int cond2 = 0;// 星级条件2
	private int cond1 = 0;// 星级条件1
	private int price3 = 0;// 星级价格3
	private int price1 = 0;// 星级价格1
	private int price2 = 0;// 重量价格2

	/**
	 * Key names passed to optString and optInt; each must equal the JSON member name exactly, or
	 * the matching field keeps its default.
	 */
	private String KEY_STORELISTPRODUCT_PRODUCT_ID = "product_id";
	private String KEY_STORELISTPRODUCT_P_IMG_CONTENT = "p_img_content";
	private String KEY_STORELISTPRODUCT_P_CATA_ID = "p_cata_id";
	private String KEY_STORELISTPRODUCT_P_TITLE = "p_title";
	private String KEY_STORELISTPRODUCT_COND3 = "cond3";
	private String KEY_STORELISTPRODUCT_COND2 = "cond2";
	private String KEY_STORELISTPRODUCT_COND1 = "cond1";
	private String KEY_STORELISTPRODUCT_PRICE3 = "price3";
	private String KEY_STORELISTPRODUCT_PRICE1 = "price1";
	private String KEY_STORELISTPRODUCT_PRICE2 = "price2";

	/**
	 * Does nothing for a null object. It reads all members first and assigns afterwards. A text
	 * member that is missing, empty or "null" leaves the field's current value in place, so
	 * decoding into an already used instance keeps the old text.
	 */
	public void jsonDecoder(JSONObject jso) {
		if (jso != null) {
			String product_id = jso.optString(KEY_STORELISTPRODUCT_PRODUCT_ID);
			String p_img_content = jso
					.optString(KEY_STORELISTPRODUCT_P_IMG_CONTENT);
			String p_cata_id = jso.optString(KEY_STORELISTPRODUCT_P_CATA_ID);
			String p_title = jso.optString(KEY_STORELISTPRODUCT_P_TITLE);
			int cond3 = jso.optInt(KEY_STORELISTPRODUCT_COND3);
			int cond2 = jso.optInt(KEY_STORELISTPRODUCT_COND2);
			int cond1 = jso.optInt(KEY_STORELISTPRODUCT_COND1);
			int price3 = jso.optInt(KEY_STORELISTPRODUCT_PRICE3);
			int price1 = jso.optInt(KEY_STORELISTPRODUCT_PRICE1);
			int price2 = jso.optInt(KEY_STORELISTPRODUCT_PRICE2);

			if (!p_title.equals("") && !p_title.equals("null")) {
				this.setP_title(p_title);
			}
			// Integers are set without any check, so a missing price2 member, for example,
			// overwrites any earlier value with 0.
			this.setCond3(cond3);
			this.setCond2(cond2);
			this.setCond1(cond1);
			this.setPrice3(price3);
			this.setPrice1(price1);
			this.setPrice2(price2);

			if (!product_id.equals("") && !product_id.equals("null")) {
				this.setProduct_id(product_id);
			}
			if (!p_img_content.equals("") && !p_img_content.equals("null")) {
				this.setP_img_content(p_img_content);
			}
			if (!p_cata_id.equals("") && !p_cata_id.equals("null")) {
				this.setP_cata_id(p_cata_id);
			}
		}
	}

	public String getP_title() {
		return p_title;
	}

	public void setP_title(String p_title) {
		this.p_title = p_title;
	}

	public int getCond3() {
		return cond3;
	}

	public void setCond3(int cond3) {
		this.cond3 = cond3;
	}

	public int getCond2() {
		return cond2;
	}

	public void setCond2(int cond2) {
		this.cond2 = cond2;
	}

	public int getCond1() {
		return cond1;
	}

	public void setCond1(int cond1) {
		this.cond1 = cond1;
	}

	public int getPrice3() {
		return price3;
	}

	public void setPrice3(int price3) {
		this.price3 = price3;
	}

	public int getPrice1() {
		return price1;
	}

	public void setPrice1(int price1) {
		this.price1 = price1;
	}

	public int getPrice2() {
		return price2;
	}

	public void setPrice2(int price2) {
		this.price2 = price2;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getP_img_content() {
		return p_img_content;
	}

	public void setP_img_content(String p_img_content) {
		this.p_img_content = p_img_content;
	}

	public String getP_cata_id() {
		return p_cata_id;
	}

	public void setP_cata_id(String p_cata_id) {
		this.p_cata_id = p_cata_id;
	}

}
