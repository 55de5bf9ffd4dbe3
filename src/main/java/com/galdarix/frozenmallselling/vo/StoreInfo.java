/*
 * Holds one account or store record parsed from server JSON, plus lists of related items.
 * jsonUserMessage fills the account fields and jsonStoreMessage fills the store fields, both
 * through the setters. jsonStoreMessage also fills the product and discount lists. The other json*
 * methods each decode one array into its list, and only jsonStoreCate clears its list first. A
 * parser copies a value only when it is non-empty and not the text "null", so a field keeps its
 * earlier value when the JSON has nothing usable for it.
 */
package com.galdarix.frozenmallselling.vo;

import android.util.Log;

import com.galdarix.frozenmallselling.util.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account fields and store fields share one class. A caller can fill either group or both on the
 * same instance by calling the matching parser.
 */
public class StoreInfo implements Serializable{//用户、商家信息
	/**
	 * Every string field starts as "" so the getters return "" rather than null until something is
	 * set. The first twelve fields are written by jsonUserMessage.
	 */
	private  String user_id = "";//id
	private  String activitiSync = "";//activitiSync
	private  String browser = "";//browser
	private  String password = "";//password
	private  String realname = "";//realname
	private  String signature = "";//signature
	private  String user_status = "";//用户状态
	private  String userkey = "";//userkey
	private  String username = "";//用户名
	private  String departid = "";//departid
	private  String send_message = "";//send_message
	private  String user_img = "";//user_img
	
	/**
	 * The store's own id is read from member "id". The userId field below is read from the store
	 * object's "user_id" member instead.
	 */
	private  String id = "";//id
	private  String supName = "";//商家名称
	private  String supPhone = "";//商家手机号
	private  String supQq = "";//商家qq
	private  String supLegal = "";//商家法人
	private  String supLicense = "";//营业执照号
	private  String supFax = "";//传真
	private  String supTel = "";//电话
	private  String supAddress = "";//商家地址
	private  String createUser = "";//创建人
	private  String createDate = "";//注册时间
	private  String remark = "";//备注
	private  String status = "";//审核状态
	private  String qrCode = "";//二维码地址
	private  String userId = "";//id
	private  String imgHeader = "";//头像
	private  String supUserName = "";//会员姓名
	private  String supMail = "";//会员邮箱
	private  String supAuthentication = "";//会员认证
	
	private  String supLable = "";//会员主营
	private  String provCode = "";//省编码
	private  String provName = "";//省名称
	private  String cityCode = "";//市编码
	private  String cityName = "";//市名称
	private  String disCode = "";//区编码
	private  String disName = "";//区名称
	private  String authenticationImg = "";//认证图片地址
	
	private  String partner = "";//推荐人

	private  String sales = "";//销售总额
	
	private  String scCount = "";//收藏总数量
	private  String isFav = "";//是否收藏
	private  String xlCount = "";//销量
	
	private  String aliUsername = "";//阿里昵称
	
	/**
	 * Each list is created once per instance. Every array parser except jsonStoreCate only
	 * appends. Parsing a second response into the same object therefore adds to what is already
	 * there unless the list is first replaced through its setter.
	 */
	private List<StoreTypeInfo> typeList = new ArrayList<StoreTypeInfo>();
	private List<StoreDiscountInfo> discountList = new ArrayList<StoreDiscountInfo>();
	private List<StoreListProductInfo> newProList = new ArrayList<StoreListProductInfo>();
	private List<UserOrderInfo> orderList = new ArrayList<UserOrderInfo>();
	private List<CateInfo> cateList = new ArrayList<CateInfo>();
	
