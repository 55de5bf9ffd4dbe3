/*
 * Holds one account-operation record as strings and fills it from a JSONObject through
 * jsonDecoder. Every field starts as an empty string. The decoder overwrites a field only when its
 * key yields a real value, so missing data leaves the earlier value in place. Getters and setters
 * give plain access to each field.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

import org.json.JSONObject;

public class AccountOperationInfo implements Serializable {

	private String id = "";
	private String order_id = "";
	private String create_date = "";
	private String fee = "";
	private String sup_id = "";
	private String create_user = "";
	private String type = "";
	private String total_fee = "";

	/**
	 * These are the JSON key names read by jsonDecoder; as non-static, non-transient fields, each
	 * object holds its own copy and serializes it along with the data.
	 */
	private String KEY_ACCOUNTOPERATION_ID = "id";
	private String KEY_ACCOUNTOPERATION_ORDER_ID = "order_id";
	private String KEY_ACCOUNTOPERATION_CREATE_DATE = "create_date";
	private String KEY_ACCOUNTOPERATION_FEE = "fee";
	private String KEY_ACCOUNTOPERATION_SUP_ID = "sup_id";
	private String KEY_ACCOUNTOPERATION_CREATE_USER = "create_user";
	private String KEY_ACCOUNTOPERATION_TYPE = "type";
	private String KEY_ACCOUNTOPERATION_TOTAL_FEE = "total_fee";

	/**
	 * A null argument leaves the object unchanged; decoding a second JSON overwrites only the
	 * fields present in it and keeps the rest.
	 */
	public void jsonDecoder(JSONObject json) {

		if (json != null) {
			String id = json.optString(KEY_ACCOUNTOPERATION_ID);
			String order_id = json.optString(KEY_ACCOUNTOPERATION_ORDER_ID);
			String create_date = json
					.optString(KEY_ACCOUNTOPERATION_CREATE_DATE);
			String fee = json.optString(KEY_ACCOUNTOPERATION_FEE);
			String sup_id = json.optString(KEY_ACCOUNTOPERATION_SUP_ID);
			String create_user = json
					.optString(KEY_ACCOUNTOPERATION_CREATE_USER);
			String type = json.optString(KEY_ACCOUNTOPERATION_TYPE);
			String total_fee = json.optString(KEY_ACCOUNTOPERATION_TOTAL_FEE);
			// optString gives "" for a missing key and "null" for a JSON null, so both are
			// skipped, as is a literal "null" string; e.g. {"fee":12.5,"type":null} sets fee to
			// "12.5" and keeps type as "".
			if (!total_fee.equals("") && !total_fee.equals("null")) {
				setTotal_fee(total_fee);
			}
			if (!id.equals("") && !id.equals("null")) {
				setId(id);
			}
			if (!order_id.equals("") && !order_id.equals("null")) {
				setOrder_id(order_id);
			}
			if (!create_date.equals("") && !create_date.equals("null")) {
				setCreate_date(create_date);
			}
			if (!fee.equals("") && !fee.equals("null")) {
				setFee(fee);
			}
			if (!sup_id.equals("") && !sup_id.equals("null")) {
				setSup_id(sup_id);
			}
			if (!create_user.equals("") && !create_user.equals("null")) {
				setCreate_user(create_user);
			}
			if (!type.equals("") && !type.equals("null")) {
				setType(type);
			}
		}
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getSup_id() {
		return sup_id;
	}

	public void setSup_id(String sup_id) {
		this.sup_id = sup_id;
	}

	public String getCreate_user() {
		return create_user;
	}

	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
