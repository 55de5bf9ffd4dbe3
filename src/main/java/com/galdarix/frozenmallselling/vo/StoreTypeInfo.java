/*
 * Holds one category with its products. jsonDecoder copies the category id and name, then turns
 * the infos member, a JSON array given as text, into StoreTypeProductInfo objects. Each decoded
 * object is appended to productList.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺类别查询
 * 
 */
public class StoreTypeInfo implements Serializable {
	private String cid = "";// 分类id
	private String cName = "";// 分类名称
	/**
	 * Never set by jsonDecoder; the decoded products are held in productList instead.
	 */
	private String infos = "";// 商品信息
	private List<StoreTypeProductInfo> productList = new ArrayList<StoreTypeProductInfo>();// 商品信息

	private String KEY_STORETYPE_CID = "cid";
	private String KEY_STORETYPE_CNAME = "cName";
	private String KEY_STORETYPE_INFOS = "infos";

	public void jsonDecoder(JSONObject jso) {
		try {
			if (jso != null) {
				String cid = jso.optString(KEY_STORETYPE_CID);
				String cName = jso.optString(KEY_STORETYPE_CNAME);
				String infos = jso.optString(KEY_STORETYPE_INFOS);

				// The id and name are stored before the array is parsed, so they survive if
				// parsing fails.
				if (!cid.equals("") && !cid.equals("null")) {
					this.setCid(cid);
				}
				if (!cName.equals("") && !cName.equals("null")) {
					this.setcName(cName);
				}
				if (!infos.equals("") && !infos.equals("null")) {
					// Throws JSONException if infos is not array text or an element is not an
					// object; the catch prints it, and products added before the failure stay in
					// the list.
					JSONArray jsonPro = new JSONArray(infos);
					if (jsonPro != null && jsonPro.length() > 0) {
						for (int j = 0; j < jsonPro.length(); j++) {
							StoreTypeProductInfo stpi = new StoreTypeProductInfo();
							stpi.jsonDecoder(jsonPro.getJSONObject(j));
							// Appends without clearing, so calling jsonDecoder twice on one
							// instance lists each product twice.
							productList.add(stpi);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String getInfos() {
		return infos;
	}

	public void setInfos(String infos) {
		this.infos = infos;
	}

	public List<StoreTypeProductInfo> getProductList() {
		return productList;
	}

	public void setProductList(List<StoreTypeProductInfo> productList) {
		this.productList = productList;
	}

}
