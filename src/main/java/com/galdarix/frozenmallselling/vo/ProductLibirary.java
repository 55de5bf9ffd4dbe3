/*
 * Holds one product-library entry of seven text fields and fills them from a JSON object through
 * jsonDecoder. Each value is copied only when its key yields text that is neither empty nor
 * "null". Missing keys therefore keep the earlier value, and fields that were never set stay null.
 */
package com.galdarix.frozenmallselling.vo;

import org.json.JSONObject;

public class ProductLibirary {
	public String id;
	public String brand;
	public String category;
	public String category_id;
	public String img;
	public String name;
	public String price;
	/**
	 * Each private key string is the JSON property read for the public field of the same name.
	 */
	private String KEY_PRODUCTLIBIRARY_ID = "id";
	private String KEY_PRODUCTLIBIRARY_BRAND = "brand";
	private String KEY_PRODUCTLIBIRARY_CATEGORY = "category";
	private String KEY_PRODUCTLIBIRARY_CATEGORY_ID = "category_id";
	private String KEY_PRODUCTLIBIRARY_IMG = "img";
	private String KEY_PRODUCTLIBIRARY_NAME = "name";
	private String KEY_PRODUCTLIBIRARY_PRICE = "price";

	/**
	 * json数据解析成需要的对象
	 */
	public void jsonDecoder(JSONObject jsonObject) {
		
		// A null object is skipped and no field changes.
		if (jsonObject != null) {
			String id = jsonObject
					.optString(KEY_PRODUCTLIBIRARY_ID);
			String brand = jsonObject.optString(KEY_PRODUCTLIBIRARY_BRAND);
			String category = jsonObject.optString(KEY_PRODUCTLIBIRARY_CATEGORY);
			String category_id = jsonObject.optString(KEY_PRODUCTLIBIRARY_CATEGORY_ID);
			String img = jsonObject.optString(KEY_PRODUCTLIBIRARY_IMG);
			String name = jsonObject.optString(KEY_PRODUCTLIBIRARY_NAME);
			// price stays text. A JSON number 9.9 is stored as "9.9" and is never checked as a
			// number.
			String price = jsonObject.optString(KEY_PRODUCTLIBIRARY_PRICE);
			
			// Every key uses the same guard. A missing key gives an empty string from optString
			// and is skipped, and so is a JSON null that comes back as "null". Because the fields
			// are public, callers can also assign them directly without this check.
			if (id != null && !id.equals("")
					&& !id.equals("null")) {
				this.setId(id);
			}
			
			if (brand != null && !brand.equals("")
					&& !brand.equals("null")) {
				this.setBrand(brand);
			}
			if (category != null && !category.equals("")
					&& !category.equals("null")) {
				this.setCategory(category);
			}
			if (category_id != null && !category_id.equals("")
					&& !category_id.equals("null")) {
				this.setCategory_id(category_id);
			}
			if (img != null && !img.equals("")
					&& !img.equals("null")) {
				this.setImg(img);
			}
			if (name != null && !name.equals("")
					&& !name.equals("null")) {
				this.setName(name);
			}
			if (price != null && !price.equals("")
					&& !price.equals("null")) {
				this.setPrice(price);
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
