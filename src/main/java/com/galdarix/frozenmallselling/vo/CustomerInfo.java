/*
 * Holds one customer record as string and integer fields and fills them from a JSONObject through
 * two decoders, which differ in the key the id is read from and in how last_send is treated. Each
 * decoder first reads every key into a local variable, then copies only usable strings into the
 * fields through the setters. Calling a decoder on an object that already holds values therefore
 * merges the new values in rather than replacing them. The two integer counters are the exception,
 * since every decode overwrites them. The getters and setters are plain field access, and the
 * class can be written with Java serialization.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Suppresses the compiler warning for a Serializable class that declares no serialVersionUID. The
 * default value is then computed from the class shape, so adding or removing fields changes it and
 * breaks reading objects serialized before the change.
 */
@SuppressWarnings("serial")
public class CustomerInfo implements Serializable {
	/**
	 * Every string field starts as an empty string rather than null, so a getter returns "" for
	 * anything no decoder or setter has filled. Callers can then call equals on the result without
	 * a null check, until a setter stores null.
	 */
	private String id="";
	private String ter_name="";
	private String ter_phone="";
	private String ter_qq="";
	private String ter_legal="";
	private String ter_fax="";
	private String ter_mail="";
	private String ter_tel="";
	private String ter_address="";
	private String create_user="";
	private String create_date="";
	/**
	 * REMARK is the only upper-case field, and its JSON key is the upper-case text REMARK as well.
	 * JSON keys are case-sensitive, so a lower-case remark key would not be read.
	 */
	private String REMARK="";
	private String ter_user_name="";
	private String user_id="";
	private String img_header="";
	private String authentication_img="";
	private String ter_authentication="";
	private String prov_code="";
	private String prov_name="";
	private String city_code="";
	private String city_name="";
	private String dis_code="";
	private String dis_name="";
	private String partner="";
	/**
	 * o_num and fee start at 0. Both decoders overwrite them on every call, with 0 when the key is
	 * missing or not numeric.
	 */
	private int o_num=0;
	private String l_date="";
	private int fee=0;
	private String last_send="";
	
	/**
	 * The KEY_ fields name the JSON keys the decoders read. They are per-instance, non-transient
	 * fields, so they are also written out with each serialized object. Each key text matches its
	 * field name, except KEY_CUSTOMER_TER_ID, which only the fragment decoder reads.
	 */
	private String KEY_CUSTOMER_ID="id";
	/**
	 * ter_id has no field of its own; jsonCustomerFragmentDecoder stores its value in id.
	 */
	private String KEY_CUSTOMER_TER_ID="ter_id";
	private String KEY_CUSTOMER_TER_NAME="ter_name";
	private String KEY_CUSTOMER_TER_PHONE="ter_phone";
	private String KEY_CUSTOMER_TER_QQ="ter_qq";
	private String KEY_CUSTOMER_TER_LEGAL="ter_legal";
	private String KEY_CUSTOMER_TER_FAX="ter_fax";
	private String KEY_CUSTOMER_TER_MAIL="ter_mail";
	private String KEY_CUSTOMER_TER_TEL="ter_tel";
	private String KEY_CUSTOMER_TER_ADDRESS="ter_address";
	private String KEY_CUSTOMER_CREATE_USER="create_user";
	private String KEY_CUSTOMER_CREATE_DATE="create_date";
	private String KEY_CUSTOMER_REMARK="REMARK";
	private String KEY_CUSTOMER_TER_USER_NAME="ter_user_name";
	private String KEY_CUSTOMER_USER_ID="user_id";
	private String KEY_CUSTOMER_IMG_HEADER="img_header";
	private String KEY_CUSTOMER_AUTHENTICATION_IMG="authentication_img";
	private String KEY_CUSTOMER_TER_AUTHENTICATION="ter_authentication";
	private String KEY_CUSTOMER_PROV_CODE="prov_code";
	private String KEY_CUSTOMER_PROV_NAME="prov_name";
	private String KEY_CUSTOMER_CITY_CODE="city_code";
	private String KEY_CUSTOMER_CITY_NAME="city_name";
	private String KEY_CUSTOMER_DIS_CODE="dis_code";
	private String KEY_CUSTOMER_DIS_NAME="dis_name";
	private String KEY_CUSTOMER_PARTNER="partner";
	private String KEY_CUSTOMER_O_NUM="o_num";
	private String KEY_CUSTOMER_L_DATE="l_date";
	private String KEY_CUSTOMER_FEE="fee";
	private String KEY_CUSTOMER_LAST_SEND="last_send";

