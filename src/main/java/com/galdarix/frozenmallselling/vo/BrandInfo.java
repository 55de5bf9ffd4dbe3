/*
 * Holds a brand record as five strings that jsonDecoder fills from a JSONObject. Fields start as
 * "". A field is replaced only when its key yields something other than "" or "null", so absent or
 * null keys keep the current value.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

import org.json.JSONObject;

public class BrandInfo implements Serializable {

	private String id = "";
	private String partnerName = "";
	private String order = "";
	private String createUser = "";
	private String createDate = "";

	/**
	 * These are the key names that jsonDecoder passes to optString, one per field.
	 */
	private String KEY_BRAND_ID = "id";
	private String KEY_BRAND_PARTNERNAME = "partnerName";
	private String KEY_BRAND_ORDER = "order";
	private String KEY_BRAND_CREATEUSER = "createUser";
	private String KEY_BRAND_CREATEDATE = "createDate";

	public void jsonDecoder(JSONObject json) {

		if (json != null) {
			String id = json.optString(KEY_BRAND_ID);
			String partnerName = json.optString(KEY_BRAND_PARTNERNAME);
			String order = json.optString(KEY_BRAND_ORDER);
			String createUser = json.optString(KEY_BRAND_CREATEUSER);
			String createDate = json.optString(KEY_BRAND_CREATEDATE);
			// Each field is checked independently, so their order does not matter; a numeric value
			// such as "order":3 is stored as the string "3".
			if (!id.equals("") && !id.equals("null")) {
				setId(id);
			}
			if (!partnerName.equals("") && !partnerName.equals("null")) {
				setPartnerName(partnerName);
			}
			if (!order.equals("") && !order.equals("null")) {
				setOrder(order);
			}
			if (!createUser.equals("") && !createUser.equals("null")) {
				setCreateUser(createUser);
			}
			if (!createDate.equals("") && !createDate.equals("null")) {
				setCreateDate(createDate);
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

}
