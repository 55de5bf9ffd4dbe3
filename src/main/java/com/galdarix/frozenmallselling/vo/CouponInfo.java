/*
 * Holds one coupon record as plain fields and fills them from an org.json JSONObject through
 * jsonDecoder; callers then read the values through the getters or change them through the
 * setters. Each data field has a matching KEY_ field that names the JSON key it is read from.
 * String fields start as empty strings and double fields as 0, so a getter returns those defaults
 * for any value that was skipped or never decoded. jsonDecoder overwrites a string field only when
 * the incoming value has content, so a second call on another JSON object merges into the existing
 * values instead of resetting them.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Every field, the KEY_ name fields included, is a non-transient instance field, so all of them
 * are written out when an instance is serialized.
 */
public class CouponInfo implements Serializable {

	/**
	 * String fields start empty rather than null, and jsonDecoder never stores null because
	 * optString never returns it, so only a direct setter call can make a getter return null.
	 */
	private String id="";//季节卡ID
	private String active_name="";//季节卡名称
	private String start_time="";
	private String end_time="";
	/**
	 * These double fields start at 0, but jsonDecoder always overwrites them, so after decoding
	 * they hold whatever optDouble returned, NaN included.
	 */
	private double service_line=0d;//服务点时
	private double relief_line=0d;//减免点时 
	private double claim_line=0d;
	private String prov_code="";//省份ID
	private String prov_name="";
	private String city_code="";//城市ID
	private String city_name="";
	private String dis_code="";//地区ID
	private String dis_name="";
	private String isClaim="";//是否领取
	private String active_source="";//季节卡来源
	private String active_present="";//社区赠送标志
	private String service_type="";//服务类型
	private String claim_type="";//季节卡领取方式
	private String discount_remain_num="";//剩余折扣商品数量
	private String discount_num="";//商品折扣数量
	private String password_num="";//剩余密码数量
	private String password_discount_num="";//密码锁折扣数量
	private String sup_id="";//供应商ID
	private String status="";//状态
	private String terpartner_id="";//合作伙伴id
	private String create_date="";//创建时间
	private String active_type="";//活动类型
	private String partner_id="";//活动方id
	private String partner_name="";//活动方名称
	
	
	/**
	 * The key names are private instance fields with no setters, so only code in this class can
	 * change which JSON key a field is read from.
	 */
	private String KEY_COUPON_ID="id";//季节卡ID
	private String KEY_COUPON_ACTIVE_NAME="active_name";//季节卡名称
	private String KEY_COUPON_START_TIME="start_time";
	private String KEY_COUPON_END_TIME="end_time";
	private String KEY_COUPON_SERVICE_LINE="service_line";//服务点时
	private String KEY_COUPON_RELIEF_LINE="relief_line";//减免点时 
	private String KEY_COUPON_CLAIM_LINE="claim_line";
	private String KEY_COUPON_PROV_CODE="prov_code";//省份ID
	private String KEY_COUPON_PROV_NAME="prov_name";
	private String KEY_COUPON_CITY_CODE="city_code";//城市ID
	private String KEY_COUPON_CITY_NAME="city_name";
	private String KEY_COUPON_DIS_CODE="dis_code";//地区ID
	private String KEY_COUPON_DIS_NAME="dis_name";
	private String KEY_COUPON_ISCLAIM="isClaim";//是否领取
	private String KEY_COUPON_ACTIVE_SOURCE="active_source";//季节卡来源
	private String KEY_COUPON_ACTIVE_PRESENT="active_present";//社区赠送标志
	private String KEY_COUPON_SERVICE_TYPE="service_type";//服务类型
	private String KEY_COUPON_CLAIM_TYPE="claim_type";//季节卡领取方式
	private String KEY_COUPON_DISCOUNT_REMAIN_NUM="discount_remain_num";//剩余折扣商品数量
	private String KEY_COUPON_DISCOUNT_NUM="discount_num";//商品折扣数量
	private String KEY_COUPON_PASSWORD_NUM="password_num";//剩余密码数量
	private String KEY_COUPON_PASSWORD_DISCOUNT_NUM="password_discount_num";//密码锁折扣数量
	private String KEY_COUPON_SUP_ID="sup_id";//供应商ID
	private String KEY_COUPON_STATUS="status";//状态
	private String KEY_COUPON_TERPARTNER_ID="terpartner_id";//合作伙伴id
	private String KEY_COUPON_CREATE_DATE="create_date";//创建时间
	private String KEY_COUPON_ACTIVE_TYPE="active_type";//活动类型
	private String KEY_COUPON_PARTNER_ID="partner_id";//活动方id
	private String KEY_COUPON_PARTNER_NAME="partner_name";//活动方名称
	
	
	/**
	 * Reads every key named by the KEY_ fields and copies the results into this object; a null obj
	 * leaves the object unchanged. Each string field is set only when optString gives neither ""
	 * nor the text "null", so a missing key, or one holding JSON null, keeps the field's current
	 * value. For example, decoding {"id":7,"status":null} sets id to "7", because optString
	 * converts the number to text, while status keeps its earlier value.
	 */
	public  void jsonDecoder(JSONObject obj) {
		if(obj!=null){
			String id = obj.optString(KEY_COUPON_ID);//季节卡ID
			String active_name = obj.optString(KEY_COUPON_ACTIVE_NAME);//季节卡名称
			String start_time = obj.optString(KEY_COUPON_START_TIME);
			String end_time = obj.optString(KEY_COUPON_END_TIME);
			// optDouble parses numeric strings, so {"service_line":"2.5"} gives 2.5, and it
			// returns NaN when the key is missing or its value cannot be read as a number.
			double service_line = obj.optDouble(KEY_COUPON_SERVICE_LINE);//服务点时
			double relief_line = obj.optDouble(KEY_COUPON_RELIEF_LINE);//减免点时 
			double claim_line = obj.optDouble(KEY_COUPON_CLAIM_LINE);
			String prov_code = obj.optString(KEY_COUPON_PROV_CODE);//省份ID
			String prov_name = obj.optString(KEY_COUPON_PROV_NAME);
			String city_code = obj.optString(KEY_COUPON_CITY_CODE);//城市ID
			String city_name = obj.optString(KEY_COUPON_CITY_NAME);
			String dis_code = obj.optString(KEY_COUPON_DIS_CODE);//地区ID
			String dis_name = obj.optString(KEY_COUPON_DIS_NAME);
			String isClaim = obj.optString(KEY_COUPON_ISCLAIM);//是否领取
			
			// The literal "null" is rejected because optString may return that text for a JSON
			// null. equals cannot throw here, since optString never returns null.
			if(!id.equals("")&&!id.equals("null")){
				setId(id);
			}
			if(!active_name.equals("")&&!active_name.equals("null")){
				setActive_name(active_name) ;
			}
			if(!start_time.equals("")&&!start_time.equals("null")){
				setStart_time(start_time) ;
			}
			if(!end_time.equals("")&&!end_time.equals("null")){
				setEnd_time(end_time) ;
			}
			
			// Unlike the string fields, these three setters run without a check, so decoding an
			// object that lacks service_line replaces any earlier number with NaN. A caller
			// testing the result needs Double.isNaN, because NaN compares unequal to everything,
			// itself included.
			setService_line(service_line) ;
			
			setRelief_line(relief_line) ;
			setClaim_line(claim_line) ;
			if(!prov_code.equals("")&&!prov_code.equals("null")){
				setProv_code(prov_code) ;
			}
			if(!prov_name.equals("")&&!prov_name.equals("null")){
				setProv_name(prov_name) ;
			}
			if(!city_code.equals("")&&!city_code.equals("null")){
				setCity_code(city_code) ;
			}
			if(!city_name.equals("")&&!city_name.equals("null")){
				setCity_name(city_name) ;
			}
			if(!dis_code.equals("")&&!dis_code.equals("null")){
				setDis_code(dis_code) ;
			}
			if(!dis_name.equals("")&&!dis_name.equals("null")){
				setDis_name(dis_name) ;
			}
			if(!isClaim.equals("")&&!isClaim.equals("null")){
				setIsClaim(isClaim) ;
			}
			// This second group of keys is read after the first group has already been applied.
			// Each setter touches only its own field, so the order of the reads and setter calls
			// has no effect on the final state.
			String active_source  = obj.optString(KEY_COUPON_ACTIVE_SOURCE);
			String active_present = obj.optString(KEY_COUPON_ACTIVE_PRESENT);
			String service_type = obj.optString(KEY_COUPON_SERVICE_TYPE);
			String claim_type = obj.optString(KEY_COUPON_CLAIM_TYPE);
			// The count fields keep the raw JSON text and are never parsed, so "3" and "03" stay
			// distinct and a non-numeric value is stored as it came. Callers that need a number
			// must parse it and handle the failure themselves.
			String discount_remain_num = obj.optString(KEY_COUPON_DISCOUNT_REMAIN_NUM);
			String discount_num = obj.optString(KEY_COUPON_DISCOUNT_NUM);
			String password_num = obj.optString(KEY_COUPON_PASSWORD_NUM);
			String password_discount_num = obj.optString(KEY_COUPON_PASSWORD_DISCOUNT_NUM);
			String sup_id = obj.optString(KEY_COUPON_SUP_ID);
			String status = obj.optString(KEY_COUPON_STATUS);
			String terpartner_id = obj.optString(KEY_COUPON_TERPARTNER_ID);
			String create_date = obj.optString(KEY_COUPON_CREATE_DATE);
			String active_type = obj.optString(KEY_COUPON_ACTIVE_TYPE);
			String partner_id = obj.optString(KEY_COUPON_PARTNER_ID);
			String partner_name = obj.optString(KEY_COUPON_PARTNER_NAME);
			if(!active_source.equals("")&&!active_source.equals("null")){
				setActive_source(active_source) ;
			}
			// partner_name is checked out of field order, but since its setter writes only
			// partner_name, moving this block changes nothing.
			if(!partner_name.equals("")&&!partner_name.equals("null")){
				setPartner_name(partner_name) ;
			}
			
			if(!active_present.equals("")&&!active_present.equals("null")){
				setActive_present(active_present) ;
			}
			if(!service_type.equals("")&&!service_type.equals("null")){
				setService_type(service_type);
			}
			if(!claim_type.equals("")&&!claim_type.equals("null")){
				setClaim_type(claim_type) ;
			}
			if(!discount_remain_num.equals("")&&!discount_remain_num.equals("null")){
				setDiscount_remain_num(discount_remain_num);
			}
			if(!discount_num.equals("")&&!discount_num.equals("null")){
				setDiscount_num(discount_num) ;
			}
			if(!password_num.equals("")&&!password_num.equals("null")){
				setPassword_num(password_num);
			}
			if(!password_discount_num.equals("")&&!password_discount_num.equals("null")){
				setPassword_discount_num(password_discount_num) ;
			}
			if(!sup_id.equals("")&&!sup_id.equals("null")){
				setSup_id(sup_id) ;
			}
			if(!status.equals("")&&!status.equals("null")){
				setStatus(status);
			}
			if(!terpartner_id.equals("")&&!terpartner_id.equals("null")){
				setTerpartner_id(terpartner_id) ;
			}
			if(!create_date.equals("")&&!create_date.equals("null")){
				setCreate_date(create_date) ;
			}
			if(!active_type.equals("")&&!active_type.equals("null")){
				setActive_type(active_type);
			}
			if(!partner_id.equals("")&&!partner_id.equals("null")){
				setPartner_id(partner_id);
			}
		}
	}