	/**
	 * Fills this object from one JSON customer record, and a null argument leaves the object
	 * unchanged. Every value is read into a local before any is stored, and the stores then go
	 * through the setters in field order.
	 */
	public void jsonDecoder(JSONObject dataSetContent){
		if(dataSetContent!=null){
			// optString gives an empty string for a missing key, so absent strings reach the
			// checks below as "".
			String id=dataSetContent.optString(KEY_CUSTOMER_ID).toString();
			String ter_name=dataSetContent.optString(KEY_CUSTOMER_TER_NAME).toString();
			String ter_phone=dataSetContent.optString(KEY_CUSTOMER_TER_PHONE).toString();
			String ter_qq=dataSetContent.optString(KEY_CUSTOMER_TER_QQ).toString();
			String ter_legal=dataSetContent.optString(KEY_CUSTOMER_TER_LEGAL).toString();
			String ter_fax=dataSetContent.optString(KEY_CUSTOMER_TER_FAX).toString();
			String ter_mail=dataSetContent.optString(KEY_CUSTOMER_TER_MAIL).toString();
			String ter_tel=dataSetContent.optString(KEY_CUSTOMER_TER_TEL).toString();
			String ter_address=dataSetContent.optString(KEY_CUSTOMER_TER_ADDRESS).toString();
			String create_user=dataSetContent.optString(KEY_CUSTOMER_CREATE_USER).toString();
			String create_date=dataSetContent.optString(KEY_CUSTOMER_CREATE_DATE).toString();
			String REMARK=dataSetContent.optString(KEY_CUSTOMER_REMARK).toString();
	
			String ter_user_name=dataSetContent.optString(KEY_CUSTOMER_TER_USER_NAME).toString();
			String user_id=dataSetContent.optString(KEY_CUSTOMER_USER_ID).toString();
			String img_header=dataSetContent.optString(KEY_CUSTOMER_IMG_HEADER).toString();
			String authentication_img=dataSetContent.optString(KEY_CUSTOMER_AUTHENTICATION_IMG).toString();
			String ter_authentication=dataSetContent.optString(KEY_CUSTOMER_TER_AUTHENTICATION).toString();
			String prov_code=dataSetContent.optString(KEY_CUSTOMER_PROV_CODE).toString();
			String prov_name=dataSetContent.optString(KEY_CUSTOMER_PROV_NAME).toString();
			String city_code=dataSetContent.optString(KEY_CUSTOMER_CITY_CODE).toString();
			String city_name=dataSetContent.optString(KEY_CUSTOMER_CITY_NAME).toString();
			String dis_code=dataSetContent.optString(KEY_CUSTOMER_DIS_CODE).toString();
			String dis_name=dataSetContent.optString(KEY_CUSTOMER_DIS_NAME).toString();
			String partner=dataSetContent.optString(KEY_CUSTOMER_PARTNER).toString();
			// optInt yields 0 when the key is missing or its value cannot be read as a number. For
			// example, a record without fee gives fee 0.
			int o_num=dataSetContent.optInt(KEY_CUSTOMER_O_NUM);
			String l_date=dataSetContent.optString(KEY_CUSTOMER_L_DATE).toString();
			int fee=dataSetContent.optInt(KEY_CUSTOMER_FEE);
			String last_send=dataSetContent.optString(KEY_CUSTOMER_LAST_SEND).toString();

			
			// A string is stored only when it is neither empty nor the text null, so a field keeps
			// its previous value when its key is absent. For example, an object holding ter_name
			// "A" that is decoded from {"id":"7"} gets id "7" and keeps ter_name "A".
			if(!id.equals("")&&!id.equals("null")){
				setId(id);
			}
			if(!ter_name.equals("")&&!ter_name.equals("null")){
				setTer_name(ter_name);
			}
			if(!ter_phone.equals("")&&!ter_phone.equals("null")){
				setTer_phone(ter_phone);
			}
			if(!ter_qq.equals("")&&!ter_qq.equals("null")){
				setTer_qq(ter_qq);
			}
			if(!ter_legal.equals("")&&!ter_legal.equals("null")){
				setTer_legal(ter_legal);
			}
			if(!ter_fax.equals("")&&!ter_fax.equals("null")){
				setTer_fax(ter_fax);
			}
			if(!ter_mail.equals("")&&!ter_mail.equals("null")){
				setTer_mail(ter_mail);
			}
			if(!ter_tel.equals("")&&!ter_tel.equals("null")){
				setTer_tel(ter_tel);
			}
			if(!ter_address.equals("")&&!ter_address.equals("null")){
				setTer_address(ter_address);
			}
			if(!create_user.equals("")&&!create_user.equals("null")){
				setCreate_user(create_user);
			}
			if(!create_date.equals("")&&!create_date.equals("null")){
				setCreate_date(create_date);
			}
			if(!REMARK.equals("")&&!REMARK.equals("null")){
				setREMARK(REMARK);
			}
			if(!ter_user_name.equals("")&&!ter_user_name.equals("null")){
				setTer_user_name(ter_user_name);
			}
			if(!user_id.equals("")&&!user_id.equals("null")){
				setUser_id(user_id);
			}
			if(!img_header.equals("")&&!img_header.equals("null")){
				setImg_header(img_header);
			}
			if(!authentication_img.equals("")&&!authentication_img.equals("null")){
				setAuthentication_img(authentication_img);
			}
			if(!ter_authentication.equals("")&&!ter_authentication.equals("null")){
				setTer_authentication(ter_authentication);
			}
			if(!prov_code.equals("")&&!prov_code.equals("null")){
				setProv_code(prov_code);
			}
			if(!prov_name.equals("")&&!prov_name.equals("null")){
				setProv_name(prov_name);
			}
			if(!city_code.equals("")&&!city_code.equals("null")){
				setCity_code(city_code);
			}
			if(!city_name.equals("")&&!city_name.equals("null")){
				setCity_name(city_name);
			}
			if(!dis_code.equals("")&&!dis_code.equals("null")){
				setDis_code(dis_code);
			}
			if(!dis_name.equals("")&&!dis_name.equals("null")){
				setDis_name(dis_name);
			}
			if(!partner.equals("")&&!partner.equals("null")){
				setPartner(partner);
			}
			// o_num is stored without a check, so an absent key resets an earlier count to 0. For
			// example, o_num 3 decoded from a record without o_num ends at 0; fee below behaves
			// the same way.
			setO_num(o_num);
			if(!l_date.equals("")&&!l_date.equals("null")){
				setL_date(l_date);
			}
			setFee(fee);
			// last_send is stored without the empty/null check. A missing key overwrites any
			// earlier value with "", and a value whose text is null is kept as those four
			// characters.
			setLast_send(last_send);
		
		}
	}
	/**
	 * Decodes the same way as jsonDecoder, but for records that carry the customer id under ter_id
	 * rather than id. It also guards last_send like the other strings, so an absent last_send
	 * keeps its earlier value here.
	 */
	public void jsonCustomerFragmentDecoder(JSONObject dataSetContent){
		if(dataSetContent!=null){
			// The id field is taken from the ter_id key, so a record that has only id and no
			// ter_id leaves the id field unchanged.
			String id=dataSetContent.optString(KEY_CUSTOMER_TER_ID)
					.toString();
			String ter_name=dataSetContent.optString(KEY_CUSTOMER_TER_NAME)
					.toString();
			String ter_phone=dataSetContent
					.optString(KEY_CUSTOMER_TER_PHONE).toString();
			String ter_qq=dataSetContent.optString(KEY_CUSTOMER_TER_QQ)
					.toString();
			String ter_legal=dataSetContent
					.optString(KEY_CUSTOMER_TER_LEGAL).toString();
			String ter_fax=dataSetContent.optString(KEY_CUSTOMER_TER_FAX)
					.toString();
			String ter_mail=dataSetContent
					.optString(KEY_CUSTOMER_TER_MAIL).toString();
			String ter_tel=dataSetContent.optString(KEY_CUSTOMER_TER_TEL)
					.toString();
			String ter_address=dataSetContent
					.optString(KEY_CUSTOMER_TER_ADDRESS).toString();
			String create_user=dataSetContent
					.optString(KEY_CUSTOMER_CREATE_USER).toString();
			String create_date=dataSetContent
					.optString(KEY_CUSTOMER_CREATE_DATE).toString();
			String REMARK=dataSetContent.optString(KEY_CUSTOMER_REMARK)
					.toString();

			String ter_user_name=dataSetContent
					.optString(KEY_CUSTOMER_TER_USER_NAME).toString();
			String user_id=dataSetContent.optString(KEY_CUSTOMER_USER_ID)
					.toString();
			String img_header=dataSetContent
					.optString(KEY_CUSTOMER_IMG_HEADER).toString();
			String authentication_img=dataSetContent
					.optString(KEY_CUSTOMER_AUTHENTICATION_IMG).toString();
			String ter_authentication=dataSetContent
					.optString(KEY_CUSTOMER_TER_AUTHENTICATION).toString();
			String prov_code=dataSetContent
					.optString(KEY_CUSTOMER_PROV_CODE).toString();
			String prov_name=dataSetContent
					.optString(KEY_CUSTOMER_PROV_NAME).toString();
			String city_code=dataSetContent
					.optString(KEY_CUSTOMER_CITY_CODE).toString();
			String city_name=dataSetContent
					.optString(KEY_CUSTOMER_CITY_NAME).toString();
			String dis_code=dataSetContent
					.optString(KEY_CUSTOMER_DIS_CODE).toString();
			String dis_name=dataSetContent
					.optString(KEY_CUSTOMER_DIS_NAME).toString();
			String partner=dataSetContent
					.optString(KEY_CUSTOMER_PARTNER).toString();
			int o_num=dataSetContent.optInt(KEY_CUSTOMER_O_NUM);
			String l_date=dataSetContent
					.optString(KEY_CUSTOMER_L_DATE).toString();
			int fee=dataSetContent.optInt(KEY_CUSTOMER_FEE);
			String last_send=dataSetContent
					.optString(KEY_CUSTOMER_LAST_SEND).toString();

			// The same rule applies as in jsonDecoder: empty text or the text null never
			// overwrites a field.
			if (!id.equals("") && !id.equals("null")) {
				setId(id);
			}
			if (!ter_name.equals("") && !ter_name.equals("null")) {
				setTer_name(ter_name);
			}
			if (!ter_phone.equals("") && !ter_phone.equals("null")) {
				setTer_phone(ter_phone);
			}
			if (!ter_qq.equals("") && !ter_qq.equals("null")) {
				setTer_qq(ter_qq);
			}
			if (!ter_legal.equals("") && !ter_legal.equals("null")) {
				setTer_legal(ter_legal);
			}
			if (!ter_fax.equals("") && !ter_fax.equals("null")) {
				setTer_fax(ter_fax);
			}
			if (!ter_mail.equals("") && !ter_mail.equals("null")) {
				setTer_mail(ter_mail);
			}
			if (!ter_tel.equals("") && !ter_tel.equals("null")) {
				setTer_tel(ter_tel);
			}
			if (!ter_address.equals("") && !ter_address.equals("null")) {
				setTer_address(ter_address);
			}
			if (!create_user.equals("") && !create_user.equals("null")) {
				setCreate_user(create_user);
			}
			if (!create_date.equals("") && !create_date.equals("null")) {
				setCreate_date(create_date);
			}
			if (!REMARK.equals("") && !REMARK.equals("null")) {
				setREMARK(REMARK);
			}
			if (!ter_user_name.equals("") && !ter_user_name.equals("null")) {
				setTer_user_name(ter_user_name);
			}
			if (!user_id.equals("") && !user_id.equals("null")) {
				setUser_id(user_id);
			}
			if (!img_header.equals("") && !img_header.equals("null")) {
				setImg_header(img_header);
			}
			if (!authentication_img.equals("")
					&& !authentication_img.equals("null")) {
				setAuthentication_img(authentication_img);
			}
			if (!ter_authentication.equals("")
					&& !ter_authentication.equals("null")) {
				setTer_authentication(ter_authentication);
			}
			if (!prov_code.equals("") && !prov_code.equals("null")) {
				setProv_code(prov_code);
			}
			if (!prov_name.equals("") && !prov_name.equals("null")) {
				setProv_name(prov_name);
			}
			if (!city_code.equals("") && !city_code.equals("null")) {
				setCity_code(city_code);
			}
			if (!city_name.equals("") && !city_name.equals("null")) {
				setCity_name(city_name);
			}
			if (!dis_code.equals("") && !dis_code.equals("null")) {
				setDis_code(dis_code);
			}
			if (!dis_name.equals("") && !dis_name.equals("null")) {
				setDis_name(dis_name);
			}
			if (!partner.equals("") && !partner.equals("null")) {
				setPartner(partner);
			}
			// As in jsonDecoder, o_num and fee are overwritten even when absent, while l_date
			// between them keeps its earlier value unless the record supplies one.
			setO_num(o_num);
			if (!l_date.equals("") && !l_date.equals("null")) {
				setL_date(l_date);
			}
			setFee(fee);
			// Guarded here, so {"last_send":""} leaves the stored last_send as it was, whereas
			// jsonDecoder would clear it.
			if (!last_send.equals("") && !last_send.equals("null")) {
				setLast_send(last_send);
			}

		}
	}
	
	
	public String getId() {
		return id;
	}

