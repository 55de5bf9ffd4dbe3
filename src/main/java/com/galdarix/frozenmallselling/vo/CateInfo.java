/*
 * Holds one category as public string fields, which jsonDecoder fills from a JSONObject and which
 * are also reachable through getters and setters. source starts as "" and cateType as 0, but the
 * other fields start as null, so a key missing from the JSON leaves them null, not empty.
 * jsonDecoder never reads cateType; only setCateType or direct field access changes it.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

import org.json.JSONObject;

public class CateInfo implements Serializable {
	public String id;
	public String c_name;
	public String c_pid;
	public String c_order;
	public String create_date;// 创建时间
	public String create_user;// 创建人
	public String REMARK;// 备注
	private String source = "";
	public int cateType = 0;

	/**
	 * These are public, static and not final, so any code can reassign the shared values; nothing
	 * in this class compares source against them.
	 */
	public static String SOURCE_UNDELETE = "01";
	public static String SOURCE_DELETE = "02";

	private String KEY_CATEINFO_ID = "id";
	private String KEY_CATEINFO_C_NAME = "c_name";
	private String KEY_CATEINFO_C_PID = "c_pid";
	private String KEY_CATEINFO_C_ORDER = "c_order";
	private String KEY_CATEINFO_CREATE_USER = "create_user";
	private String KEY_CATEINFO_CREATE_DATE = "create_date";
	private String KEY_CATEINFO_REMARK = "REMARK";
	private String KEY_CATEINFO_SOURCE = "source";

	/**
	 * The same filter applies: values that come back as "" or "null" are skipped; e.g.
	 * {"c_pid":"0","REMARK":null} sets c_pid to "0" and leaves REMARK null.
	 */
	public void jsonDecoder(JSONObject json) {

		if (json != null) {
			String id = json.optString(KEY_CATEINFO_ID);
			String c_name = json.optString(KEY_CATEINFO_C_NAME);
			String c_pid = json.optString(KEY_CATEINFO_C_PID);
			String c_order = json.optString(KEY_CATEINFO_C_ORDER);
			String create_user = json.optString(KEY_CATEINFO_CREATE_USER);
			String create_date = json.optString(KEY_CATEINFO_CREATE_DATE);
			String REMARK = json.optString(KEY_CATEINFO_REMARK);
			String source = json.optString(KEY_CATEINFO_SOURCE);
			if (!source.equals("") && !source.equals("null")) {
				setSource(source);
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

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getCateType() {
		return cateType;
	}

	public void setCateType(int cateType) {
		this.cateType = cateType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
	 * The parameter name differs from the field name, so the assignment reaches REMARK without
	 * this.
	 */
	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}
}
