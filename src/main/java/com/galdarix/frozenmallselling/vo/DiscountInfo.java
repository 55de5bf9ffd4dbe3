/*
 * Write-only holder for one discount tier. Setters fill the snake_case fields, and each field name
 * is its JSON key, so renaming a field changes the key that is sent.
 */
package com.galdarix.frozenmallselling.vo;

/**
 * One "spend X, get Y off" row that StoreManageActivity sends; Gson writes exactly these three
 * fields.
 */
public class DiscountInfo {
	private String discount_name;
	private String discount_price;
	private String total_price;

	public void setDiscount_name(String discount_name) {
		this.discount_name = discount_name;
	}

	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
}
