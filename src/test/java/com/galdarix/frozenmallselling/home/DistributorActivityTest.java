/*
 * Tests the distributor home screen for three users. An approved store shows its name, balance,
 * number waiting to ship, chart and menu targets. An unaudited user sees the audit prompt. An
 * unknown user is sent to log in. Other tests cover the QR dialog and logging out. One checks that
 * the top-left button does nothing while the profile load has failed, and one that the first back
 * press only warns. home() signs in and returns once the screen has settled on content, on the
 * prompt or on finishing. next() clicks a view and returns the class of the activity that the
 * click started.
 */
package com.galdarix.frozenmallselling.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.AccountAuditActivity;
import com.galdarix.frozenmallselling.activity.LoginActivity;
import com.galdarix.frozenmallselling.activity.distributor.*;
import com.galdarix.frozenmallselling.chart.LineView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DistributorActivityTest extends HomeTestBase {

	/**
	 * Signs in with these ids and status and opens the home screen. It returns once the content or
	 * the no-content prompt is visible, or the activity is finishing.
	 */
	private DistributorActivity home(String user, String store, String status) throws Exception {
		signIn(user, store, status);
		final DistributorActivity a = Robolectric.buildActivity(DistributorActivity.class).setup().get();
		waitFor(() -> a.findViewById(R.id.lv_content).getVisibility() == View.VISIBLE
				|| a.findViewById(R.id.lv_nocontent).getVisibility() == View.VISIBLE || a.isFinishing());
		return a;
	}

	/**
	 * Clicks the view with this id and returns the class name of the activity it started. It
	 * throws if nothing was started.
	 */
	private String next(DistributorActivity a, int id) {
		a.findViewById(id).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		return i.getComponent().getClassName();
	}

	@Test
	public void approvedHomeShowsStoreBalanceChartAndRows() throws Exception {
		final DistributorActivity a = home("u1", "s1", "2");
		final LineView line = (LineView) a.findViewById(R.id.line_view);
		waitFor(() -> chart(line).size() == 7);
		assertEquals("鲜冻批发行", text(a, R.id.store_name));
		// paid orders 311 + 90 + 155 less the withdrawal of 100; o1, o2, o3 wait to ship
		assertEquals(a.getString(R.string.account_balance) + "456.00", text(a, R.id.store_account));
		assertEquals("3", text(a, R.id.beshipped_num));
		// The chart's last point, today, equals the balance of 456.
		assertEquals(456.0, chart(line).get(6), 0.001);
		assertEquals(BeshippedActivity.class.getName(), next(a, R.id.lv_beshipped));
		assertEquals(UploadProductActivity.class.getName(), next(a, R.id.lv_upload));
		assertEquals(CouponManageActivity.class.getName(), next(a, R.id.lv_coupon));
		a.findViewById(R.id.order_manage_lv).performClick();
		Intent orders = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderManageActivity.class.getName(), orders.getComponent().getClassName());
		// The order list is opened with type "distributor", so the same screen serves this role.
		assertEquals("distributor", orders.getStringExtra("type"));
		assertEquals(ProductManageActivity.class.getName(), next(a, R.id.product_manage_lv));
		assertEquals(StoreManageActivity.class.getName(), next(a, R.id.store_manage_lv));
		assertEquals(RegionManageActivity.class.getName(), next(a, R.id.region_manage_lv));
		assertEquals(CustomerManageActivity.class.getName(), next(a, R.id.customer_manage_lv));
		assertEquals(DataStatisticsActivity.class.getName(), next(a, R.id.data_statistics_lv));
		assertEquals(AccountManageActivity.class.getName(), next(a, R.id.account_lv));
		assertEquals(StoreDetailsActivity.class.getName(), next(a, R.id.lefttv));
	}

	@Test
	public void unauditedHomeShowsPromptAndOpensAudit() throws Exception {
		// Status "0" is an account that has not been audited, so the content area stays hidden.
		DistributorActivity a = home("u2", "s2", "0");
		assertEquals(View.GONE, a.findViewById(R.id.lv_content).getVisibility());
		assertEquals(a.getString(R.string.user_nocontent_title1), text(a, R.id.nocontent_title));
		assertEquals(AccountAuditActivity.class.getName(), next(a, R.id.lv_nocontent));
	}

	@Test
	public void unknownUserGoesToLogin() throws Exception {
		// An unknown user with empty store and status makes the screen finish and start the login
		// screen.
		DistributorActivity a = home("nobody", "", "");
		assertTrue(a.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void qrDialogShows() throws Exception {
		DistributorActivity a = home("u1", "s1", "2");
		// The right button shows a dialog whose image must have a drawable set.
		a.findViewById(R.id.rightbtn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d != null && d.isShowing());
		assertTrue(((ImageView) d.findViewById(R.id.dialog_img)).getDrawable() != null);
	}

	@Test
	public void logOutClearsUserAndReturnsToLogin() throws Exception {
		DistributorActivity a = home("u2", "s2", "0");
		a.findViewById(R.id.lefttv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		// The default "x" is returned only when the key is absent. Reading "" proves the logout
		// wrote userId as empty.
		assertEquals("", a.getSharedPreferences("user", 0).getString("userId", "x"));
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void topLeftButtonDoesNothingWhileTheProfileFailed() throws Exception {
		// The profile reply is removed before the screen opens, so the first load fails and
		// loading stays visible.
		answer("terminalBaseController.do?myInfo", null);
		signIn("u1", "s1", "2");
		final DistributorActivity a = Robolectric.buildActivity(DistributorActivity.class).setup().get();
		waitFor(() -> a.findViewById(R.id.loading).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.lefttv).performClick();
		// The left button opens the store details only once a profile has loaded, so here it
		// starts nothing and logs nothing out.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	@Test
	public void firstBackOnlyWarns() throws Exception {
		DistributorActivity a = home("u1", "s1", "2");
		// The first back press only shows the exit warning. A second press inside the window would
		// be needed to leave.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(a.getString(R.string.main_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// end the press's 3 s window at once, so that no later press in this JVM exits it
		final java.lang.reflect.Field alive = Class.forName(DistributorActivity.class.getName() + "$HideClick")
				.getField("sIsAlive");
		alive.setAccessible(true);
		// getInt(null) reads the static flag. The test waits until the press has set it to 1
		// before clearing it.
		waitFor(() -> alive.getInt(null) == 1);
		alive.setInt(null, 0);
	}
}
