/*
 * A group arrives either through Gson filling the public fields or through jsonDecoder. Its
 * members arrive through jsonGroupUser, which builds one CustomerInfo per array element. type
 * starts as "0", so a newly built group is unchecked.
 */
package com.galdarix.frozenmallselling.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A customer group (sales area). Filled by Gson (Category.myGroup) or by jsonDecoder. type is the
 * check mark of the area chooser ("1" checked, "0" not); rechoose "1" marks a group already used by
 * another price row, null when not.
 */
@SuppressWarnings("serial")
public class RegionInfo implements Serializable {
	public String id = "";
	public String group_name = "";
	public String type = "0";
	public String rechoose;
	// the group's members, from jsonGroupUser
	private List<CustomerInfo> groupUser = new ArrayList<CustomerInfo>();

	private static final String KEY_REGION_ID = "id";
	private static final String KEY_REGION_GROUP_NAME = "group_name";

	// Reads id and group_name; a missing, empty or null value keeps the field.
	public void jsonDecoder(JSONObject json) {
		if (json != null) {
			String id = json.optString(KEY_REGION_ID);
			String group_name = json.optString(KEY_REGION_GROUP_NAME);
			if (!id.equals("") && !id.equals("null")) {
				this.id = id;
			}
			if (!group_name.equals("") && !group_name.equals("null")) {
				this.group_name = group_name;
			}
		}
	}

	// Replaces the member list with the customers of the array.
	public void jsonGroupUser(JSONArray json) {
		// Cleared even when json is null, so a null array leaves the group with no members rather
		// than with its old ones.
		groupUser.clear();
		if (json != null) {
			for (int i = 0; i < json.length(); i++) {
				CustomerInfo customerInfo = new CustomerInfo();
				// optJSONObject gives null for an element that is not an object, and that null is
				// passed on. A CustomerInfo is added for every index either way, so the list is as
				// long as the array.
				customerInfo.jsonDecoder(json.optJSONObject(i));
				groupUser.add(customerInfo);
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getGroup_name() {
		return group_name;
	}
}
