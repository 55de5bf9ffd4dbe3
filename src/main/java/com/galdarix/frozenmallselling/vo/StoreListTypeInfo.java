/*
 * Holds one product category record and fills it from a JSON object with jsonDecoder. Each of the
 * seven members is read as text through the key names in the KEY_STORETYPE_ fields. A member is
 * copied only when it is neither empty nor the text "null"; otherwise the field keeps its prior
 * value, which is "" on a fresh instance.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 商品分类
 * 
 */
public class StoreListTypeInfo implements Serializable {
	private String id = "";// 表id
	private String c_name = "";// 分类名称
	private String c_pid = "";// 父id
	/**
	 * Sort order is kept as text, so comparing two values as strings puts "10" before "9".
	 */
	private String c_order = "";// 排序
	private String create_user = "";// 创建人id
	private String create_date = "";// 创建日期
	private String remark = "";// 备注

	/**
	 * Key names must match the JSON member names exactly; a mismatch leaves the field at its
	 * default "".
	 */
	private String KEY_STORETYPE_ID = "id";
	private String KEY_STORETYPE_C_NAME = "c_name";
	private String KEY_STORETYPE_C_PID = "c_pid";
	private String KEY_STORETYPE_C_ORDER = "c_order";
	private String KEY_STORETYPE_CREATE_USER = "create_user";
	private String KEY_STORETYPE_CREATE_DATE = "create_date";
	private String KEY_STORETYPE_REMARK = "remark";

	/**
	 * All fields start as empty strings until jsonDecoder or a setter runs.
	 */
	public StoreListTypeInfo() {
	}

	/**
	 * A null object is ignored. No member is parsed as a number or a date, so any text passes
	 * through unchanged except the two rejected values, empty and "null".
	 */
	public void jsonDecoder(JSONObject jso) {
		if (jso != null) {
			String id = jso.optString(KEY_STORETYPE_ID);
			String c_name = jso.optString(KEY_STORETYPE_C_NAME);
			String c_pid = jso.optString(KEY_STORETYPE_C_PID);
			String c_order = jso.optString(KEY_STORETYPE_C_ORDER);
			String create_user = jso.optString(KEY_STORETYPE_CREATE_USER);
			String create_date = jso.optString(KEY_STORETYPE_CREATE_DATE);
			String remark = jso.optString(KEY_STORETYPE_REMARK);

			if (!id.equals("") && !id.equals("null")) {
				this.setId(id);
			}
			if (!c_name.equals("") && !c_name.equals("null")) {
				this.setC_name(c_name);
			}
			if (!c_pid.equals("") && !c_pid.equals("null")) {
				this.setC_pid(c_pid);
			}
			if (!c_order.equals("") && !c_order.equals("null")) {
				this.setC_order(c_order);
			}

			if (!create_user.equals("") && !create_user.equals("null")) {
				this.setCreate_user(create_user);
			}
			if (!create_date.equals("") && !create_date.equals("null")) {
				this.setCreate_date(create_date);
			}
			if (!remark.equals("") && !remark.equals("null")) {
				this.setRemark(remark);
			}
		}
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
