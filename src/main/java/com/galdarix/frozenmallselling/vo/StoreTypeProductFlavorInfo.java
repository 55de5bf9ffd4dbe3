/*
 * Holds one stock attribute value with its quantity, read from a JSON object by jsonDecoder. The
 * id and attr fields are copied only when they are neither empty nor "null". stock is always set
 * from optInt, which yields 0 when the member is missing or not numeric.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 商品库存属性值
 * 
 */
public class StoreTypeProductFlavorInfo implements Serializable {
	private String id = "";// 主键
	private String attr = "";// 属性值
	/**
	 * Kept as an int here, unlike the text p_stock on StoreTypeProductInfo.
	 */
	private int stock = 0;// 库存

	private String KEY_STORETYPEPRODUCTFLAVOR_ID = "id";
	private String KEY_STORETYPEPRODUCTFLAVOR_ATTR = "attr";
	private String KEY_STORETYPEPRODUCTFLAVOR_STOCK = "stock";

	public void jsonDecoder(JSONObject jso) {
		if (jso != null) {
			String id = jso.optString(KEY_STORETYPEPRODUCTFLAVOR_ID);
			String attr = jso.optString(KEY_STORETYPEPRODUCTFLAVOR_ATTR);
			int stock = jso.optInt(KEY_STORETYPEPRODUCTFLAVOR_STOCK);
			if (!id.equals("") && !id.equals("null")) {
				this.setId(id);
			}
			if (!attr.equals("") && !attr.equals("null")) {
				this.setAttr(attr);
			}
			this.setStock(stock);
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

}
