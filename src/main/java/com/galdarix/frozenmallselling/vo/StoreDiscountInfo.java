/*
 * Holds one store discount record as seven text fields and fills them from a JSON object through
 * jsonDecoder. All fields start as empty strings. Each field is replaced only when its key yields
 * text that is neither empty nor "null", so getters return null only if a setter was given null.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;

import org.json.JSONObject;

public class StoreDiscountInfo implements Serializable {
    private String id = "";
    private String discount_name = "";
    /**
     * total_price and discount_price are kept as text. Nothing here parses them or compares one
     * with the other.
     */
    private String total_price = "";
    private String discount_price = "";
    /**
     * delete_flag is stored exactly as received, and this class does not filter records or act on
     * its value.
     */
    private String delete_flag = "";
    private String create_date = "";
    private String sup_id = "";
    /**
     * Each private key string is the JSON property read for the field of the matching name.
     * Changing one changes which property feeds that field.
     */
    private String KEY_STOREDISCOUNT_ID = "id";
    private String KEY_STOREDISCOUNT_DISCOUNT_NAME = "discount_name";
    private String KEY_STOREDISCOUNT_TOTAL_PRICE = "total_price";
    private String KEY_STOREDISCOUNT_DISCOUNT_PRICE = "discount_price";
    private String KEY_STOREDISCOUNT_DELETE_FLAG = "delete_flag";
    private String KEY_STOREDISCOUNT_CREATE_DATE = "create_date";
    private String KEY_STOREDISCOUNT_SUP_ID = "sup_id";

    /**
     * json数据解析成需要的对象
     */
    public void jsonDecoder(JSONObject jsonObject) {
        // A null object leaves every field at its current value.
        if (jsonObject != null) {
            // optString returns "" for a missing key, and the guards below treat that like a blank
            // value. A record without sup_id keeps the previous sup_id, which is "" on a fresh
            // instance.
            String id = jsonObject.optString(KEY_STOREDISCOUNT_ID);
            String discount_name = jsonObject.optString(KEY_STOREDISCOUNT_DISCOUNT_NAME);
            String total_price = jsonObject.optString(KEY_STOREDISCOUNT_TOTAL_PRICE);
            String discount_price = jsonObject.optString(KEY_STOREDISCOUNT_DISCOUNT_PRICE);
            String delete_flag = jsonObject.optString(KEY_STOREDISCOUNT_DELETE_FLAG);
            String create_date = jsonObject.optString(KEY_STOREDISCOUNT_CREATE_DATE);
            String sup_id = jsonObject.optString(KEY_STOREDISCOUNT_SUP_ID);

            // Each guard also rejects the text "null", the form a JSON null can take from
            // optString, so {"id":null} leaves id unchanged.
            if (id != null && !id.equals("") && !id.equals("null")) {
                this.setId(id);
            }

            if (discount_name != null && !discount_name.equals("") && !discount_name.equals("null")) {
                this.setDiscount_name(discount_name);
            }
            if (total_price != null && !total_price.equals("") && !total_price.equals("null")) {
                this.setTotal_price(total_price);
            }
            if (discount_price != null && !discount_price.equals("") && !discount_price.equals("null")) {
                this.setDiscount_price(discount_price);
            }
            if (delete_flag != null && !delete_flag.equals("") && !delete_flag.equals("null")) {
                this.setDelete_flag(delete_flag);
            }
            if (create_date != null && !create_date.equals("") && !create_date.equals("null")) {
                this.setCreate_date(create_date);
            }
            // sup_id follows the same rule. No field depends on another, so the order of these
            // checks does not change the result.
            if (sup_id != null && !sup_id.equals("") && !sup_id.equals("null")) {
                this.setSup_id(sup_id);
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiscount_name() {
        return discount_name;
    }

    public void setDiscount_name(String discount_name) {
        this.discount_name = discount_name;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getDelete_flag() {
        return delete_flag;
    }

    public void setDelete_flag(String delete_flag) {
        this.delete_flag = delete_flag;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getSup_id() {
        return sup_id;
    }

    public void setSup_id(String sup_id) {
        this.sup_id = sup_id;
    }
}
