/*
 * Holds one product line of an order, decoded from a JSON object by jsonDecoder and read back
 * through getters. Each key is read with an opt method. Ids, title, attribute and image text are
 * stored only when they are neither empty nor "null", while quantity and price are always stored.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

import org.json.JSONObject;

public class UserOrderProductInfo implements Serializable
{
	private int product_num = 0;
	private String product_price = "0";
	private String product_title = "";
	/**
	 * This is the only string field with no default, so it stays null until a non-empty attribute
	 * is decoded.
	 */
	private String product_attr;
	private String p_img_content = "";
	private String product_id = "";
	private String attr_id = "";
	
	private String KEY_USERORDERPRODUCT_PRODUCT_ID				=		"product_id";
	private String KEY_USERORDERPRODUCT_ATTR_ID					=		"attr_id";
	private String KEY_USERORDERPRODUCT_PRODUCT_ATTR			=		"product_attr";
	private String KEY_USERORDERPRODUCT_PRODUCT_NUM				=		"product_num";
	private String KEY_USERORDERPRODUCT_PRODUCT_PRICE			=		"product_price";
	private String KEY_USERORDERPRODUCT_PRODUCT_TITLE			=		"product_title";
	private String KEY_USERORDERPRODUCT_P_IMG_CONTENT			=		"p_img_content";

    /**
     * Needs no try block because the opt methods used here throw no checked exception. A null
     * $json leaves all fields unchanged.
     */
    public void jsonDecoder(JSONObject $json)
    {
    	if ($json != null)
    	{
    		String product_attr    = $json.optString(KEY_USERORDERPRODUCT_PRODUCT_ATTR);
    		int product_num     = $json.optInt(KEY_USERORDERPRODUCT_PRODUCT_NUM);    		
    		String product_price = $json.optString(KEY_USERORDERPRODUCT_PRODUCT_PRICE);
    		String product_title    = $json.optString(KEY_USERORDERPRODUCT_PRODUCT_TITLE);
    		String p_img_content = $json.optString(KEY_USERORDERPRODUCT_P_IMG_CONTENT);
    		String product_id    = $json.optString(KEY_USERORDERPRODUCT_PRODUCT_ID);
    		String attr_id = $json.optString(KEY_USERORDERPRODUCT_ATTR_ID);

    		if (!product_id.equals("") && !product_id.equals("null"))
            {
    			this.setProduct_id(product_id);
            }
    		if (!attr_id.equals("") && !attr_id.equals("null"))
            {
    			this.setAttr_id(attr_id);
            }
    		if (!product_title.equals("") && !product_title.equals("null"))
            {
    			this.setProduct_title(product_title);
            }
    		// Quantity is stored unconditionally, so a missing or non-numeric value becomes 0.
    		this.setProduct_num(product_num);    		
    		// Price skips the empty and "null" checks, so a missing key replaces the "0" default
    		// with "". The price is kept as text, not parsed as a number.
    		this.setProduct_price(product_price);
    		if (!product_attr.equals("") && !product_attr.equals("null"))
            {
    			this.setProduct_attr(product_attr);
            }
    		if (!p_img_content.equals("") && !p_img_content.equals("null"))
            {
    			this.setP_img_content(p_img_content);
            }
    	}
    }
    
    public int getProduct_num()
	{
		return product_num;
	}

	public void setProduct_num(int product_num)
	{
		this.product_num = product_num;
	}

	public String getProduct_price()
	{
		return product_price;
	}

	public void setProduct_price(String product_price)
	{
		this.product_price = product_price;
	}

	public String getProduct_title()
	{
		return product_title;
	}

	public void setProduct_title(String product_title)
	{
		this.product_title = product_title;
	}

	public String getProduct_attr()
	{
		return product_attr;
	}

	public void setProduct_attr(String product_attr)
	{
		this.product_attr = product_attr;
	}

	public String getP_img_content()
	{
		return p_img_content;
	}

	public void setP_img_content(String p_img_content)
	{
		this.p_img_content = p_img_content;
	}

	public String getProduct_id()
	{
		return product_id;
	}

	public void setProduct_id(String product_id)
	{
		this.product_id = product_id;
	}

	public String getAttr_id()
	{
		return attr_id;
	}

	public void setAttr_id(String attr_id)
	{
		this.attr_id = attr_id;
	}
}