	/**
	 * Setters store the argument as given, including null or empty strings; only the decoders
	 * filter out empty and null text.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getTer_name() {
		return ter_name;
	}

	public void setTer_name(String ter_name) {
		this.ter_name = ter_name;
	}

	public String getTer_phone() {
		return ter_phone;
	}

	public void setTer_phone(String ter_phone) {
		this.ter_phone = ter_phone;
	}

	public String getTer_qq() {
		return ter_qq;
	}

	public void setTer_qq(String ter_qq) {
		this.ter_qq = ter_qq;
	}

	public String getTer_legal() {
		return ter_legal;
	}

	public void setTer_legal(String ter_legal) {
		this.ter_legal = ter_legal;
	}

	public String getTer_fax() {
		return ter_fax;
	}

	public void setTer_fax(String ter_fax) {
		this.ter_fax = ter_fax;
	}

	public String getTer_mail() {
		return ter_mail;
	}

	public void setTer_mail(String ter_mail) {
		this.ter_mail = ter_mail;
	}

	public String getTer_tel() {
		return ter_tel;
	}

	public void setTer_tel(String ter_tel) {
		this.ter_tel = ter_tel;
	}

	public String getTer_address() {
		return ter_address;
	}

	public void setTer_address(String ter_address) {
		this.ter_address = ter_address;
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

	public String getREMARK() {
		return REMARK;
	}

	/**
	 * The parameter is spelled rEMARK, so the assignment reaches the REMARK field without this.
	 */
	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	public String getTer_user_name() {
		return ter_user_name;
	}

