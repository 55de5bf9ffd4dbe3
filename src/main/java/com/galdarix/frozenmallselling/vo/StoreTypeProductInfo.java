/*
 * Holds the full detail of one product and builds it from a JSON object with jsonDecoder. Most
 * members are read as text and copied into fields only when they are neither empty nor "null". Two
 * members, listGroup and stocks, hold JSON arrays as text. Each element of listGroup is decoded
 * into a StoreTypeProductPriceInfo and appended to groupList, and each element of stocks is
 * decoded into a StoreTypeProductFlavorInfo and appended to stockList. The decoder never fills the
 * listGroup and stocks text fields themselves, so callers read the lists.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品信息
 * 
 */
public class StoreTypeProductInfo implements Serializable {
	private String id = "";// 表id
	private String p_title = "";// 商品名称
	private String p_license = "";// 商品编号
	private String p_ingredients = "";// 配料表
	private String p_specification = "";// 规格
	private String p_shelf_life = "";// 保质期
	private String p_origin = "";// 产地
	/**
	 * Stored as text and copied as it arrives, so values other than 1 and 2 pass through
	 * unchanged.
	 */
	private String p_is_new = "";// 是否为新品，1是2否
	private String p_img_content = "";// 图片地址
	private String p_cata_id = "";// 类别id
	/**
	 * Quantity is kept as text and copied as given; callers must parse it themselves, and a
	 * missing member leaves it "".
	 */
	private String p_stock = "";// 数量
	private String sup_id = "";// 供应商id
	private String create_user = "";// 创建人id
	private String create_date = "";// 创建日期
	/**
	 * These upper-case fields have setters that assign without this, because the parameter names
	 * differ from the field names only in case.
	 */
	private String EFFECTIVE_DATE = "";//有效日期
	private String EXPIRE_DATE = "";//到期日期
	private String c_name = "";// 类别名称
	/**
	 * Never set by jsonDecoder; the parsed groups are held in groupList.
	 */
	private String listGroup = "";// 分组
	private String source = "";// 来源

