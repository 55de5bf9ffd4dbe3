package com.galdarix.frozenmallselling.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.galdarix.frozenmallselling.AppTestBase;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.util.Constants;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

/** What the order screens' tests share: laying out a list, reading the server, the message dialog. */
abstract class OrdersTestSupport extends AppTestBase {

	/** The order's status as the server's order detail tells it. */
	static String serverStatus(String orderId) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mall.server")
				+ "orderController.do?orderDetail").openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(("orderId=" + orderId).getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return new JSONObject(body).getJSONObject("attributes").getJSONArray("list").getJSONObject(0).getString("status");
	}

	/** The text of the app's message dialog (PublicUtil.showToast) shown last. */
	static String lastMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		return ((TextView) d.getWindow().findViewById(R.id.toast_content)).getText().toString();
	}

	/**
	 * Lays the list out short, pulls it down, lets the delay before the request pass, scrolls the
	 * list before any reply and waits until the refresh has ended.
	 */
	static void pull(final PtrFrameLayout frame) throws Exception {
		RecyclerView list = (RecyclerView) frame.getChildAt(0);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100);
		frame.autoRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.DELAYMILLIS));
		list.scrollBy(0, 1000);
		waitFor(() -> !frame.isRefreshing());
	}

	/** 09:00 on the first of January next year: later than now, but in an earlier month most of the year. */
	static Date januaryNextYear() {
		Calendar c = Calendar.getInstance();
		c.set(c.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1, 9, 0, 0);
		return c.getTime();
	}
}
