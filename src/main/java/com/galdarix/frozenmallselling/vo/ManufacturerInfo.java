/*
 * Decodes an id and partner_name JSON object into two string fields that start out empty.
 * jsonDecoder copies each value only when it is neither empty nor the text "null", so a missing
 * key keeps the prior value. A numeric id such as 15 is stored as the string "15". The key names
 * are per-instance fields.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

import org.json.JSONObject;

public class ManufacturerInfo implements Serializable {

	/**
	 * {
		      "id": 15,
		      "partner_name": "哦哦哦"
		 }
	 */
	private String id = "";
	private String partner_name = "";
	
	private String KEY_MANUFACTURER_ID = "id";
	private String KEY_MANUFACTURER_PARTNER_NAME = "partner_name";
	
	
	public void jsonDecoder(JSONObject json) {
		if (json != null) {			
			String id = json.optString(KEY_MANUFACTURER_ID);		
			String partner_name = json.optString(KEY_MANUFACTURER_PARTNER_NAME);
			
			if (!id.equals("") && !id.equals("null")) {
				setId(id);
			}
			if (!partner_name.equals("") && !partner_name.equals("null")) {
				setPartner_name(partner_name);
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPartner_name() {
		return partner_name;
	}

	public void setPartner_name(String partner_name) {
		this.partner_name = partner_name;
	}
	
	

	
}
