/*
 * Holds one order decoded from a JSON object. The order has string fields for ids, parties, dates,
 * status, payment and remark, an int discount, and a list of UserOrderProductInfo built from the
 * products array. jsonDecoder reads every key with opt methods. It parses the products text into
 * productList first, then copies each scalar value that is neither empty nor the text "null"
 * through its setter, so absent values keep their defaults. Callers create the object, call
 * jsonDecoder, then read the results through the getters.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserOrderInfo implements Serializable
{
	/**
	 * Every string field starts as "", so a value that jsonDecoder skips reads as empty rather
	 * than null.
	 */
	private String orderId			=       "";  // 订单编号
	private String fee				=       "";  // 总价
	private String terPhone			=       "";  // 客户电话
	private String terName			=       "";  // 客户名称
	private String supPhone			=       "";  // 供应商电话
	private String supName			=       "";  // 供应商名称
	private String terAddress		=       "";  // 客户地址
	private String createDate		=       "";  // 提交日期
	private String status 			=       "";  // 订单状态
	private String payDate			=       "";  // 付款日期
	private String sendDate			=       "";  // 发货日期
	private String expectDate		=       "";  // 预期接单日期
	private String prepareDate		=       "";  // 备货日期
	private String payWay			=       "";  // 支付方式
	private String discountName		=       "";  // 优惠名称
	/**
	 * jsonDecoder always assigns this field, and a missing or non-numeric discount key gives 0.
	 */
	private int    discount			=		 0;  // 优惠
	private String remark			=       "";  // 订单备注
	/**
	 * jsonDecoder does not assign this field. The products text it reads goes into productList
	 * instead, so this stays "" unless setProducts is called.
	 */
	private String products			=       "";  // 订单产品
	
	/**
	 * Each jsonDecoder call adds one entry per element of the products array and never clears the
	 * list, so decoding twice into one object keeps the earlier entries as well.
	 */
	private List<UserOrderProductInfo> productList = new ArrayList<UserOrderProductInfo>();

    /**
     * These are the JSON keys read by jsonDecoder, one per field, and each matches its field's
     * name exactly.
     */
    private String KEY_USERORDER_ORDER_ID			=		"orderId";
    private String KEY_USERORDER_FEE				=		"fee";
    private String KEY_USERORDER_TERPHONE			=		"terPhone";
    private String KEY_USERORDER_TERNAME			=		"terName";
    private String KEY_USERORDER_SUPPHONE			=		"supPhone";
    private String KEY_USERORDER_SUPNAME			=		"supName";   
    private String KEY_USERORDER_TERADDRESS			=		"terAddress";
    private String KEY_USERORDER_CREATEDATE			=		"createDate";
    private String KEY_USERORDER_STATUS				=		"status";
    private String KEY_USERORDER_PAYDATE			=		"payDate";
    private String KEY_USERORDER_SENDDATE			=		"sendDate";
    private String KEY_USERORDER_EXPECTDATE			=		"expectDate";
    private String KEY_USERORDER_PREPAREDATE		=		"prepareDate";
    private String KEY_USERORDER_PAYWAY				=		"payWay";
    private String KEY_USERORDER_DISCOUNTNAME		=		"discountName";
    private String KEY_USERORDER_DISCOUNT			=		"discount";
    private String KEY_USERORDER_REMARK				=		"remark";
    private String KEY_USERORDER_PRODUCTS			=		"products";
		    
    /**
     * Fills this object from $json, and a null argument leaves every field unchanged. A field
     * whose value is missing, empty or "null" keeps its current value instead of being blanked.
     */
    public void jsonDecoder(JSONObject $json)
    {
    	try
    	{
	    	if ($json != null)
	    	{
	    		// optString returns "" for a missing key, and the checks below treat that and the
	    		// literal text "null" alike as absent.
	    		String orderId			=		$json.optString(KEY_USERORDER_ORDER_ID);
	    		String fee				=		$json.optString(KEY_USERORDER_FEE);
	    		String terPhone			=		$json.optString(KEY_USERORDER_TERPHONE);
	    		String terName			=		$json.optString(KEY_USERORDER_TERNAME);
	    		String supPhone			=		$json.optString(KEY_USERORDER_SUPPHONE);
	    		String supName			=		$json.optString(KEY_USERORDER_SUPNAME);   
	    		String terAddress		=		$json.optString(KEY_USERORDER_TERADDRESS);
	    		String createDate		=		$json.optString(KEY_USERORDER_CREATEDATE);
	    		String status			=		$json.optString(KEY_USERORDER_STATUS);
	    		String payDate			=		$json.optString(KEY_USERORDER_PAYDATE);
	    		String sendDate			=		$json.optString(KEY_USERORDER_SENDDATE);
	    		String expectDate		=		$json.optString(KEY_USERORDER_EXPECTDATE);
	    		String prepareDate		=		$json.optString(KEY_USERORDER_PREPAREDATE);
	    		String payWay			=		$json.optString(KEY_USERORDER_PAYWAY);
	    		String discountName		=		$json.optString(KEY_USERORDER_DISCOUNTNAME);
	    		// optInt yields 0 when the key is missing or its value is not a number.
	    		int    discount			=		$json.optInt(KEY_USERORDER_DISCOUNT);
	    		String remark			=		$json.optString(KEY_USERORDER_REMARK);
	    		String products			=		$json.optString(KEY_USERORDER_PRODUCTS);
	    		
	    		// Products are parsed before any scalar is stored. If the products text is not a
	    		// valid JSON array, the JSONArray constructor throws and control jumps to the
	    		// catch. None of the setters below then run, and the order keeps its previous
	    		// values.
	    		if (!products.equals("") && !products.equals("null"))
	    		{
	    			JSONArray jsonPro = new JSONArray(products);
	    			if (jsonPro != null && jsonPro.length() > 0)
	    			{
	    				UserOrderProductInfo userOrderProductInfo = null;
	    				// Every element must be a JSON object. If element i is not, getJSONObject
	    				// throws: elements 0 to i-1 stay in productList, while later elements and
	    				// all scalar fields are skipped. For example, a three-element array whose
	    				// second element is a number leaves exactly one product added.
	    				for (int i = 0; i < jsonPro.length(); i++)
	    	            {
	    					// A new instance is made for each element, so every list entry holds
	    					// only its own product's values.
	    					userOrderProductInfo = new UserOrderProductInfo();
	    					userOrderProductInfo.jsonDecoder(jsonPro.getJSONObject(i));
	    					productList.add(userOrderProductInfo);
	    	            }
	    			}
	    		}
	    		
	    		if (!orderId.equals("") && !orderId.equals("null"))
	            {
	    			this.setOrderId(orderId);
	            }
	    		if (!fee.equals("") && !fee.equals("null"))
	            {
	    			this.setFee(fee);
	            }
	    		// Discount is stored even when it is zero, so a missing discount overwrites any
	    		// earlier value with 0.
	    		this.setDiscount(discount);
	    		if (!terPhone.equals("") && !terPhone.equals("null"))
	            {
	    			this.setTerPhone(terPhone);
	            }
	    		if (!terName.equals("") && !terName.equals("null"))
	            {
	    			this.setTerName(terName);
	            }
	    		if (!supPhone.equals("") && !supPhone.equals("null"))
	            {
	    			this.setSupPhone(supPhone);
	            }
	    		if (!supName.equals("") && !supName.equals("null"))
	            {
	    			this.setSupName(supName);
	            }
	    		if (!terAddress.equals("") && !terAddress.equals("null"))
	            {
	    			this.setTerAddress(terAddress);
	            }
	    		if (!createDate.equals("") && !createDate.equals("null"))
	            {
	    			this.setCreateDate(createDate);
	            }
	    		if (!status.equals("") && !status.equals("null"))
	            {
	    			this.setStatus(status);
	            }
	    		if (!payDate.equals("") && !payDate.equals("null"))
	            {
	    			this.setPayDate(payDate);
	            }
	    		if (!sendDate.equals("") && !sendDate.equals("null"))
	            {
	    			this.setSendDate(sendDate);
	            }
	    		if (!expectDate.equals("") && !expectDate.equals("null"))
	            {
	    			this.setExpectDate(expectDate);
	            }
	    		if (!prepareDate.equals("") && !prepareDate.equals("null"))
	            {
	    			this.setPrepareDate(prepareDate);
	            }
	    		if (!payWay.equals("") && !payWay.equals("null"))
	            {
	    			this.setPayWay(payWay);
	            }
	    		if (!discountName.equals("") && !discountName.equals("null"))
	            {
	    			this.setDiscountName(discountName);
	            }
	    		if (!remark.equals("") && !remark.equals("null"))
	            {
	    			this.setRemark(remark);
	            }
	    		
	    	}
    	} 
    	catch (JSONException e)
    	{
    		// A JSONException is only printed, and the caller gets no signal. The object keeps
    		// whatever was set before the failure.
    		e.printStackTrace();
    	}
    }

	public String getOrderId()
	{
		return orderId;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public String getFee()
	{
		return fee;
	}

	public void setFee(String fee)
	{
		this.fee = fee;
	}

	public String getTerPhone()
	{
		return terPhone;
	}

	public void setTerPhone(String terPhone)
	{
		this.terPhone = terPhone;
	}

	public String getTerName()
	{
		return terName;
	}

	public void setTerName(String terName)
	{
		this.terName = terName;
	}

	public String getSupPhone()
	{
		return supPhone;
	}

	public void setSupPhone(String supPhone)
	{
		this.supPhone = supPhone;
	}

	public String getSupName()
	{
		return supName;
	}

	public void setSupName(String supName)
	{
		this.supName = supName;
	}

	public String getTerAddress()
	{
		return terAddress;
	}

	public void setTerAddress(String terAddress)
	{
		this.terAddress = terAddress;
	}

	public String getCreateDate()
	{
		return createDate;
	}

	public void setCreateDate(String createDate)
	{
		this.createDate = createDate;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getPayDate()
	{
		return payDate;
	}

	public void setPayDate(String payDate)
	{
		this.payDate = payDate;
	}

	public String getSendDate()
	{
		return sendDate;
	}

	public void setSendDate(String sendDate)
	{
		this.sendDate = sendDate;
	}

	public String getExpectDate()
	{
		return expectDate;
	}

	public void setExpectDate(String expectDate)
	{
		this.expectDate = expectDate;
	}

	public String getPrepareDate()
	{
		return prepareDate;
	}

	public void setPrepareDate(String prepareDate)
	{
		this.prepareDate = prepareDate;
	}

	public String getPayWay()
	{
		return payWay;
	}

	public void setPayWay(String payWay)
	{
		this.payWay = payWay;
	}

	public String getDiscountName()
	{
		return discountName;
	}

	public void setDiscountName(String discountName)
	{
		this.discountName = discountName;
	}

	public int getDiscount()
	{
		return discount;
	}

	public void setDiscount(int discount)
	{
		this.discount = discount;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public String getProducts()
	{
		return products;
	}

	public void setProducts(String products)
	{
		this.products = products;
	}

	/**
	 * Returns the list itself, so changes made through it alter this order's products.
	 */
	public List<UserOrderProductInfo> getProductList() {
		return productList;
	}

	/**
	 * Replaces the list object, and later jsonDecoder calls append to the list passed here.
	 */
	public void setProductList(List<UserOrderProductInfo> productList) {
		this.productList = productList;
	}
}
