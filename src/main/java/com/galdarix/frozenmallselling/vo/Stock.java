/*
 * Holds the stock count as text, not as a number, along with its flavour attr and row id sid. The
 * fields are public with setters as well, and Gson uses the field names as the JSON keys.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

/**
 * One flavour/stock row of a product (ProductInfo.stocks). Read and written by Gson; deleteFlag "1"
 * keep or "0" delete.
 */
@SuppressWarnings("serial")
public class Stock implements Serializable {
	public String sid;
	public String attr;
	public String stock;
	public String deleteFlag;

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
}