	/**
	 * These accessors sit above the field they use, which Java allows inside method bodies.
	 */
	public List<StoreTypeProductPriceInfo> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<StoreTypeProductPriceInfo> groupList) {
		this.groupList = groupList;
	}

	/**
	 * Filled by jsonDecoder from the listGroup array, in array order.
	 */
	private List<StoreTypeProductPriceInfo> groupList = new ArrayList<StoreTypeProductPriceInfo>();// 分组

	/**
	 * Never filled by jsonDecoder; the parsed entries are held in stockList.
	 */
	private String stocks = "";// 库存属性值
	private List<StoreTypeProductFlavorInfo> stockList = new ArrayList<StoreTypeProductFlavorInfo>();// 库存属性值

	/**
	 * Key names used for lookups; each must equal the JSON member name exactly, including the
	 * upper-case date keys.
	 */
	private String KEY_STORETYPEPRODUCT_ID = "id";
	private String KEY_STORETYPEPRODUCT_P_TITLE = "p_title";
	private String KEY_STORETYPEPRODUCT_P_LICENSE = "p_license";
	private String KEY_STORETYPEPRODUCT_P_INGREDIENTS = "p_ingredients";
	private String KEY_STORETYPEPRODUCT_P_SPECIFICATION = "p_specification";
	private String KEY_STORETYPEPRODUCT_P_SHELF_LIFE = "p_shelf_life";
	private String KEY_STORETYPEPRODUCT_P_ORIGIN = "p_origin";
	private String KEY_STORETYPEPRODUCT_P_IS_NEW = "p_is_new";
	private String KEY_STORETYPEPRODUCT_P_IMG_CONTENT = "p_img_content";
	private String KEY_STORETYPEPRODUCT_P_CATA_ID = "p_cata_id";
	private String KEY_STORETYPEPRODUCT_P_STOCK = "p_stock";
	private String KEY_STORETYPEPRODUCT_SUP_ID = "sup_id";
	private String KEY_STORETYPEPRODUCT_CREATE_USER = "create_user";
	private String KEY_STORETYPEPRODUCT_CREATE_DATE = "create_date";
	private String KEY_STORETYPEPRODUCT_EFFECTIVE_DATE = "EFFECTIVE_DATE";
	private String KEY_STORETYPEPRODUCT_EXPIRE_DATE = "EXPIRE_DATE";
	private String KEY_STORETYPEPRODUCT_C_NAME = "c_name";
	private String KEY_STORETYPEPRODUCT_LISTGROUP = "listGroup";
	private String KEY_STORETYPEPRODUCT_STOCKS = "stocks";
	private String KEY_STORETYPEPRODUCT_SOURCE = "source";// 1-商城（京东+放心购）
															// 2-经销商

	public void jsonDecoder(JSONObject jso) {
		// All lookups and both array parses sit in one try block. A JSONException ends decoding at
		// that point and skips every later step; the exception is printed, and the object keeps
		// whatever was set so far.
		try {
			if (jso != null) {
				// Every member is read before any field is set; optString gives "" for a missing
				// member.
				String id = jso.optString(KEY_STORETYPEPRODUCT_ID);
				String p_title = jso.optString(KEY_STORETYPEPRODUCT_P_TITLE);
				String p_license = jso
						.optString(KEY_STORETYPEPRODUCT_P_LICENSE);
				String p_ingredients = jso
						.optString(KEY_STORETYPEPRODUCT_P_INGREDIENTS);
				String p_specification = jso
						.optString(KEY_STORETYPEPRODUCT_P_SPECIFICATION);
				String p_shelf_life = jso
						.optString(KEY_STORETYPEPRODUCT_P_SHELF_LIFE);
				String p_origin = jso.optString(KEY_STORETYPEPRODUCT_P_ORIGIN);
				String p_is_new = jso.optString(KEY_STORETYPEPRODUCT_P_IS_NEW);
				String p_img_content = jso
						.optString(KEY_STORETYPEPRODUCT_P_IMG_CONTENT);
				String p_cata_id = jso
						.optString(KEY_STORETYPEPRODUCT_P_CATA_ID);
				String p_stock = jso.optString(KEY_STORETYPEPRODUCT_P_STOCK);
				String sup_id = jso.optString(KEY_STORETYPEPRODUCT_SUP_ID);

				String create_user = jso
						.optString(KEY_STORETYPEPRODUCT_CREATE_USER);
				String create_date = jso
						.optString(KEY_STORETYPEPRODUCT_CREATE_DATE);
				String EFFECTIVE_DATE = jso.optString(KEY_STORETYPEPRODUCT_EFFECTIVE_DATE);
				String EXPIRE_DATE = jso.optString(KEY_STORETYPEPRODUCT_EXPIRE_DATE);
				
				
				String c_name = jso.optString(KEY_STORETYPEPRODUCT_C_NAME);

				String listGroup = jso.optString(KEY_STORETYPEPRODUCT_LISTGROUP);
				String stocks = jso.optString(KEY_STORETYPEPRODUCT_STOCKS);
				String source = jso.optString(KEY_STORETYPEPRODUCT_SOURCE);

				// listGroup is parsed before any text field is assigned. Bad text here, such as a
				// plain word that is not array text, throws before id, title or any other field is
				// set and before stocks is read, leaving a fresh instance all empty.
				if (!listGroup.equals("") && !listGroup.equals("null")) {
					JSONArray jsonPro = new JSONArray(listGroup);
					if (jsonPro != null && jsonPro.length() > 0) {
						for (int j = 0; j < jsonPro.length(); j++) {
							StoreTypeProductPriceInfo price = new StoreTypeProductPriceInfo();
							// getJSONObject throws if an element is not an object; groups decoded
							// before that element stay in groupList.
							price.jsonDecoder(jsonPro.getJSONObject(j));
							// Appends without clearing, so a second jsonDecoder call on the same
							// instance repeats each group.
							groupList.add(price);
						}
					}
				}

				// From here on, each text member is copied only when it carries a real value. An
				// empty or "null" member leaves the previous field value, which is "" on a fresh
				// instance.
				if (!source.equals("") && !source.equals("null")) {
					this.setSource(source);
				}
				if (!id.equals("") && !id.equals("null")) {
					this.setId(id);
				}
				if (!p_title.equals("") && !p_title.equals("null")) {
					this.setP_title(p_title);
				}
				if (!p_license.equals("") && !p_license.equals("null")) {
					this.setP_license(p_license);
				}
				if (!p_ingredients.equals("") && !p_ingredients.equals("null")) {
					this.setP_ingredients(p_ingredients);
				}
				if (!p_specification.equals("")
						&& !p_specification.equals("null")) {
					this.setP_specification(p_specification);
				}
				if (!p_shelf_life.equals("") && !p_shelf_life.equals("null")) {
					this.setP_shelf_life(p_shelf_life);
				}
				if (!p_origin.equals("") && !p_origin.equals("null")) {
					this.setP_origin(p_origin);
				}
				if (!p_is_new.equals("") && !p_is_new.equals("null")) {
					this.setP_is_new(p_is_new);
				}
				if (!p_img_content.equals("") && !p_img_content.equals("null")) {
					this.setP_img_content(p_img_content);
				}
				if (!p_cata_id.equals("") && !p_cata_id.equals("null")) {
					this.setP_cata_id(p_cata_id);
				}
				if (!p_stock.equals("") && !p_stock.equals("null")) {
					this.setP_stock(p_stock);
				}
				if (!sup_id.equals("") && !sup_id.equals("null")) {
					this.setSup_id(sup_id);
				}
				if (!create_user.equals("") && !create_user.equals("null")) {
					this.setCreate_user(create_user);
				}
				if (!create_date.equals("") && !create_date.equals("null")) {
					this.setCreate_date(create_date);
				}
				if (!EFFECTIVE_DATE.equals("") && !EFFECTIVE_DATE.equals("null")) {
					this.setEFFECTIVE_DATE(EFFECTIVE_DATE);
				}
				if (!EXPIRE_DATE.equals("") && !EXPIRE_DATE.equals("null")) {
					this.setEXPIRE_DATE(EXPIRE_DATE);
				}
				if (!c_name.equals("") && !c_name.equals("null")) {
					this.setC_name(c_name);
				}
				// 判断库存属性值
				if (!stocks.equals("") && !stocks.equals("null")) {
					JSONArray jsonPro = new JSONArray(stocks);
					if (jsonPro != null && jsonPro.length() > 0) {
						for (int j = 0; j < jsonPro.length(); j++) {
							StoreTypeProductFlavorInfo flv = new StoreTypeProductFlavorInfo();
							flv.jsonDecoder(jsonPro.getJSONObject(j));
							// Like groupList, stockList is appended to and not cleared between
							// calls.
							stockList.add(flv);
						}
					}
				}
			}
		} catch (JSONException e) {
			// Printing is the only handling; the caller gets no sign that decoding stopped early.
			e.printStackTrace();
		}
	}

	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getP_title() {
		return p_title;
	}

	public void setP_title(String p_title) {
		this.p_title = p_title;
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

	public String getP_specification() {
		return p_specification;
	}

	public void setP_specification(String p_specification) {
		this.p_specification = p_specification;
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

	public String getP_img_content() {
		return p_img_content;
	}

	public void setP_img_content(String p_img_content) {
		this.p_img_content = p_img_content;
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

	public String getEFFECTIVE_DATE() {
		return EFFECTIVE_DATE;
	}

	public void setEFFECTIVE_DATE(String eFFECTIVE_DATE) {
		EFFECTIVE_DATE = eFFECTIVE_DATE;
	}

	public String getEXPIRE_DATE() {
		return EXPIRE_DATE;
	}

	public void setEXPIRE_DATE(String eXPIRE_DATE) {
		EXPIRE_DATE = eXPIRE_DATE;
	}

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	/**
	 * Returns the list held by this object, so the caller's changes to it show here.
	 */
	public List<StoreTypeProductFlavorInfo> getStockList() {
		return stockList;
	}

	/**
	 * Replaces the list reference; later jsonDecoder calls append to the list passed in.
	 */
	public void setStockList(List<StoreTypeProductFlavorInfo> stockList) {
		this.stockList = stockList;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

}
