/*
 * Tests the account centre. It checks the balance, that the Withdraw button is visible and the
 * records, newest first. It also checks that a failed refresh still stops the pull-to-refresh
 * spinner.
 */
package com.galdarix.frozenmallselling.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.AccountManageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class AccountManageActivityTest extends HomeTestBase {

	@Test
	public void showsBalanceAndRecordsNewestFirst() throws Exception {
		signIn("u1", "s1", "2");
		final AccountManageActivity a = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
		final RecyclerView rv = (RecyclerView) a.findViewById(R.id.test_recycler_view);
		// The records load asynchronously, so the count is polled before the checks.
		waitFor(() -> rv.getAdapter().getItemCount() > 0);
		assertEquals("456.00", text(a, R.id.current_balance));
		assertEquals(View.VISIBLE, a.findViewById(R.id.righttv).getVisibility());
		// the withdrawal of 12-08, then the incomes of orders o5, o6, o8
		assertEquals(4, rv.getAdapter().getItemCount());
		// Each row holds the amount, the label and the balance after the entry. Going down the
		// list, the balance rises by the earlier withdrawal of 100, from 456.00 to 556.00.
		String[][] rows = {{"-100.00", a.getString(R.string.withdrawals), "456.00"},
				{"+311.00", a.getString(R.string.account_order, "o5"), "556.00"}};
		for (int i = 0; i < rows.length; i++) {
			// The view holders are created and bound directly. That checks positions 0 and 1
			// whatever the screen height would let be laid out.
			RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
			rv.getAdapter().bindViewHolder(h, i);
			assertEquals(rows[i][0], text(h.itemView, R.id.item_operation_amount));
			assertEquals(rows[i][1], text(h.itemView, R.id.item_name));
			assertEquals(a.getString(R.string.account_fee, rows[i][2]), text(h.itemView, R.id.item_balance));
		}
	}

	@Test
	public void failedRefreshEndsTheRefresh() throws Exception {
		signIn("u1", "s1", "2");
		final AccountManageActivity a = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
		final RecyclerView rv = (RecyclerView) a.findViewById(R.id.test_recycler_view);
		waitFor(() -> rv.getAdapter().getItemCount() > 0);
		// A missing reply to findPayInfo makes the next refresh fail.
		answer("orderController.do?findPayInfo", null);
		PtrClassicFrameLayout ptr = (PtrClassicFrameLayout) a.findViewById(R.id.test_recycler_view_frame);
		ptr.autoRefresh();
		// The main looper is run one second ahead so that the refresh started by autoRefresh goes
		// out and fails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> a.getString(R.string.timeout).equals(toast()));
		// After the timeout toast the spinner must have stopped, or the list would stay stuck
		// refreshing.
		assertFalse(ptr.isRefreshing());
	}
}
