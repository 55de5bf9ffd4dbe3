/*
 * Drives the customer details screen under Robolectric, after the inherited signIn as u1 of store
 * s1 with status 2. The first test reaches the screen the way a user does, by clicking a row in
 * the customer list. It then reuses the started intent, checks the two orders of customer t1 and
 * ships the waiting one. The second test opens the screen with a hand-built intent instead. It
 * then replaces the reply to the order request with failing bodies and pulls to refresh after each
 * one.
 */
package com.galdarix.frozenmallselling.customers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.CustomerDetailsActivity;
import com.galdarix.frozenmallselling.activity.distributor.CustomerManageActivity;
import com.galdarix.frozenmallselling.adapter.ListCustomerOrderAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;

public class CustomerDetailsActivityTest extends CustomersTestBase {

	@Test
	public void listsOneCustomersOrdersAndShipsFromARow() throws Exception {
		signIn("u1", "s1", "2");
		final CustomerManageActivity m = Robolectric.buildActivity(CustomerManageActivity.class).setup().get();
		// The list fills asynchronously, so the click must wait until all four customer rows are
		// bound.
		waitFor(() -> rows(m).size() == 4);
		// the last row by money is 张记烧烤 (t1)
		rows(m).get(3).findViewById(R.id.item_look_order).performClick();
		Intent intent = shadowOf(m).getNextStartedActivity();
		assertEquals(CustomerDetailsActivity.class.getName(), intent.getComponent().getClassName());

		// Building from the captured intent gives the details screen exactly the extras the list
		// put in it.
		final CustomerDetailsActivity a = Robolectric.buildActivity(CustomerDetailsActivity.class, intent).setup().get();
		assertEquals("张记烧烤", text(a.findViewById(android.R.id.content), R.id.titletv));
		// Customer t1 has two orders, so two rows are expected.
		waitFor(() -> rows(a).size() == 2);
		String buyer = a.getString(R.string.buyers) + "张记烧烤";
		assertEquals(Arrays.asList(buyer, buyer), texts(a, R.id.item_order_store));
		// newest first: o1 waits to ship, o5 was received
		assertEquals(View.VISIBLE, rows(a).get(0).findViewById(R.id.item_order_oper).getVisibility());
		assertEquals(View.GONE, rows(a).get(1).findViewById(R.id.item_order_oper).getVisibility());

		rows(a).get(0).findViewById(R.id.item_order_oper).performClick();
		// The time picker belongs to the private adapter field, so reflection is the only way to
		// set its time. One minute past now gives a time later than the present before btnSubmit
		// confirms it.
		Field f = CustomerDetailsActivity.class.getDeclaredField("adapter");
		f.setAccessible(true);
		((ListCustomerOrderAdapter) f.get(a)).pvTime.setTime(new Date(System.currentTimeMillis() + 60000));
		a.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> told(a.getString(R.string.send_product_success)));
		// The list reloads after shipping, so the test waits on the row count and the hidden
		// button together. Reading row 0 before that could see the stale bound view.
		waitFor(() -> rows(a).size() == 2
				&& rows(a).get(0).findViewById(R.id.item_order_oper).getVisibility() == View.GONE);
		assertEquals(a.getString(R.string.user_order_status_waitreceipt), text(rows(a).get(0), R.id.item_order_state));
	}

	@Test
	public void failedEmptyOrUnreadableRefreshEnds() throws Exception {
		signIn("u1", "s1", "2");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailsActivity.class)
				.putExtra("customerId", "t1").putExtra("customerName", "张记烧烤");
		final CustomerDetailsActivity a = Robolectric.buildActivity(CustomerDetailsActivity.class, intent).setup().get();
		waitFor(() -> rows(a).size() == 2);
		// The loop tries a missing reply, an empty list with code 200 and a body that is not JSON.
		// The test passes only if each pull returns, which is how it checks that every case ends
		// the refresh.
		for (String body : new String[] {null, "{\"attributes\":{\"returnCode\":200,\"list\":[]}}", "not json"}) {
			answer("orderController.do?myOrder", body);
			pull((PtrFrameLayout) a.findViewById(R.id.test_recycler_view_frame));
		}
	}
}