	public void setTer_user_name(String ter_user_name) {
		this.ter_user_name = ter_user_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getImg_header() {
		return img_header;
	}

	public void setImg_header(String img_header) {
		this.img_header = img_header;
	}

	public String getAuthentication_img() {
		return authentication_img;
	}

	public void setAuthentication_img(String authentication_img) {
		this.authentication_img = authentication_img;
	}

	public String getTer_authentication() {
		return ter_authentication;
	}

	public void setTer_authentication(String ter_authentication) {
		this.ter_authentication = ter_authentication;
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

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public int getO_num() {
		return o_num;
	}

	/**
	 * Both decoders call this on every decode, unlike the guarded string setters, so a decode
	 * always replaces the stored count.
	 */
	public void setO_num(int o_num) {
		this.o_num = o_num;
	}

	public String getL_date() {
		return l_date;
	}

	public void setL_date(String l_date) {
		this.l_date = l_date;
	}

	public int getFee() {
		return fee;
	}

	/**
	 * Both decoders call this on every decode with optInt's result, so a record without fee sets
	 * it back to 0.
	 */
	public void setFee(int fee) {
		this.fee = fee;
	}

	public String getLast_send() {
		return last_send;
	}

	/**
	 * jsonDecoder calls this unconditionally, while jsonCustomerFragmentDecoder calls it only for
	 * text that is neither empty nor null.
	 */
	public void setLast_send(String last_send) {
		this.last_send = last_send;
	}

	
	
}
