/*
 * Holds one product category record as public string fields that start empty, filled from a JSON
 * object by jsonDecoder. Each value is read by key and copied only when it is neither empty nor
 * the text "null", so a missing key leaves the field unchanged. Numeric values, such as an id of
 * 7, arrive as the string "7". Because the fields are public, callers can read them directly or
 * through the getters.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductCateInfo implements Serializable{

//	id 分类的ID
//	sup_id 供应商ID
//	c_name 分类名称
//	c_pid 分类父ID
//	c_order 排序值
//	create_user 创建人
//	create_date 创建日期
	
	public String id = "";
	public String sup_id = "";
	public String c_name = "";
	public String c_pid = "";
	public String c_order = "";
	public String create_user = "";
	public String create_date = "";
	/**
	 * The upper-case name matches the upper-case JSON key read for it; key lookup is
	 * case-sensitive.
	 */
	public String REMARK = "";
	
	
	/**
	 * Key names used by jsonDecoder; as instance fields, each object carries its own copies.
	 */
	private String KEY_PRODUCTCATEINFO_ID = "id";
	private String KEY_PRODUCTCATEINFO_SUP_ID = "sup_id";
	private String KEY_PRODUCTCATEINFO_C_NAME = "c_name";
	private String KEY_PRODUCTCATEINFO_C_PID = "c_pid";
	private String KEY_PRODUCTCATEINFO_C_ORDER = "c_order";
	private String KEY_PRODUCTCATEINFO_CREATE_USER = "create_user";
	private String KEY_PRODUCTCATEINFO_CREATE_DATE = "create_date";	
	private String KEY_PRODUCTCATEINFO_REMARK = "REMARK";	
	
	
	/**
	 * Needs no try/catch, because optString returns a default instead of throwing for a missing
	 * key; only a null json is guarded.
	 */
	public void jsonDecoder(JSONObject json) {
		if (json != null) {			
			String id = json.optString(KEY_PRODUCTCATEINFO_ID);
			String sup_id = json.optString(KEY_PRODUCTCATEINFO_SUP_ID);
			String c_name = json.optString(KEY_PRODUCTCATEINFO_C_NAME);
			String c_pid = json.optString(KEY_PRODUCTCATEINFO_C_PID);
			String c_order = json.optString(KEY_PRODUCTCATEINFO_C_ORDER);
			String create_user = json.optString(KEY_PRODUCTCATEINFO_CREATE_USER);
			String create_date = json.optString(KEY_PRODUCTCATEINFO_CREATE_DATE);
			// This local REMARK shadows the field of the same name inside the block, so setREMARK
			// below receives the parsed value.
			String REMARK = json.optString(KEY_PRODUCTCATEINFO_REMARK);
			if (!sup_id.equals("") && !sup_id.equals("null")) {
				setSup_id(sup_id);
			}
			if (!id.equals("") && !id.equals("null")) {
				setId(id);
			}
			if (!c_name.equals("") && !c_name.equals("null")) {
				setC_name(c_name);
			}
			if (!c_pid.equals("") && !c_pid.equals("null")) {
				setC_pid(c_pid);
			}
			if (!c_order.equals("") && !c_order.equals("null")) {
				setC_order(c_order);
			}
			if (!create_user.equals("") && !create_user.equals("null")) {
				setCreate_user(create_user);
			}
			if (!create_date.equals("") && !create_date.equals("null")) {
				setCreate_date(create_date);
			}
			if (!REMARK.equals("") && !REMARK.equals("null")) {
				setREMARK(REMARK);
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSup_id() {
		return sup_id;
	}

	public void setSup_id(String sup_id) {
		this.sup_id = sup_id;
	}

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public String getC_pid() {
		return c_pid;
	}

	public void setC_pid(String c_pid) {
		this.c_pid = c_pid;
	}

	public String getC_order() {
		return c_order;
	}

	public void setC_order(String c_order) {
		this.c_order = c_order;
	}

	public String getCreate_user() {
		return create_user;
	}

	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getREMARK() {
		return REMARK;
	}

	/**
	 * The parameter is spelled rEMARK, so the unqualified REMARK on the left names the field.
	 * Renaming the parameter to REMARK would make this assign the parameter to itself and leave
	 * the field unchanged.
	 */
	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}
	
	
}
