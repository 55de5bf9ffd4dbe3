/*
 * Mirrors an order-detail response as plain public fields. These are a success flag, obj, msg and
 * jsonStr strings, and attributes, which holds a returnCode and a list of orders. Each order
 * carries its own list of products. There is no parsing code here. The nested classes are
 * non-static, so creating one needs an enclosing OrderDetailsBean instance.
 */
package com.galdarix.frozenmallselling.vo;

import java.util.List;

/***
 * 订单详情
 *
 */
public class OrderDetailsBean{
	/**是否成功*/
	public boolean success;
	/**返回值*/
	public String obj;
	public OrderProduct attributes;
	public String jsonStr;
	public String msg;	
	public class OrderProduct {
		public int returnCode;
		public List<OrderDetailsProduct> list;
	}
	public class OrderDetailsProduct{		
		public String orderId;
		public String fee;
		public String terPhone;
		public String terName;
		public String supPhone;
		public String supName;
		public String terAddress ;
		public String createDate;
		public String status ;
		public String payDate ;
		public String sendDate ;
		public String expectDate;
		public String prepareDate;
		public String payWay;
		public String discountName;
		/**
		 * Here discount is a double, while CustomerOrderInfo keeps its discount as a string.
		 */
		public double discount;
		public String remark;	
		public List<Product> products;
	}
	
	public class Product{
		/**产品编号*/
		public String product_num;
		/**商品图片*/
		public String p_img_content;
		/**商品名称*/
		public String product_title;
		/**商品价格*/
		public String product_price;
		/**商品属性*/
		public String product_attr;
	}	
}
