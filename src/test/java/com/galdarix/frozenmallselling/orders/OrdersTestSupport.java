/*
 * Helpers shared by the order screens' tests. serverStatus asks the test server for an order's
 * detail directly over HTTP and returns its status, so a test can check what was stored without
 * going through the app. januaryNextYear gives a ship time that is in the future.
 */
package com.galdarix.frozenmallselling.orders;

import com.galdarix.frozenmallselling.AppTestBase;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Scanner;

/** What the order screens' tests share: reading the server, a date next year. */
abstract class OrdersTestSupport extends AppTestBase {

	/** The order's status as the server's order detail tells it. */
	static String serverStatus(String orderId) throws Exception {
		// The base URL comes from the mall.server system property; the path is appended to it
		// directly.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mall.server")
				+ "orderController.do?orderDetail").openConnection();
		// setDoOutput turns the request into a POST that carries orderId as its body.
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(("orderId=" + orderId).getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		// The \A delimiter makes next() return the whole stream as one token; an empty body throws
		// NoSuchElementException.
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// An empty list or a missing field throws JSONException rather than returning null.
		return new JSONObject(body).getJSONObject("attributes").getJSONArray("list").getJSONObject(0).getString("status");
	}

	/** 09:00 on the first of January next year: later than now, but in an earlier month most of the year. */
	static Date januaryNextYear() {
		Calendar c = Calendar.getInstance();
		// The seconds are set to 0, but set leaves the milliseconds at their current value.
		c.set(c.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1, 9, 0, 0);
		return c.getTime();
	}
}