	/**
	 * Returns "" until an id has been decoded or set.
	 */
	public String getId() {
		return id;
	}


	/**
	 * Stores the argument unchanged. Unlike jsonDecoder, it does not reject "" or "null", so a
	 * caller can clear a field or store those values through it.
	 */
	public void setId(String id) {
		this.id = id;
	}


	public String getActive_name() {
		return active_name;
	}


	public void setActive_name(String active_name) {
		this.active_name = active_name;
	}


	public String getStart_time() {
		return start_time;
	}


	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}


	public String getEnd_time() {
		return end_time;
	}


	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}


	/**
	 * After jsonDecoder this can be NaN, when service_line was missing or not numeric in the last
	 * decoded object.
	 */
	public double getService_line() {
		return service_line;
	}


	public void setService_line(double service_line) {
		this.service_line = service_line;
	}


	public double getRelief_line() {
		return relief_line;
	}


	public void setRelief_line(double relief_line) {
		this.relief_line = relief_line;
	}


	/**
	 * Follows the same rule as getService_line: it is 0 only before any decode, and it is NaN
	 * after a decode whose JSON lacked claim_line.
	 */
	public double getClaim_line() {
		return claim_line;
	}


	public void setClaim_line(double claim_line) {
		this.claim_line = claim_line;
	}


	public String getProv_code() {
		return prov_code;
	}


	public void setProv_code(String prov_code) {
		this.prov_code = prov_code;
	}


	public String getProv_name() {
		return prov_name;
	}


	public void setProv_name(String prov_name) {
		this.prov_name = prov_name;
	}


	public String getCity_code() {
		return city_code;
	}


	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}


	public String getCity_name() {
		return city_name;
	}


	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}


	public String getDis_code() {
		return dis_code;
	}


	public void setDis_code(String dis_code) {
		this.dis_code = dis_code;
	}


	public String getDis_name() {
		return dis_name;
	}


	public void setDis_name(String dis_name) {
		this.dis_name = dis_name;
	}


	/**
	 * isClaim is text, not a boolean, and holds whatever the JSON carried, so callers must compare
	 * it as a string.
	 */
	public String getIsClaim() {
		return isClaim;
	}


	public void setIsClaim(String isClaim) {
		this.isClaim = isClaim;
	}


	public String getActive_source() {
		return active_source;
	}


	public void setActive_source(String active_source) {
		this.active_source = active_source;
	}


	public String getActive_present() {
		return active_present;
	}


	public void setActive_present(String active_present) {
		this.active_present = active_present;
	}


	public String getService_type() {
		return service_type;
	}


	public void setService_type(String service_type) {
		this.service_type = service_type;
	}


	public String getClaim_type() {
		return claim_type;
	}


	public void setClaim_type(String claim_type) {
		this.claim_type = claim_type;
	}


	/**
	 * Returns the unparsed text from the JSON, or "" when no decoded object supplied a usable
	 * value.
	 */
	public String getDiscount_remain_num() {
		return discount_remain_num;
	}


	public void setDiscount_remain_num(String discount_remain_num) {
		this.discount_remain_num = discount_remain_num;
	}


	public String getDiscount_num() {
		return discount_num;
	}


	public void setDiscount_num(String discount_num) {
		this.discount_num = discount_num;
	}


	public String getPassword_num() {
		return password_num;
	}


	public void setPassword_num(String password_num) {
		this.password_num = password_num;
	}


	public String getPassword_discount_num() {
		return password_discount_num;
	}


	public void setPassword_discount_num(String password_discount_num) {
		this.password_discount_num = password_discount_num;
	}


	public String getSup_id() {
		return sup_id;
	}


	public void setSup_id(String sup_id) {
		this.sup_id = sup_id;
	}


	public String getStatus() {
		return status;
	}


	/**
	 * Like the other setters, this bypasses the decoder's filter, so passing "null" stores that
	 * text as the status.
	 */
	public void setStatus(String status) {
		this.status = status;
	}


	public String getTerpartner_id() {
		return terpartner_id;
	}


	public void setTerpartner_id(String terpartner_id) {
		this.terpartner_id = terpartner_id;
	}


	public String getCreate_date() {
		return create_date;
	}


	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}


	public String getActive_type() {
		return active_type;
	}


	public void setActive_type(String active_type) {
		this.active_type = active_type;
	}


	public String getPartner_id() {
		return partner_id;
	}


	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}


	/**
	 * Returns "" when no decoded object had a non-empty, non-"null" partner_name, and otherwise
	 * the value from the most recent object that did.
	 */
	public String getPartner_name() {
		return partner_name;
	}


	public void setPartner_name(String partner_name) {
		this.partner_name = partner_name;
	}

}
