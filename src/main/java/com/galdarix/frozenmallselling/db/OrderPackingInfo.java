/*
 * Data holder whose string fields start empty rather than null, so reading them needs no null
 * check unless a setter is given null.
 */
package com.galdarix.frozenmallselling.db;

/**
 * One row of the OrderPacking table (DBAdapter): a product line of an order that the user marked
 * as packed.
 */
public class OrderPackingInfo {
	/**
	 * Only readable here: no setter exists, so on an object built with these setters it stays 0.
	 */
	private long _idx = 0;
	private String orderId = "";
	private String product_id = "";
	private String attr_id = "";
	private String user_id = "";

	public long get_idx() {
		return _idx;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getAttr_id() {
		return attr_id;
	}

	public void setAttr_id(String attr_id) {
		this.attr_id = attr_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
