/*
 * Holds one product record as text, mostly in public fields with matching getters and setters, and
 * fills part of it from a JSON object through jsonDecoder. The decoder reads seventeen keys, each
 * named by a private key field, and copies a value into its field only when that value is
 * non-empty and not the text "null", so absent keys leave the field as it was. Every other field,
 * including the two lists, is filled only by callers through setters or direct field access. All
 * values stay text; no price, count or date is parsed here.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ProductInfo implements Serializable {
	/**
	 * None of the data fields has an initializer, so each starts as null and its getter returns
	 * null until a setter, a direct assignment or jsonDecoder gives it a value.
	 */
	public String is_sale;
	public String p_specification;
	public String update_date;
	public String id;
	public String product_id;
	public String cond1;
	public String price1;
	public String price2;
	public String cond2;
	public String price3;
	public String cond3;
	public String group_id;
	public String create_date;
	public String create_user;
	public String sales;
	public String stock;
	public String pid;
	public String partner_id;
	public String partner_name;
	/**
	 * The list setters store the caller's list reference and the getters return that same
	 * reference, so a change made through either side is seen by both.
	 */
	public List<Product_Info> listGroup;
	public List<Stock> stocks;

	public String getP_title() {
		return p_title;
	}

	public void setP_title(String p_title) {
		this.p_title = p_title;
	}

	public String getP_img_content() {
		return p_img_content;
	}

	public void setP_img_content(String p_img_content) {
		this.p_img_content = p_img_content;
	}

	public String getIs_sale() {
		return is_sale;
	}

	public void setIs_sale(String is_sale) {
		this.is_sale = is_sale;
	}

	public String getP_specification() {
		return p_specification;
	}

	public void setP_specification(String p_specification) {
		this.p_specification = p_specification;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getCond1() {
		return cond1;
	}

	public void setCond1(String cond1) {
		this.cond1 = cond1;
	}

	public String getPrice1() {
		return price1;
	}

	public void setPrice1(String price1) {
		this.price1 = price1;
	}

	public String getPrice2() {
		return price2;
	}

	public void setPrice2(String price2) {
		this.price2 = price2;
	}

	public String getCond2() {
		return cond2;
	}

	public void setCond2(String cond2) {
		this.cond2 = cond2;
	}

	public String getPrice3() {
		return price3;
	}

	public void setPrice3(String price3) {
		this.price3 = price3;
	}

	public String getCond3() {
		return cond3;
	}

	public void setCond3(String cond3) {
		this.cond3 = cond3;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getCreate_user() {
		return create_user;
	}

	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getP_license() {
		return p_license;
	}

	public void setP_license(String p_license) {
		this.p_license = p_license;
	}

	public String getP_ingredients() {
		return p_ingredients;
	}

	public void setP_ingredients(String p_ingredients) {
		this.p_ingredients = p_ingredients;
	}

	public String getP_shelf_life() {
		return p_shelf_life;
	}

	public void setP_shelf_life(String p_shelf_life) {
		this.p_shelf_life = p_shelf_life;
	}

	public String getP_origin() {
		return p_origin;
	}

	public void setP_origin(String p_origin) {
		this.p_origin = p_origin;
	}

	public String getP_is_new() {
		return p_is_new;
	}

	public void setP_is_new(String p_is_new) {
		this.p_is_new = p_is_new;
	}

	public String getP_cata_id() {
		return p_cata_id;
	}

	public void setP_cata_id(String p_cata_id) {
		this.p_cata_id = p_cata_id;
	}

	public String getP_stock() {
		return p_stock;
	}

	public void setP_stock(String p_stock) {
		this.p_stock = p_stock;
	}

	public String getSup_id() {
		return sup_id;
	}

	public void setSup_id(String sup_id) {
		this.sup_id = sup_id;
	}

	public String getEFFECTIVE_DATE() {
		return EFFECTIVE_DATE;
	}

	public void setEFFECTIVE_DATE(String eFFECTIVE_DATE) {
		// The parameter name differs from the upper-case field only in case, so the bare name on
		// the left refers to the field and needs no this.
		EFFECTIVE_DATE = eFFECTIVE_DATE;
	}

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public String getSup_name() {
		return sup_name;
	}

	public void setSup_name(String sup_name) {
		this.sup_name = sup_name;
	}

	public String getSup_phone() {
		return sup_phone;
	}

	public void setSup_phone(String sup_phone) {
		this.sup_phone = sup_phone;
	}

	public String getName() {
		return name;
	}

	public String getPartner_id() {
		return partner_id;
	}

	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}

	public String getPartner_name() {
		return partner_name;
	}

	public void setPartner_name(String partner_name) {
		this.partner_name = partner_name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Product_Info> getListGroup() {
		return listGroup;
	}

	public void setListGroup(List<Product_Info> listGroup) {
		this.listGroup = listGroup;
	}

	public List<Stock> getStocks() {
		return stocks;
	}

	public void setStocks(List<Stock> stocks) {
		this.stocks = stocks;
	}

	/**
	 * These fields are declared after the accessors. Placement has no effect in Java, and they
	 * behave like the fields above.
	 */
	public String p_license;
	public String p_ingredients;
	public String p_shelf_life;
	public String p_origin;
	public String p_is_new;
	public String p_cata_id;
	public String p_stock;
	public String sup_id;
	public String EFFECTIVE_DATE;
	public String c_name;
	public String sup_name;
	/**
	 * cate_source, cata_id and cate_name have no getters or setters, so they can only be read and
	 * written as public fields.
	 */
	public String cate_source;
	public String cata_id;
	public String sup_phone;
	/**
	 * Of the data fields, only name is private, so it can be reached only through getName and
	 * setName.
	 */
	private String name;
	public String cate_name;
	public String p_title;
	public String p_img_content;

	// p_img_content -- 产品图片-专区展示图片
	// is_sale -- 是否上架
	// p_specification -- 规格
	// update_date -- 更新时间

	private String KEY_PRODUCTINFO_P_TITLE = "p_title";
	/**
	 * Each key string names the JSON property that jsonDecoder reads for the field of the same
	 * name. Changing a string here changes which property feeds that field.
	 */
	private String KEY_PRODUCTINFO_P_IMG_CONTENT = "p_img_content";
	private String KEY_PRODUCTINFO_IS_SALE = "is_sale";
	private String KEY_PRODUCTINFO_P_SPECIFICATION = "p_specification";
	private String KEY_PRODUCTINFO_UPDATE_DATE = "update_date";
	private String KEY_PRODUCTINFO_CREATE_DATE = "create_date";
	private String KEY_PRODUCTINFO_ID = "id";
	private String KEY_PRODUCTINFO_PRODUCT_ID = "product_id";
	private String KEY_PRODUCTINFO_COND1 = "cond1";
	private String KEY_PRODUCTINFO_COND2 = "cond2";
	private String KEY_PRODUCTINFO_COND3 = "cond3";
	private String KEY_PRODUCTINFO_PRICE1 = "price1";
	private String KEY_PRODUCTINFO_PRICE2 = "price2";
	private String KEY_PRODUCTINFO_PRICE3 = "price3";
	private String KEY_PRODUCTINFO_GROUP_ID = "group_id";
	private String KEY_PRODUCTINFO_SALES = "sales";
	private String KEY_PRODUCTINFO_STOCK = "stock";

	/**
	 * json数据解析成需要的对象
	 */
	public void jsonDecoder(JSONObject jsonObject) {
		// A null argument is ignored and every field keeps its current value.
		if (jsonObject != null) {
			// optString returns an empty string for a missing key and the value's text otherwise,
			// so a numeric price of 12.5 arrives as "12.5".
			String p_title = jsonObject.optString(KEY_PRODUCTINFO_P_TITLE);
			String p_img_content = jsonObject
					.optString(KEY_PRODUCTINFO_P_IMG_CONTENT);
			String is_sale = jsonObject
					.optString(KEY_PRODUCTINFO_IS_SALE);
			String p_specification = jsonObject
					.optString(KEY_PRODUCTINFO_P_SPECIFICATION);
			String update_date = jsonObject
					.optString(KEY_PRODUCTINFO_UPDATE_DATE);
			
			String create_date = jsonObject
					.optString(KEY_PRODUCTINFO_CREATE_DATE);
			String id = jsonObject
					.optString(KEY_PRODUCTINFO_ID);
			String product_id = jsonObject
					.optString(KEY_PRODUCTINFO_PRODUCT_ID);
			String cond1 = jsonObject
					.optString(KEY_PRODUCTINFO_COND1);
			String cond2 = jsonObject
					.optString(KEY_PRODUCTINFO_COND2);
			String cond3 = jsonObject
					.optString(KEY_PRODUCTINFO_COND3);
			String price1 = jsonObject
					.optString(KEY_PRODUCTINFO_PRICE1);
			String price2 = jsonObject
					.optString(KEY_PRODUCTINFO_PRICE2);
			String price3 = jsonObject
					.optString(KEY_PRODUCTINFO_PRICE3);
			String group_id = jsonObject
					.optString(KEY_PRODUCTINFO_GROUP_ID);
			String sales = jsonObject
					.optString(KEY_PRODUCTINFO_SALES);
			String stock = jsonObject.optString(KEY_PRODUCTINFO_STOCK);
			
			
			// Each guard copies a value only when it is not empty and not the text "null", which
			// is how a JSON null can come back from optString. Otherwise the field keeps what it
			// held before. Decoding {"p_title":"A"} and then {"p_title":""} on one instance leaves
			// p_title as "A", so reusing an instance can mix values from different objects.
			if (p_title != null && !p_title.equals("") && !p_title.equals("null")) {
				this.setP_title(p_title);
			}
			if (p_img_content != null && !p_img_content.equals("") && !p_img_content.equals("null")) {
				this.setP_img_content(p_img_content);
			}
			if (is_sale != null && !is_sale.equals("") && !is_sale.equals("null")) {
				this.setIs_sale(is_sale);
			}
			if (p_specification != null && !p_specification.equals("") && !p_specification.equals("null")) {
				this.setP_specification(p_specification);
			}
			if (update_date != null && !update_date.equals("") && !update_date.equals("null")) {
				this.setUpdate_date(update_date);
			}
			if (create_date != null && !create_date.equals("") && !create_date.equals("null")) {
				this.setCreate_date(create_date);
			}
			
			if (id != null && !id.equals("") && !id.equals("null")) {
				this.setId(id);
			}
			if (product_id != null && !product_id.equals("") && !product_id.equals("null")) {
				this.setProduct_id(product_id);
			}
			// The cond and price values are copied one at a time as plain text. Nothing ties a
			// price to its matching cond, so price2 can be set while cond2 stays null.
			if (cond1 != null && !cond1.equals("") && !cond1.equals("null")) {
				this.setCond1(cond1);
			}
			if (cond2 != null && !cond2.equals("") && !cond2.equals("null")) {
				this.setCond2(cond2);
			}
			if (cond3 != null && !cond3.equals("") && !cond3.equals("null")) {
				this.setCond3(cond3);
			}
			if (price1 != null && !price1.equals("") && !price1.equals("null")) {
				this.setPrice1(price1);
			}
			if (price2 != null && !price2.equals("") && !price2.equals("null")) {
				this.setPrice2(price2);
			}
			if (price3 != null && !price3.equals("") && !price3.equals("null")) {
				this.setPrice3(price3);
			}
			
			if (group_id != null && !group_id.equals("") && !group_id.equals("null")) {
				this.setGroup_id(group_id);
			}
			if (sales != null && !sales.equals("") && !sales.equals("null")) {
				this.setSales(sales);
			}
			// stock is the only stock value this method decodes. p_stock and the stocks list are
			// left for callers to fill.
			if (stock != null && !stock.equals("") && !stock.equals("null")) {
				this.setStock(stock);
			}
		}
	}
}
