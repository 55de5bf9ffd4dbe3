/*
 * Builds the seller from two JSON objects. jsonDecoder takes the user object and sets only id.
 * jsonStore takes the store object and sets the other six fields. The two calls touch separate
 * fields, so they may run in either order. A repeat call only overwrites the fields whose new
 * value is usable.
 */
package com.galdarix.frozenmallselling.vo;

import org.json.JSONObject;

/**
 * The signed-in seller: the user record ("user" of the login and home replies) and the store
 * record ("info"). Every field starts as "" and a key that is missing, empty or JSON null keeps
 * it, so the getters never return null.
 */
public class DistributorUserInfo {
	private String id = "";// 用户id
	private String store_id = "";// 商家id
	private String store_type = "";// 商家类型 Constants.USER_TYPE_*
	private String store_status = "";// 审核状态 Constants.STORE_STATUS_*
	private String sup_name = "";// 商家名称
	private String sup_address = "";// 商家地址
	private String qr_code = "";// 二维码内容

	/**
	 * Both records name their id "id". Which field it lands in depends only on whether jsonDecoder
	 * or jsonStore reads it.
	 */
	private static final String KEY_USER_ID = "id";

	private static final String KEY_STORE_ID = "id";
	private static final String KEY_STORE_TYPE = "type";
	private static final String KEY_STORE_STATUS = "status";
	private static final String KEY_STORE_SUPNAME = "sup_name";
	private static final String KEY_STORE_SUPADDRESS = "sup_address";
	private static final String KEY_STORE_QRCODE = "qr_code";

	// Reads the user record.
	public void jsonDecoder(JSONObject json) {
		if (json != null) {
			String id = json.optString(KEY_USER_ID);
			// optString gives "" for a missing key and the text "null" for a JSON null, so both
			// strings are tested. A real value that is literally "null" is skipped too.
			if (!id.equals("") && !id.equals("null")) {
				setId(id);
			}
		}
	}

	// Reads the store record.
	public void jsonStore(JSONObject json) {
		if (json != null) {
			// Numeric values arrive as their text through optString, so a status sent as the
			// number 2 is stored as "2".
			String store_id = json.optString(KEY_STORE_ID);
			String store_type = json.optString(KEY_STORE_TYPE);
			String store_status = json.optString(KEY_STORE_STATUS);
			String sup_name = json.optString(KEY_STORE_SUPNAME);
			String sup_address = json.optString(KEY_STORE_SUPADDRESS);
			String qr_code = json.optString(KEY_STORE_QRCODE);
			if (!store_id.equals("") && !store_id.equals("null")) {
				setStore_id(store_id);
			}
			if (!store_type.equals("") && !store_type.equals("null")) {
				setStore_type(store_type);
			}
			if (!store_status.equals("") && !store_status.equals("null")) {
				setStore_status(store_status);
			}
			if (!sup_name.equals("") && !sup_name.equals("null")) {
				setSup_name(sup_name);
			}
			if (!sup_address.equals("") && !sup_address.equals("null")) {
				setSup_address(sup_address);
			}
			if (!qr_code.equals("") && !qr_code.equals("null")) {
				setQr_code(qr_code);
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_type() {
		return store_type;
	}

	public void setStore_type(String store_type) {
		this.store_type = store_type;
	}

	public String getStore_status() {
		return store_status;
	}

	public void setStore_status(String store_status) {
		this.store_status = store_status;
	}

	public String getSup_name() {
		return sup_name;
	}

	public void setSup_name(String sup_name) {
		this.sup_name = sup_name;
	}

	public String getSup_address() {
		return sup_address;
	}

	public void setSup_address(String sup_address) {
		this.sup_address = sup_address;
	}

	public String getQr_code() {
		return qr_code;
	}

	public void setQr_code(String qr_code) {
		this.qr_code = qr_code;
	}
}
