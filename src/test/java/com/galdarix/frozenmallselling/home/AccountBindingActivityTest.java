/*
 * Tests binding a payout account from the account centre. The first Withdraw opens the binding
 * screen because no account is bound yet. After a bind, the binding screen opens the withdrawal
 * screen with the account's name and number. The next Withdraw then goes straight there. The
 * helper withdraw() opens the account centre, waits for the balance of 456.00, clicks Withdraw and
 * returns whichever intent gets started.
 */
package com.galdarix.frozenmallselling.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.AccountBindingActivity;
import com.galdarix.frozenmallselling.activity.distributor.AccountManageActivity;
import com.galdarix.frozenmallselling.activity.distributor.AccountWithdrawalsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountBindingActivityTest extends HomeTestBase {

	/** The screen the Withdraw button of the account centre opens. */
	private Intent withdraw() throws Exception {
		// The balance must load before the click, because the screen passes it on as totalFee.
		final AccountManageActivity a = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
		waitFor(() -> "456.00".equals(text(a, R.id.current_balance)));
		a.findViewById(R.id.righttv).performClick();
		// The start happens after an asynchronous lookup. peek waits for it without taking the
		// intent off the queue.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void bindsAnAccountThenWithdrawsToIt() throws Exception {
		signIn("u1", "s1", "2");
		Intent bind = withdraw();
		assertEquals(AccountBindingActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals("456.00", bind.getStringExtra("totalFee"));
		final AccountBindingActivity b = Robolectric.buildActivity(AccountBindingActivity.class, bind).setup().get();
		((EditText) b.findViewById(R.id.alipay_name)).setText("王建国");
		((EditText) b.findViewById(R.id.alipay_account)).setText("wjg@example.com");
		// A successful bind starts the withdrawal screen asynchronously, hence the peek loop.
		b.findViewById(R.id.btn_binding).performClick();
		waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
		Intent next = shadowOf(b).getNextStartedActivity();
		assertEquals(AccountWithdrawalsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("wjg@example.com", next.getStringExtra("aliuseraccount"));
		assertEquals("王建国", next.getStringExtra("aliusername"));
		// the account is kept: the next Withdraw goes straight to the withdrawal screen
		Intent again = withdraw();
		assertEquals(AccountWithdrawalsActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("wjg@example.com", again.getStringExtra("aliuseraccount"));
	}

	@Test
	public void emptyNameIsRefused() throws Exception {
		signIn("u1", "s1", "2");
		AccountBindingActivity b = Robolectric.buildActivity(AccountBindingActivity.class,
				new Intent().putExtra("totalFee", "456.00")).setup().get();
		((EditText) b.findViewById(R.id.alipay_account)).setText("wjg@example.com");
		// With the name empty, the check runs at once. It shows a toast and starts nothing.
		b.findViewById(R.id.btn_binding).performClick();
		assertEquals("支付宝用户名或账号不能为空", toast());
		assertEquals(null, shadowOf(b).getNextStartedActivity());
	}
}
