/*
 * Maps one customer order JSON object onto string fields and a list of decoded order lines.
 * jsonDecoder reads every key with optString and turns the products text into a JSONArray. Each
 * element of that array becomes a UserOrderProductInfo appended to productList. It then copies
 * each scalar value that is neither empty nor the text "null". Fields start as empty strings, so a
 * value the decoder skips reads back as "" rather than null.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerOrderInfo implements Serializable{
	private String orderId = "";//订单编号	
	private String fee = "" ;//订单总价	
	private String terPhone = "";//收件人电话
	private String terName = "";//收件人姓名
	private String supPhone = "";//供应商电话
	private String supName = "";//供应商名称
	private String terAddress = "";//收件人详细地址
	private String createDate = "";//下单时间
	private String status = "";//订单状态
	private String payDate = "";//付款时间
	private String sendDate = "";//发货时间
	private String expectDate = "";//收货时间
	private String prepareDate = "";//备货时间
	private String payWay = "";//支付方式
	private String discountName = "";//优惠券名称
	private String discount = "";//优惠价格
	private String remark = "";//备注
	/**
	 * The raw products text is never stored by jsonDecoder, which decodes it only into
	 * productList; it stays "" unless setProducts is called.
	 */
	private String products = "";//商品列表	
	/**
	 * Decoded order lines. jsonDecoder appends here without clearing first, so decoding twice into
	 * the same object holds each line twice.
	 */
	private List<UserOrderProductInfo> productList = new ArrayList<UserOrderProductInfo>();
	
	/**
	 * JSON key names read by jsonDecoder; they are instance fields, so each object carries its own
	 * copies.
	 */
	private String KEY_USERORDER_ORDER_ID = "orderId";
	private String KEY_USERORDER_FEE = "fee";
	private String KEY_USERORDER_TERPHONE = "terPhone";
	private String KEY_USERORDER_TERNAME = "terName";
	private String KEY_USERORDER_SUPPHONE = "supPhone";
	private String KEY_USERORDER_SUPNAME = "supName";
	private String KEY_USERORDER_TERADDRESS = "terAddress";
	private String KEY_USERORDER_CREATEDATE = "createDate";
	private String KEY_USERORDER_STATUS = "status";
	private String KEY_USERORDER_PAYDATE = "payDate";
	private String KEY_USERORDER_SENDDATE = "sendDate";
	private String KEY_USERORDER_EXPECTDATE = "expectDate";
	private String KEY_USERORDER_PREPAREDATE = "prepareDate";
	private String KEY_USERORDER_PAYWAY = "payWay";
	private String KEY_USERORDER_DISCOUNTNAME = "discountName";
	private String KEY_USERORDER_DISCOUNT = "discount";
	private String KEY_USERORDER_REMARK = "remark";
	private String KEY_USERORDER_PRODUCTS = "products";		
	
	
	/**
	 * Does nothing when json is null. Malformed products text or a non-object array element raises
	 * a JSONException, which is caught and printed. Products are parsed before any scalar setter
	 * runs, so such an error leaves every scalar field at its prior value but keeps any lines
	 * already appended.
	 */
	public void jsonDecoder(JSONObject json) {
		try {
			if (json != null) {
				String orderId = json.optString(KEY_USERORDER_ORDER_ID);
				String fee = json.optString(KEY_USERORDER_FEE);
				String terPhone = json.optString(KEY_USERORDER_TERPHONE);
				String terName = json.optString(KEY_USERORDER_TERNAME);
				String supPhone = json.optString(KEY_USERORDER_SUPPHONE);
				String supName = json.optString(KEY_USERORDER_SUPNAME);
				String terAddress = json.optString(KEY_USERORDER_TERADDRESS);
				String createDate = json.optString(KEY_USERORDER_CREATEDATE);
				String status = json.optString(KEY_USERORDER_STATUS);
				String payDate = json.optString(KEY_USERORDER_PAYDATE);
				String sendDate = json.optString(KEY_USERORDER_SENDDATE);
				String expectDate = json.optString(KEY_USERORDER_EXPECTDATE);
				String prepareDate = json.optString(KEY_USERORDER_PREPAREDATE);
				String payWay = json.optString(KEY_USERORDER_PAYWAY);
				String discountName = json.optString(KEY_USERORDER_DISCOUNTNAME);
				String discount = json.optString(KEY_USERORDER_DISCOUNT);
				String remark = json.optString(KEY_USERORDER_REMARK);
				String products = json.optString(KEY_USERORDER_PRODUCTS);
				// Skips parsing when products is absent or the literal text "null". Otherwise the
				// text must be a JSON array; for example "[{..},{..}]" appends two lines in array
				// order.
				if (!products.equals("") && !products.equals("null")) {		
					JSONArray jsonPro = new JSONArray(products);
					// An empty array "[]" passes the text check above but adds no lines.
					if (jsonPro!=null&&jsonPro.length()>0) {		
						for (int i = 0; i < jsonPro.length(); i++) {
							UserOrderProductInfo userOrderProductInfo = new UserOrderProductInfo();
							// getJSONObject throws if element i is not an object, which ends the
							// loop and skips all the scalar setters below.
							userOrderProductInfo.jsonDecoder(jsonPro.getJSONObject(i));
							productList.add(userOrderProductInfo);
						}
					}
				}				
				// Each guard keeps the current value when the key is missing or holds the text
				// "null". A numeric fee of 12.5 in the JSON is stored as the string "12.5".
				if (!orderId.equals("") && !orderId.equals("null")) {
					setOrderId(orderId);
				}
				if (!fee.equals("") && !fee.equals("null")) {
					setFee(fee);
				}
				if (!discount.equals("") && !discount.equals("null")) {
					setDiscount(discount);
				}
				if (!terPhone.equals("") && !terPhone.equals("null")) {
					setTerPhone(terPhone);
				}
				if (!terName.equals("") && !terName.equals("null")) {
					setTerName(terName);
				}
				if (!supPhone.equals("") && !supPhone.equals("null")) {
					setSupPhone(supPhone);
				}
				if (!supName.equals("") && !supName.equals("null")) {
					setSupName(supName);
				}
				if (!terAddress.equals("") && !terAddress.equals("null")) {
					setTerAddress(terAddress);
				}
				if (!createDate.equals("") && !createDate.equals("null")) {
					setCreateDate(createDate);
				}
				if (!status.equals("") && !status.equals("null")) {
					setStatus(status);
				}
				if (!payDate.equals("") && !payDate.equals("null")) {
					setPayDate(payDate);
				}
				if (!sendDate.equals("") && !sendDate.equals("null")) {
					setSendDate(sendDate);
				}
				if (!expectDate.equals("") && !expectDate.equals("null")) {
					setExpectDate(expectDate);
				}
				if (!prepareDate.equals("") && !prepareDate.equals("null")) {
					setPrepareDate(prepareDate);
				}
				if (!payWay.equals("") && !payWay.equals("null")) {
					setPayWay(payWay);
				}
				if (!discountName.equals("") && !discountName.equals("null")) {
					setDiscountName(discountName);
				}
				if (!remark.equals("") && !remark.equals("null")) {
					setRemark(remark);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getTerPhone() {
		return terPhone;
	}

	public void setTerPhone(String terPhone) {
		this.terPhone = terPhone;
	}

	public String getTerName() {
		return terName;
	}

	public void setTerName(String terName) {
		this.terName = terName;
	}

	public String getSupPhone() {
		return supPhone;
	}

	public void setSupPhone(String supPhone) {
		this.supPhone = supPhone;
	}

	public String getSupName() {
		return supName;
	}

	public void setSupName(String supName) {
		this.supName = supName;
	}

	public String getTerAddress() {
		return terAddress;
	}

	public void setTerAddress(String terAddress) {
		this.terAddress = terAddress;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getExpectDate() {
		return expectDate;
	}

	public void setExpectDate(String expectDate) {
		this.expectDate = expectDate;
	}

	public String getPrepareDate() {
		return prepareDate;
	}

	public void setPrepareDate(String prepareDate) {
		this.prepareDate = prepareDate;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getDiscountName() {
		return discountName;
	}

	public void setDiscountName(String discountName) {
		this.discountName = discountName;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getProducts() {
		return products;
	}

	public void setProducts(String products) {
		this.products = products;
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes are seen by this object.
	 */
	public List<UserOrderProductInfo> getProductList() {
		return productList;
	}

	/**
	 * Replaces the list reference, so later jsonDecoder calls append to the caller's list.
	 */
	public void setProductList(List<UserOrderProductInfo> productList) {
		this.productList = productList;
	}

	
}
