/*
 * Reads the test server's in-memory tables by reflection on its public db field, which maps a
 * table name to a list of rows, each a field-to-value map. row scans a table for the first match
 * and smsCode builds on it. loginCode posts a log-in straight to the server with its own
 * OkHttpClient, outside the app.
 */
package com.galdarix.frozenmallselling.user;

import com.galdarix.frozenmallselling.AppTestBase;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** What the user-area tests share: the server's tables, a log-in by HTTP. */
public abstract class UserTestBase extends AppTestBase {

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> table(String name) throws Exception {
		Map<String, List<Map<String, Object>>> db =
				(Map<String, List<Map<String, Object>>>) server().getClass().getField("db").get(server());
		return db.get(name);
	}

	static Map<String, Object> row(String table, String field, String value) throws Exception {
		for (Map<String, Object> r : table(table)) {
			// String.valueOf lets a value that is not a String match its text form, and turns a
			// missing field into "null". The first match wins; no match gives null.
			if (value.equals(String.valueOf(r.get(field)))) {
				return r;
			}
		}
		return null;
	}

	/** The SMS code the server printed for the phone. */
	static String smsCode(String phone) throws Exception {
		Map<String, Object> r = row("sms", "phone", phone);
		return r == null ? null : (String) r.get("code");
	}

	/** The returnCode of a log-in straight to the server. */
	static int loginCode(String phone, String password) throws Exception {
		Request request = new Request.Builder().url(System.getProperty("mall.server") + "tSBaseUserController.do?applogin")
				.post(new FormBody.Builder().add("username", phone).add("password", password).build()).build();
		String body = new OkHttpClient().newCall(request).execute().body().string();
		// Throws a JSONException if the reply lacks attributes.returnCode, so a malformed reply
		// fails the test instead of returning a code.
		return new JSONObject(body).getJSONObject("attributes").getInt("returnCode");
	}
}