	/**
	 * The JSON member names are per-instance fields, not static constants, so each object carries
	 * its own copy. Changing one on an instance changes only the member that instance looks up.
	 */
	private  String KEY_USER_ID = "id";//id
	private  String KEY_USER_ACTIVITISYNC = "activitiSync";//activitiSync
	private  String KEY_USER_BROWSER = "browser";//browser
	private  String KEY_USER_PASSWORD = "password";//password
	private  String KEY_USER_REALNAME = "realname";//realname
	private  String KEY_USER_SIGNATURE = "signature";//signature
	/**
	 * Uses the same member name "status" as KEY_STORE_STATUS. Whether the value lands in
	 * user_status or status depends only on which parser is called.
	 */
	private  String KEY_USER_STATUS = "status";//用户状态
	private  String KEY_USER_USERKEY = "userkey";//userkey
	private  String KEY_USER_USERNAME = "username";//用户名
	private  String KEY_USER_DEPARTID = "departid";//departid
	private  String KEY_USER_SEND_MESSAGE = "send_message";//send_message
	private  String KEY_USER_USER_IMG = "user_img";//user_img
	
	
	private  String KEY_STORE_ID = "id";//id
	private  String KEY_STORE_SUPNAME = "sup_name";//商家名称
	private  String KEY_STORE_SUPPHONE = "sup_phone";//商家手机号
	private  String KEY_STORE_SUPQQ = "sup_qq";//商家qq
	private  String KEY_STORE_SUPLEGAL = "sup_legal";//商家法人
	private  String KEY_STORE_SUPLICENSE = "sup_license";//营业执照号
	private  String KEY_STORE_SUPFAX = "sup_fax";//传真
	private  String KEY_STORE_SUPTEL = "sup_tel";//电话
	private  String KEY_STORE_SUPADDRESS = "sup_address";//商家地址
	private  String KEY_STORE_CREATEUSER = "create_user";//创建人
	private  String KEY_STORE_CREATEDATE = "create_date";//注册时间
	private  String KEY_STORE_REMARK = "remark";//备注
	private  String KEY_STORE_STATUS = "status";//审核状态
	private  String KEY_STORE_QRCODE = "qr_code";//二维码地址
	/**
	 * The store object's "user_id" feeds userId, while the account parser fills user_id from "id".
	 */
	private  String KEY_STORE_USERID = "user_id";//id
	private  String KEY_STORE_IMGHEADER = "img_header";//头像
	private  String KEY_STORE_SUPUSERNAME = "sup_user_name";//会员姓名
	private  String KEY_STORE_SUPMAIL = "sup_mail";//会员邮箱
	private  String KEY_STORE_SUPAUTHENTICATION = "sup_authentication";//会员认证
	
	private  String KEY_STORE_SUPLABLE = "sup_lable";//会员主营
	private  String KEY_STORE_PROVCODE = "prov_code";//省编码
	private  String KEY_STORE_PROVNAME = "prov_name";//省名称
	private  String KEY_STORE_CITYCODE = "city_code";//市编码
	private  String KEY_STORE_CITYNAME = "city_name";//市名称
	private  String KEY_STORE_DISCODE = "dis_code";//区编码
	private  String KEY_STORE_DISNAME = "dis_name";//区名称
	private  String KEY_STORE_AUTHENTICATIONIMG = "authentication_img";//认证图片地址
	
	private  String KEY_STORE_PARTNER = "partner";//推荐人
	public  String KEY_STORE_SCCOUNT = "scCount";//收藏数量
	public  String KEY_STORE_ISFAV = "isFav";//是否收藏
	public  String KEY_STORE_XLCOUNT = "xlCount";//销量
	
	public  String KEY_STORE_SALES = "sales";//销售总额
	public  String KEY_STORE_ALIUSERNAME = "ali_username";//阿里昵称
	
