/*
 * The fields are public and also have setters. Gson maps each field to the JSON key of the same
 * name, so the names must match the server's keys. cond1 pairs with price1, and so on, giving up
 * to three quantity thresholds each with its own price, all held as strings.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

/**
 * One sales-area price row of a product (ProductInfo.listGroup). Read and written by Gson: group
 * is "id,name;id,name" from the server, group_id the comma-separated ids sent back, deleteFlag "1"
 * keep or "0" delete.
 */
@SuppressWarnings("serial")
public class Product_Info implements Serializable {
	public String pid;
	public String group_id;
	public String group;
	public String cond1;
	public String price1;
	public String cond2;
	public String price2;
	public String cond3;
	public String price3;
	public String deleteFlag;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setCond1(String cond1) {
		this.cond1 = cond1;
	}

	public void setPrice1(String price1) {
		this.price1 = price1;
	}

	public void setCond2(String cond2) {
		this.cond2 = cond2;
	}

	public void setPrice2(String price2) {
		this.price2 = price2;
	}

	public void setCond3(String cond3) {
		this.cond3 = cond3;
	}

	public void setPrice3(String price3) {
		this.price3 = price3;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
}
