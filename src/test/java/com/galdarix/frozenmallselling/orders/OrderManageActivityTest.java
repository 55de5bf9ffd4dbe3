/*
 * Robolectric tests of the order management screen in distributor mode, whose tabs each hold a
 * CustomerOrderFragment listing orders of one status. The tab helper taps a tab, then waits until
 * that fragment's adapter exists and holds the expected number of orders, because each fragment
 * loads its orders from the test server after it is shown. Tests check the counts per tab, the
 * row's opening of the details screen, refreshes that end, and shipping from a list.
 */
package com.galdarix.frozenmallselling.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.CustomerOrderDetailsActivity;
import com.galdarix.frozenmallselling.activity.distributor.CustomerOrderFragment;
import com.galdarix.frozenmallselling.activity.distributor.OrderManageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class OrderManageActivityTest extends OrdersTestSupport {

	private OrderManageActivity open() {
		signIn("u1", "s1", "2");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderManageActivity.class);
		intent.putExtra("type", "distributor");
		return Robolectric.buildActivity(OrderManageActivity.class, intent).setup().get();
	}

	/** Checks the tab and waits for its list of count orders. */
	private static List<View> tab(OrderManageActivity a, int index, int tabId, final int count) throws Exception {
		a.findViewById(tabId).performClick();
		// index is the fragment's position in a.fragments and must belong to the tab tapped, for
		// example index 2 with radio_tab3.
		final CustomerOrderFragment f = (CustomerOrderFragment) a.fragments.get(index);
		// The adapter stays null until the fragment's first reply, so it is checked before its
		// count.
		waitFor(() -> f.customerOrderAdapter != null && f.customerOrderAdapter.getItemCount() == count);
		return rows((RecyclerView) f.fragmentView.findViewById(R.id.test_recycler_view));
	}

	@Test
	public void tabsListOrdersByStatusAndRowOpensDetails() throws Exception {
		OrderManageActivity a = open();
		// The counts follow the test server's orders: 8 in all, 3 in the second tab, 2 in the
		// third and 3 in the fourth.
		tab(a, 0, R.id.radio_tab1, 8);
		assertEquals(3, tab(a, 1, R.id.radio_tab2, 3).size());
		tab(a, 3, R.id.radio_tab4, 3);
		List<View> waiting = tab(a, 2, R.id.radio_tab3, 2);
		assertEquals(a.getString(R.string.user_order_status_waitreceipt), text(waiting.get(0), R.id.item_order_state));
		// An order waiting for receipt shows its state text but hides the operation button.
		assertEquals(View.GONE, waiting.get(0).findViewById(R.id.item_order_oper).getVisibility());

		waiting.get(0).performClick();
		// Robolectric records started activities instead of launching them, so the intent is read
		// back to check its target and orderId.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CustomerOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("o4", next.getStringExtra("orderId"));
	}

	@Test
	public void failedOrEmptyRefreshEnds() throws Exception {
		OrderManageActivity a = open();
		tab(a, 0, R.id.radio_tab1, 8);
		View frame = ((CustomerOrderFragment) a.fragments.get(0)).fragmentView.findViewById(R.id.test_recycler_view_frame);
		// Each body answers the first tab's refresh; for both the missing body and the empty list
		// the pull must return.
		for (String body : new String[] {null, "{\"attributes\":{\"returnCode\":200,\"list\":[]}}"}) {
			answer("orderController.do?getOrderForSupUser", body);
			pull((PtrFrameLayout) frame);
		}
	}

	@Test
	public void shipsFromTheListIntoNextYearAndTheShownAgainTabListsIt() throws Exception {
		OrderManageActivity a = open();
		// The third tab is loaded first with its 2 orders, so the later visit shows whether the
		// shipped order joined it.
		tab(a, 2, R.id.radio_tab3, 2);
		List<View> rows = tab(a, 1, R.id.radio_tab2, 3);
		rows.get(1).findViewById(R.id.item_order_oper).performClick();
		CustomerOrderFragment f = (CustomerOrderFragment) a.fragments.get(1);
		// The picker is held by the fragment's adapter; a time in January next year is later than
		// now.
		f.customerOrderAdapter.pvTime.setTime(januaryNextYear());
		a.findViewById(R.id.btnSubmit).performClick();
		// The test waits first for the server to record status "2" for o2, then for the second
		// tab's list to drop the shipped order.
		waitFor(() -> "2".equals(serverStatus("o2")));
		waitFor(() -> f.customerOrderAdapter.getItemCount() == 2);
		// Revisiting the third tab must reload it and find 3 orders, the shipped one included.
		tab(a, 2, R.id.radio_tab3, 3);
	}
}