	 /**
	  * Copies account fields from a user JSON object; a null json leaves everything unchanged.
	  * optString returns "" for a missing member and "null" for a JSON null, and both are filtered
	  * out. Example: {"id":"7","status":null,"username":""} sets user_id to "7" and leaves
	  * user_status and username at their previous values.
	  */
	 public void jsonUserMessage(JSONObject json){
		if(json!=null){
			String user_id = json.optString(KEY_USER_ID);
			String activitiSync = json.optString(KEY_USER_ACTIVITISYNC);
			String browser = json.optString(KEY_USER_BROWSER);
			String password = json.optString(KEY_USER_PASSWORD);
			String realname = json.optString(KEY_USER_REALNAME);
			String signature = json.optString(KEY_USER_SIGNATURE);
			String user_status = json.optString(KEY_USER_STATUS);
			String userkey = json.optString(KEY_USER_USERKEY);
			String username = json.optString(KEY_USER_USERNAME);
			String departid = json.optString(KEY_USER_DEPARTID);
			String send_message = json.optString(KEY_USER_SEND_MESSAGE);
			String user_img = json.optString(KEY_USER_USER_IMG);
			
			// 只保存非空且不为"null"的值
			if(!user_id.equals("")&&!user_id.equals("null")){//id
				setUser_id(user_id);//id
			}
			if(!activitiSync.equals("")&&!activitiSync.equals("null")){
				setActivitiSync(activitiSync);
			}	
			if(!browser.equals("")&&!browser.equals("null")){
				setBrowser(browser);
			}
			if(!password.equals("")&&!password.equals("null")){
				setPassword(password);
			}
			if(!realname.equals("")&&!realname.equals("null")){
				setRealname(realname);
			}
			if(!signature.equals("")&&!signature.equals("null")){
				setSignature(signature);
			}
			if(!user_status.equals("")&&!user_status.equals("null")){
				setUser_status(user_status);
			}
			if(!userkey.equals("")&&!userkey.equals("null")){
				setUserkey(userkey);
			}
			
			if(!username.equals("")&&!username.equals("null")){//用户名
				setUsername(username);
			}
			if(!departid.equals("")&&!departid.equals("null")){
				setDepartid(departid);
			}	
			if(!send_message.equals("")&&!send_message.equals("null")){
				setSend_message(send_message);
			}
			if(!user_img.equals("")&&!user_img.equals("null")){
				setUser_img(user_img);
			}
		}
	}
	
	
	
