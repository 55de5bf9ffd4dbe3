/*
 * Holds a shop's id, name, address and sales count plus the viewer's user id, each starting as ""
 * so none is null before its setter runs. Of these fields only attr has a getter.
 */
package com.galdarix.frozenmallselling.vo;

/**
 * The shop being previewed (StoreDetailsActivity, StoreDetailsSearchActivity) and the user viewing
 * it, handed to the product lists.
 */
public class OrderDbInfo {
	private String id = "";// 商家id
	private String user_id = "";
	private String sup_name = "";
	private String sup_address = "";
	private String sales = "";
	private String attr = "";// 口味

	public void setId(String id) {
		this.id = id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setSup_name(String sup_name) {
		this.sup_name = sup_name;
	}

	public void setSup_address(String sup_address) {
		this.sup_address = sup_address;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getAttr() {
		return attr;
	}
}
