/*
 * Tests the withdrawal screen for a bound account, with a balance of 456.00. Amounts over the
 * balance are refused before sending, and so are amounts with too many decimals. A valid 400 goes
 * through. A second 100 is refused by the server because only 56 remains. The account centre then
 * shows the new balance.
 */
package com.galdarix.frozenmallselling.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.AccountManageActivity;
import com.galdarix.frozenmallselling.activity.distributor.AccountWithdrawalsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountWithdrawalsActivityTest extends HomeTestBase {

	/**
	 * Types amount into the field and taps submit. The checks on the client show their toast at
	 * once.
	 */
	private void submit(AccountWithdrawalsActivity w, String amount) {
		((EditText) w.findViewById(R.id.withdraw_amount)).setText(amount);
		w.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void withdrawsWithinTheBalanceOnly() throws Exception {
		signIn("u1", "s1", "2");
		// as the account centre starts it for a bound account
		Intent intent = new Intent().putExtra("totalFee", "456.00").putExtra("aliusername", "王建国")
				.putExtra("aliuseraccount", "wjg@example.com");
		final AccountWithdrawalsActivity w = Robolectric.buildActivity(AccountWithdrawalsActivity.class, intent).setup().get();
		assertEquals("456.00" + w.getString(R.string.element), text(w, R.id.current_balance));
		// One cent over 456.00 is refused on the client with input_withdraw_right_amount3.
		submit(w, "456.01");
		assertEquals(w.getString(R.string.input_withdraw_right_amount3), toast());
		// Three decimal places are refused with a different message, input_withdraw_right_amount2.
		submit(w, "0.001");
		assertEquals(w.getString(R.string.input_withdraw_right_amount2), toast());
		submit(w, "400");
		final String ok = w.getString(R.string.withdraw_success);
		waitFor(() -> ok.equals(toast()));
		// the screen still shows the old balance; the server refuses what is now over it (251)
		submit(w, "100");
		final String low = w.getString(R.string.balance_noenough);
		waitFor(() -> low.equals(toast()));
		final AccountManageActivity a = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
		// 456.00 less the 400 withdrawn leaves 56.00.
		waitFor(() -> "56.00".equals(text(a, R.id.current_balance)));
	}
}