	 /**
	  * Parses one store object: first the two nested arrays, then every scalar field. Any
	  * JSONException aborts the whole remaining parse.
	  */
	 public void jsonStoreMessage(JSONObject json){
		 try {
		if(json!=null){
			
			String id = json.optString(KEY_STORE_ID);
			String supName = json.optString(KEY_STORE_SUPNAME);
			String supPhone = json.optString(KEY_STORE_SUPPHONE);
			String supQq = json.optString(KEY_STORE_SUPQQ);
			String supLegal = json.optString(KEY_STORE_SUPLEGAL);
			String supLicense = json.optString(KEY_STORE_SUPLICENSE);
			String supFax = json.optString(KEY_STORE_SUPFAX);
			String supTel = json.optString(KEY_STORE_SUPTEL);
			String supAddress = json.optString(KEY_STORE_SUPADDRESS);
			String createUser = json.optString(KEY_STORE_CREATEUSER);
			String createDate = json.optString(KEY_STORE_CREATEDATE);
			String remark = json.optString(KEY_STORE_REMARK);
			String status = json.optString(KEY_STORE_STATUS);
			String qrCode = json.optString(KEY_STORE_QRCODE);
			String userId = json.optString(KEY_STORE_USERID);
			String imgHeader = json.optString(KEY_STORE_IMGHEADER);
			
			String supUserName = json.optString(KEY_STORE_SUPUSERNAME);
			String supMail = json.optString(KEY_STORE_SUPMAIL);
			String supAuthentication = json.optString(KEY_STORE_SUPAUTHENTICATION);
			String supLable = json.optString(KEY_STORE_SUPLABLE);
			String provCode = json.optString(KEY_STORE_PROVCODE);
			String provName = json.optString(KEY_STORE_PROVNAME);
			String cityCode = json.optString(KEY_STORE_CITYCODE);
			String cityName = json.optString(KEY_STORE_CITYNAME);
			String disCode = json.optString(KEY_STORE_DISCODE);
			String disName = json.optString(KEY_STORE_DISNAME);
			String authenticationImg = json.optString(KEY_STORE_AUTHENTICATIONIMG);
			String partner = json.optString(KEY_STORE_PARTNER);
			

			String sales = json.optString(KEY_STORE_SALES);
			String aliusername = json.optString(KEY_STORE_ALIUSERNAME);
			
			
			// The array is fetched as text, since optString renders an array member as its JSON
			// string, and then parsed again with new JSONArray. An absent or null member gives ""
			// or "null" and skips this block.
			String respPro = json.optString(Constants.PRO);
			if(!respPro.equals("")&&!respPro.equals("null")){
				// If this text is not an array, or an element is not an object, control jumps to
				// the catch at the end. None of the scalar setters below then run, and any product
				// items appended before the failure stay in newProList.
				JSONArray jsonPro = new JSONArray(respPro);
				if(jsonPro!=null){
					if(jsonPro.length()>0){
							for(int i=0;i<jsonPro.length();i++){
								StoreListProductInfo storeListProductInfo = new StoreListProductInfo();
								storeListProductInfo.jsonDecoder(jsonPro.getJSONObject(i));
								// Appended after existing entries. Two calls with a two-item array
								// leave four items.
								newProList.add(storeListProductInfo);
							}
					}
				}
			}
			
			// Fills the same discountList that jsonStoreDiscount appends to, so using both on one
			// instance accumulates both sets.
			String discount =json.optString(Constants.DISCOUNT);
			if(!discount.equals("")&&!discount.equals("null")){
				JSONArray jsonDiscount = new JSONArray(discount);
				if(jsonDiscount!=null){
					if(jsonDiscount.length()>0){
							for(int i=0;i<jsonDiscount.length();i++){
								StoreDiscountInfo storeDiscountInfo = new StoreDiscountInfo();
								storeDiscountInfo.jsonDecoder(jsonDiscount.getJSONObject(i));
								discountList.add(storeDiscountInfo);
							}
					}
				}
			}
			
			// Scalar setters run only after both arrays parsed without error. Each writes a
			// separate field, so their order has no effect.
			if(!sales.equals("")&&!sales.equals("null")){//销售总额
				setSales(sales);
			}
			
			if(!cityName.equals("")&&!cityName.equals("null")){//市名称
				setCityName(cityName);
			}
			if(!supLable.equals("")&&!supLable.equals("null")){//主营类别
				setSupLable(supLable);
			}
			if(!provCode.equals("")&&!provCode.equals("null")){
				setProvCode(provCode);
			}
			if(!provName.equals("")&&!provName.equals("null")){
				setProvName(provName);
			}
			if(!cityCode.equals("")&&!cityCode.equals("null")){
				setCityCode(cityCode);
			}
			if(!disCode.equals("")&&!disCode.equals("null")){
				setDisCode(disCode);
			}
			if(!disName.equals("")&&!disName.equals("null")){
				setDisName(disName);
			}
			if(!authenticationImg.equals("")&&!authenticationImg.equals("null")){
				setAuthenticationImg(authenticationImg);
			}
			if(!partner.equals("")&&!partner.equals("null")){
				setPartner(partner);
			}
			
			
			// This id is the store's; it does not touch user_id.
			if(!id.equals("")&&!id.equals("null")){//id
				setId(id);//id
			}
			if(!supName.equals("")&&!supName.equals("null")){//商家名称
				setSupName(supName);
			}	
			if(!supPhone.equals("")&&!supPhone.equals("null")){//商家手机号
				setSupPhone(supPhone);
			}
			if(!supQq.equals("")&&!supQq.equals("null")){//QQ
				setSupQq(supQq);
			}
			if(!supLegal.equals("")&&!supLegal.equals("null")){//法定代表人
				setSupLegal(supLegal);
			}
			if(!supLicense.equals("")&&!supLicense.equals("null")){//营业执照号
				setSupLicense(supLicense);
			}
			if(!supFax.equals("")&&!supFax.equals("null")){//传真
				setSupFax(supFax);
			}
			if(!supTel.equals("")&&!supTel.equals("null")){//电话
				setSupTel(supTel);
			}
			
			if(!supAddress.equals("")&&!supAddress.equals("null")){//商家地址
				setSupAddress(supAddress);
			}
			if(!createUser.equals("")&&!createUser.equals("null")){
				setCreateUser(createUser);
			}	
			if(!createDate.equals("")&&!createDate.equals("null")){
				setCreateDate(createDate);
			}
			if(!remark.equals("")&&!remark.equals("null")){
				setRemark(remark);
			}
			
			if(!status.equals("")&&!status.equals("null")){
				setStatus(status);
			}
			if(!qrCode.equals("")&&!qrCode.equals("null")){
				setQrCode(qrCode);
			}
			// Writes userId, separate from user_id, which jsonUserMessage sets.
			if(!userId.equals("")&&!userId.equals("null")){
				setUserId(userId);
			}
			if(!imgHeader.equals("")&&!imgHeader.equals("null")){
				setImgHeader(imgHeader);
			}
			
			
			if(!supUserName.equals("")&&!supUserName.equals("null")){
				setSupUserName(supUserName);
			}	
			if(!supMail.equals("")&&!supMail.equals("null")){
				setSupMail(supMail);
			}
			if(!supAuthentication.equals("")&&!supAuthentication.equals("null")){
				setSupAuthentication(supAuthentication);
			}
			
			if(!aliusername.equals("")&&!aliusername.equals("null")){
				setAliUsername(aliusername);
			}
			
		}
		 }catch (JSONException e) {
			 // The error is logged under tag "StoreInfo" and then swallowed. Callers get no
			 // signal, so they can only tell from fields still at "" or lists shorter than
			 // expected.
			 Log.e("StoreInfo", "xinxi=="+e.getMessage());
				e.printStackTrace();}
	}
	 
