/*
 * Robolectric tests of the order details screen, which is opened with an orderId extra. start only
 * builds the screen, while open also waits until the server's reply has filled in the order
 * number. The tests check the shown fields and remark dialog, the failure messages for bad
 * replies, and that an earlier ship time is refused without changing the server.
 */
package com.galdarix.frozenmallselling.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.CustomerOrderDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

public class CustomerOrderDetailsActivityTest extends OrdersTestSupport {

	private static CustomerOrderDetailsActivity start(String orderId) {
		signIn("u1", "s1", "2");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerOrderDetailsActivity.class);
		intent.putExtra("orderId", orderId);
		return Robolectric.buildActivity(CustomerOrderDetailsActivity.class, intent).setup().get();
	}

	private CustomerOrderDetailsActivity open(String orderId) throws Exception {
		final CustomerOrderDetailsActivity a = start(orderId);
		// The order number stays empty until the detail reply is applied, so a non-empty text
		// means the screen has loaded.
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_order_details_num).length() > 0);
		return a;
	}

	@Test
	public void showsOrderAndItsLongRemark() throws Exception {
		CustomerOrderDetailsActivity a = open("o1");
		View v = a.getWindow().getDecorView();
		// The expected texts are those of the test server's order o1, which has not been sent yet
		// and has two item rows.
		assertEquals("张记烧烤", text(v, R.id.tv_order_details_shop_name));
		assertEquals("258", text(v, R.id.tv_order_details_money));
		assertEquals(a.getString(R.string.order_details_notSend), text(v, R.id.tv_order_detils_send_time));
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.ll_order_details_list)).getChildCount());
		assertEquals("5.0", text(v, R.id.tv_order_details_pay_sub_money));
		assertEquals(a.getString(R.string.onclick_shipped), text(v, R.id.btn_order_details_evaluate));

		// Tapping the remark opens a dialog whose tv_remake view must show the same full text as
		// the remark field.
		a.findViewById(R.id.tv_order_details_remark).performClick();
		TextView remark = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_remake);
		assertEquals(text(v, R.id.tv_order_details_remark), remark.getText().toString());
	}

	@Test
	public void unreadableOrEmptyReplyShowsAFailure() throws Exception {
		// An unparseable body and an empty body must each end in the app's toast dialog with
		// order_commit_faile; the wait holds until that dialog has its toast_content view.
		for (String body : new String[] {"not json", ""}) {
			answer("orderController.do?orderDetail", body);
			CustomerOrderDetailsActivity a = start("o1");
			waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.toast_content) != null);
			assertEquals(a.getString(R.string.order_commit_faile), toast());
		}
		// A valid reply with an empty list gives a platform Toast with order_details_fails
		// instead.
		answer("orderController.do?orderDetail", "{\"attributes\":{\"returnCode\":200,\"list\":[]}}");
		CustomerOrderDetailsActivity a = start("o1");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(a.getString(R.string.order_details_fails), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesAnEarlierShipTime() throws Exception {
		CustomerOrderDetailsActivity a = open("o1");
		a.findViewById(R.id.btn_order_details_evaluate).performClick();
		// The chosen time is one hour before now.
		a.pvTime.setTime(new Date(System.currentTimeMillis() - 3600 * 1000L));
		a.findViewById(R.id.btnSubmit).performClick();
		assertEquals(a.getString(R.string.order_find), toast());
		// The server still reports status "1", so the refused time sent no ship request that took
		// effect.
		assertEquals("1", serverStatus("o1"));
	}
}
