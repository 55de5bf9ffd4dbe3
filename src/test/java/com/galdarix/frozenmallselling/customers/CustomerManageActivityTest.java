/*
 * Tests the customer management screen, reached by signing in as u1 of store s1. The tests cover
 * its four rows, the sort buttons, the tab switch, recreation and failing refreshes. They also
 * cover the care button, which counts down two days after a send and is refused on the server
 * while the countdown runs. Most tests start from open(), which returns only after the first load
 * has bound four rows.
 */
package com.galdarix.frozenmallselling.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.CustomerListFragment;
import com.galdarix.frozenmallselling.activity.distributor.CustomerManageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class CustomerManageActivityTest extends CustomersTestBase {

	/**
	 * Signs in and opens the customer list, returning only when its four rows are bound.
	 */
	private CustomerManageActivity open() throws Exception {
		signIn("u1", "s1", "2");
		final CustomerManageActivity a = Robolectric.buildActivity(CustomerManageActivity.class).setup().get();
		waitFor(() -> rows(a).size() == 4);
		return a;
	}

	/**
	 * Clicks a sort button and polls until the name column equals the expected order exactly.
	 * Pressing the same button again reverses the direction, as the two deal_time calls show.
	 */
	private void sortsAs(final CustomerManageActivity a, int button, String... names) throws Exception {
		a.findViewById(button).performClick();
		final List<String> want = Arrays.asList(names);
		waitFor(() -> texts(a, R.id.item_name).equals(want));
	}

	@Test
	public void listsCustomersSortedByMoneyOrTimeBothWays() throws Exception {
		CustomerManageActivity a = open();
		// fee is the last order's amount: t3 140, t2 176, t4 220, t1 258
		assertEquals(Arrays.asList("李家饺子馆", "阿华火锅", "百味超市", "张记烧烤"), texts(a, R.id.item_name));
		assertEquals(Arrays.asList("成交2单", "成交2单", "成交2单", "成交2单"), texts(a, R.id.item_deal_order));
		// Row 3 is t1, which sorts last by money in the default order. Its fee of 258 is the
		// largest.
		assertEquals("最近下单：2026-12-13 09:20:00", text(rows(a).get(3), R.id.item_last_order_time));
		assertEquals("最近下单金额：￥258", text(rows(a).get(3), R.id.item_last_order_price));
		sortsAs(a, R.id.pay_money, "张记烧烤", "百味超市", "阿华火锅", "李家饺子馆");
		// deal time is the last order's date (最近下单): t1 12-13, t2 12-12, t3 12-11, t4 12-10
		sortsAs(a, R.id.deal_time, "张记烧烤", "阿华火锅", "李家饺子馆", "百味超市");
		// A second press of deal_time turns the order into oldest first.
		sortsAs(a, R.id.deal_time, "百味超市", "李家饺子馆", "阿华火锅", "张记烧烤");
		// the evaluation tab only shows
		a.findViewById(R.id.radio_tab2).performClick();
		// Index 1 of fragments is the evaluation tab. The wait checks that it replaced, not
		// joined, the list fragment.
		waitFor(() -> a.fragments.get(1).isVisible() && !a.fragments.get(0).isVisible());
	}

	@Test
	public void listsCustomersAgainAfterRotation() throws Exception {
		signIn("u1", "s1", "2");
		// recreate() destroys and rebuilds the activity as a rotation does. The list must then be
		// found in the rebuilt fragment's own view.
		final CustomerManageActivity a = Robolectric.buildActivity(CustomerManageActivity.class).setup().recreate().get();
		final View list = ((CustomerListFragment) a.fragments.get(0)).fragmentView.findViewById(R.id.test_recycler_view);
		waitFor(() -> rows((RecyclerView) list).size() == 4);
	}

	@Test
	public void failedOrUnreadableRefreshEnds() throws Exception {
		CustomerManageActivity a = open();
		for (String body : new String[] {null, "not json"}) {
			answer("supGroupController.do?getCustList", body);
			pull((PtrFrameLayout) a.findViewById(R.id.test_recycler_view_frame));
		}
	}

	@Test
	public void careCountsDownTwoDaysAndIsRefusedMeanwhile() throws Exception {
		final CustomerManageActivity a = open();
		// The row view is taken before the click. Row 0 is t3, the first row in the default order.
		final View send = rows(a).get(0).findViewById(R.id.item_send_center_tv);
		assertEquals(a.getString(R.string.customer_send_center), text(rows(a).get(0), R.id.item_send_center_tv));
		send.performClick();
		waitFor(() -> told(a.getString(R.string.send_care_success)));
		// two days less the seconds since the care was sent
		waitFor(() -> text(rows(a).get(0), R.id.item_send_center_tv).matches("1天23时59分\\d+秒|2天0时0分0秒"));
		// The row is read again because rebinding during the countdown may replace the view that
		// was clicked.
		View counting = rows(a).get(0).findViewById(R.id.item_send_center_tv);
		assertFalse(counting.isEnabled());
		// t2's last care was long ago: it may be sent again
		assertTrue(rows(a).get(1).findViewById(R.id.item_send_center_tv).isEnabled());
		// the server keeps the two-day rule too
		counting.performClick();
		waitFor(() -> told(a.getString(R.string.send_care_fail)));
	}
}