	 /**
	  * Decodes each element into a StoreDiscountInfo and appends it to discountList; a null or
	  * empty array adds nothing. If an element is not an object, the loop stops with earlier items
	  * kept, and the exception is only printed.
	  */
	 public void jsonStoreDiscount(JSONArray json){
		 try {
		if(json!=null){
			if(json.length()>0){
					for(int i=0;i<json.length();i++){
						StoreDiscountInfo storeDiscountInfo = new StoreDiscountInfo();
						storeDiscountInfo.jsonDecoder(json.getJSONObject(i));
						discountList.add(storeDiscountInfo);
					}
			}
		}
		 }catch (JSONException e) {
			e.printStackTrace();}
	}
	 
	 /**
	  * Unlike the other array parsers, this clears cateList before decoding, so each call replaces
	  * the categories. The clear happens even when json is null. Example: a 3-element array after
	  * an earlier 5-element one leaves exactly 3 entries, and a null array leaves none.
	  */
	 public void jsonStoreCate(JSONArray json){
		 cateList.clear();
		 try {
		if(json!=null){
			if(json.length()>0){
					for(int i=0;i<json.length();i++){
						CateInfo cateInfo = new CateInfo();
						cateInfo.jsonDecoder(json.getJSONObject(i));
						// Runs after jsonDecoder, so every category from this method ends up with
						// type 0 whatever the decoder set.
						cateInfo.setCateType(0);
						cateList.add(cateInfo);
					}
			}
		}
		 }catch (JSONException e) {
			e.printStackTrace();}
	}
	 
	 /**
	  * Appends one UserOrderInfo per element to orderList without clearing. A failure part-way
	  * keeps the orders decoded so far.
	  */
	 public void jsonStoreOrder(JSONArray json){
		 try {
		if(json!=null){
			if(json.length()>0){
					for(int i=0;i<json.length();i++){
						UserOrderInfo userOrderInfo = new UserOrderInfo();
						userOrderInfo.jsonDecoder(json.getJSONObject(i));
						orderList.add(userOrderInfo);
					}
			}
		}
		 }catch (JSONException e) {
			e.printStackTrace();}
	}
	 
	 /**
	  * Decodes each element as a StoreTypeInfo and appends it to typeList. It follows the same
	  * append-only, stop-on-first-bad-element behaviour as jsonStoreOrder.
	  */
	 public void jsonStoreProduct(JSONArray json){
		 try {
		if(json!=null){
			if(json.length()>0){
					for(int i=0;i<json.length();i++){
						StoreTypeInfo storeTypeInfo = new StoreTypeInfo();
						storeTypeInfo.jsonDecoder(json.getJSONObject(i));
						typeList.add(storeTypeInfo);
					}
			}
		}
		 }catch (JSONException e) {
			e.printStackTrace();}
	}



	/**
	 * The accessors store and return exactly what they are given. Setters apply none of the "" or
	 * "null" filtering the parsers use, so a direct call can put null or "null" into a field.
	 */
	public String getSupLable() {
		return supLable;
	}



	public void setSupLable(String supLable) {
		this.supLable = supLable;
	}

	public String getProvCode() {
		return provCode;
	}



	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}



	public String getProvName() {
		return provName;
	}



	public void setProvName(String provName) {
		this.provName = provName;
	}



	public String getCityCode() {
		return cityCode;
	}



	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}



	public String getCityName() {
		return cityName;
	}



	public void setCityName(String cityName) {
		this.cityName = cityName;
	}



	public String getDisCode() {
		return disCode;
	}



	public void setDisCode(String disCode) {
		this.disCode = disCode;
	}



	public String getDisName() {
		return disName;
	}



	public void setDisName(String disName) {
		this.disName = disName;
	}



	public String getAuthenticationImg() {
		return authenticationImg;
	}



	public void setAuthenticationImg(String authenticationImg) {
		this.authenticationImg = authenticationImg;
	}



	public String getPartner() {
		return partner;
	}



	public void setPartner(String partner) {
		this.partner = partner;
	}



	/**
	 * No parser in this class writes scCount, isFav or xlCount. They stay "" until these setters
	 * are called.
	 */
	public String getScCount() {
		return scCount;
	}



	public void setScCount(String scCount) {
		this.scCount = scCount;
	}



	public String getIsFav() {
		return isFav;
	}



	public void setIsFav(String isFav) {
		this.isFav = isFav;
	}



	public String getXlCount() {
		return xlCount;
	}



	public void setXlCount(String xlCount) {
		this.xlCount = xlCount;
	}





	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Returns the live list, not a copy. The next jsonStoreCate call clears this same list, so a
	 * caller holding it sees its old entries disappear.
	 */
	public List<CateInfo> getCateList() {
		return cateList;
	}
	/**
	 * After this call, jsonStoreCate clears and refills the list passed in here. A null list makes
	 * jsonStoreCate throw NullPointerException, which its JSONException catch does not handle.
	 */
	public void setCateList(List<CateInfo> cateList) {
		this.cateList = cateList;
	}
	public String getSupName() {
		return supName;
	}
	public void setSupName(String supName) {
		this.supName = supName;
	}
	public String getSupPhone() {
		return supPhone;
	}
	public void setSupPhone(String supPhone) {
		this.supPhone = supPhone;
	}
	public String getSupQq() {
		return supQq;
	}
	public void setSupQq(String supQq) {
		this.supQq = supQq;
	}
	public String getSupLegal() {
		return supLegal;
	}
	public void setSupLegal(String supLegal) {
		this.supLegal = supLegal;
	}
	public String getSupLicense() {
		return supLicense;
	}
	public void setSupLicense(String supLicense) {
		this.supLicense = supLicense;
	}
	public String getSupFax() {
		return supFax;
	}
	public void setSupFax(String supFax) {
		this.supFax = supFax;
	}
	public String getSupTel() {
		return supTel;
	}
	public void setSupTel(String supTel) {
		this.supTel = supTel;
	}
	public String getSupAddress() {
		return supAddress;
	}
	public void setSupAddress(String supAddress) {
		this.supAddress = supAddress;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getQrCode() {
		return qrCode;
	}
	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getImgHeader() {
		return imgHeader;
	}
	public void setImgHeader(String imgHeader) {
		this.imgHeader = imgHeader;
	}
	public String getSupUserName() {
		return supUserName;
	}
	public void setSupUserName(String supUserName) {
		this.supUserName = supUserName;
	}
	public String getSupMail() {
		return supMail;
	}
	public void setSupMail(String supMail) {
		this.supMail = supMail;
	}
	public String getSupAuthentication() {
		return supAuthentication;
	}
	public void setSupAuthentication(String supAuthentication) {
		this.supAuthentication = supAuthentication;
	}
	/**
	 * Returns the live list that jsonStoreProduct appends to.
	 */
	public List<StoreTypeInfo> getTypeList() {
		return typeList;
	}
	public void setTypeList(List<StoreTypeInfo> typeList) {
		this.typeList = typeList;
	}
	public List<StoreListProductInfo> getNewProList() {
		return newProList;
	}
	/**
	 * jsonStoreMessage appends into whatever list is set here, including a list the caller still
	 * uses elsewhere.
	 */
	public void setNewProList(List<StoreListProductInfo> newProList) {
		this.newProList = newProList;
	}
	public List<StoreDiscountInfo> getDiscountList() {
		return discountList;
	}
	/**
	 * The list set here receives items from both jsonStoreMessage and jsonStoreDiscount.
	 */
	public void setDiscountList(List<StoreDiscountInfo> discountList) {
		this.discountList = discountList;
	}
	public List<UserOrderInfo> getOrderList() {
		return orderList;
	}
	/**
	 * jsonStoreOrder appends into the list set here.
	 */
	public void setOrderList(List<UserOrderInfo> orderList) {
		this.orderList = orderList;
	}
	public String getSales() {
		return sales;
	}
	/**
	 * Sales total is kept as the raw string from the JSON; nothing here parses it as a number.
	 */
	public void setSales(String sales) {
		this.sales = sales;
	}
	/**
	 * Filled by jsonUserMessage from member "id", not from "user_id".
	 */
	public String getUser_id() {
		return user_id;
	}



	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}



	public String getActivitiSync() {
		return activitiSync;
	}



	public void setActivitiSync(String activitiSync) {
		this.activitiSync = activitiSync;
	}



	public String getBrowser() {
		return browser;
	}



	public void setBrowser(String browser) {
		this.browser = browser;
	}



	public String getPassword() {
		return password;
	}



	public void setPassword(String password) {
		this.password = password;
	}



	public String getRealname() {
		return realname;
	}



	public void setRealname(String realname) {
		this.realname = realname;
	}



	public String getSignature() {
		return signature;
	}



	public void setSignature(String signature) {
		this.signature = signature;
	}



	/**
	 * Filled by jsonUserMessage from the shared "status" member name.
	 */
	public String getUser_status() {
		return user_status;
	}



	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}



	public String getUserkey() {
		return userkey;
	}



	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}



	public String getUsername() {
		return username;
	}



	public void setUsername(String username) {
		this.username = username;
	}



	public String getDepartid() {
		return departid;
	}



	public void setDepartid(String departid) {
		this.departid = departid;
	}



	public String getSend_message() {
		return send_message;
	}



	public void setSend_message(String send_message) {
		this.send_message = send_message;
	}



	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}


	/**
	 * Filled by jsonStoreMessage from member "ali_username" when the value is non-empty and not
	 * "null".
	 */
	public String getAliUsername() {
		return aliUsername;
	}


	public void setAliUsername(String aliUsername) {
		this.aliUsername = aliUsername;
	}





}
