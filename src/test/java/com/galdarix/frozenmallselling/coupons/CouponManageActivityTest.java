/*
 * Drives CouponManageActivity against the server's seeded coupons for store s1: three in the first
 * tab and one in the second. Each test signs in, starts the activity and waits on the fragments'
 * totals, which change only after a server reply, before it touches rows or dialogs. Dialogs are
 * reached through ShadowDialog's latest one, so the order in which they open matters.
 */
package com.galdarix.frozenmallselling.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galdarix.frozenmallselling.AppTestBase;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.CouponFragment;
import com.galdarix.frozenmallselling.activity.distributor.CouponManageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CouponManageActivityTest extends AppTestBase {

	private CouponManageActivity open() throws Exception {
		signIn("u1", "s1", "2");
		CouponManageActivity a = Robolectric.buildActivity(CouponManageActivity.class).setup().get();
		// Waiting until total is 3 ensures the first tab's reply has arrived before any row is
		// read.
		waitFor(() -> tab(a, 0).total == 3);
		return a;
	}

	private static CouponFragment tab(CouponManageActivity a, int i) {
		// Reads the activity's fragments list and the fragment's fields directly. Index 0 is the
		// first tab and 1 the second.
		return (CouponFragment) a.fragments.get(i);
	}

	private static View row(CouponManageActivity a, int tab, int i) {
		// getView with no convertView and no parent builds a fresh row on each call, so it shows
		// the adapter's current data, not a laid-out list.
		return tab(a, tab).couponAdapter.getView(i, null, null);
	}

	private static View find(int id) {
		// Always the latest dialog. Once another dialog opens, ids of the earlier one are no
		// longer reachable here.
		return ShadowDialog.getLatestDialog().getWindow().findViewById(id);
	}

	/** Clicks v until it opens a new dialog (the brand list may still be loading). */
	private static void openFrom(final View v) throws Exception {
		final Dialog before = ShadowDialog.getLatestDialog();
		waitFor(() -> {
			// The click repeats each round until a dialog other than the one from before appears.
			// Comparing by identity detects the new one.
			v.performClick();
			return ShadowDialog.getLatestDialog() != before;
		});
	}

	/** Picks the day today + days in the date field's picker. */
	private static void pickDate(View field, int days) throws Exception {
		openFrom(field);
		Calendar c = Calendar.getInstance();
		// days may be negative. The value -1 gives yesterday, which the refused-start test uses.
		c.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) find(R.id.datePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		find(R.id.dialog_sure).performClick();
	}

	/** Opens the add form of the type (0 or 1) from the title bar; returns its dialog. */
	private static Dialog form(CouponManageActivity a, int type) {
		a.findViewById(R.id.righttv).performClick();
		// The title-bar button opens a chooser, and its two entries pick which form type opens.
		find(type == 0 ? R.id.add_coupon_rollcollar : R.id.add_coupon_increasevolume).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void listsBothTypesWithExpiredMarked() throws Exception {
		CouponManageActivity a = open();
		View first = row(a, 0, 0);
		assertEquals("满200送三全水饺一袋", text(first, R.id.item_coupon_name));
		assertEquals("三全水饺一袋", text(first, R.id.item_coupon_price));
		assertEquals(View.GONE, first.findViewById(R.id.item_coupon_btn).getVisibility());
		View expired = row(a, 0, 2);
		assertEquals("2017-01-01至2017-02-28", text(expired, R.id.item_coupon_date));
		// The seeded dates of this row lie in the past, so its background drawable carries the
		// gray text color instead of the normal one.
		assertEquals(a.getResources().getColor(R.color.gray_tv_color),
				((GradientDrawable) expired.findViewById(R.id.coupon_lv).getBackground()).getColor().getDefaultColor());

		a.findViewById(R.id.radio_tab2).performClick();
		// Both the total and the adapter's row count are awaited before a row is built.
		waitFor(() -> tab(a, 1).total == 1 && tab(a, 1).couponAdapter.getCount() == 1);
		View claim = row(a, 1, 0);
		// The threshold shows with two decimals ("500.00") while the price in the same row shows
		// one ("30.0").
		assertEquals("满500.00元领取", text(claim, R.id.item_coupon_btn));
		assertEquals("￥30.0", text(claim, R.id.item_coupon_price));
	}

	@Test
	public void deletesOnLongPress() throws Exception {
		CouponManageActivity a = open();
		// The long press goes on the row's coupon_lv view. The sure button of the confirm dialog
		// then sends the delete.
		row(a, 0, 1).findViewById(R.id.coupon_lv).performLongClick();
		find(R.id.dialog_sure).performClick();
		// The rows that remain are the seeded first and third, in their old order, so the second
		// seeded coupon is the one removed.
		waitFor(() -> tab(a, 0).total == 2 && told(a.getString(R.string.delete_coupon_success)));
		assertEquals("满200送三全水饺一袋", text(row(a, 0, 0), R.id.item_coupon_name));
		assertEquals("满50减5", text(row(a, 0, 1), R.id.item_coupon_name));
	}

	@Test
	public void addsACouponOfEachType() throws Exception {
		CouponManageActivity a = open();
		Dialog d = form(a, 0);
		// The type chooser is opened through openFrom's retry, and its third radio entry is
		// checked. The description asserted below names that entry.
		openFrom(d.findViewById(R.id.add_coupon_type));
		((RadioButton) ((RadioGroup) find(R.id.coupon_type_list)).getChildAt(2)).setChecked(true);
		find(R.id.dialog_sure).performClick();
		pickDate(d.findViewById(R.id.add_coupon_start_date), 0);
		pickDate(d.findViewById(R.id.add_coupon_end_date), 30);
		((EditText) d.findViewById(R.id.add_coupon_money)).setText("100");
		((EditText) d.findViewById(R.id.add_coupon_five)).setText("15");
		d.findViewById(R.id.dialog_sure).performClick();
		// A successful add raises the first tab's total from 3 to 4 and puts the new coupon in the
		// first row.
		waitFor(() -> tab(a, 0).total == 4);
		View added = row(a, 0, 0);
		assertEquals("满100减15", text(added, R.id.item_coupon_name));
		assertEquals(a.getString(R.string.coupon_order_context, "思念"), text(added, R.id.item_coupon_describe));

		a.findViewById(R.id.radio_tab2).performClick();
		waitFor(() -> tab(a, 1).total == 1);
		d = form(a, 1);
		// Start is tomorrow here, which the form accepts. The test below shows that a start before
		// today is refused.
		pickDate(d.findViewById(R.id.add_coupon_start_date), 1);
		pickDate(d.findViewById(R.id.add_coupon_end_date), 60);
		((EditText) d.findViewById(R.id.add_coupon_money)).setText("200");
		((RadioGroup) d.findViewById(R.id.radio_tab1).getParent()).getChildAt(1).performClick();
		((EditText) d.findViewById(R.id.add_coupon_five)).setText("一箱汤圆");
		((EditText) d.findViewById(R.id.add_coupon_full)).setText("400");
		d.findViewById(R.id.dialog_sure).performClick();
		waitFor(() -> tab(a, 1).total == 2);
		added = row(a, 1, 0);
		assertEquals("满200送一箱汤圆", text(added, R.id.item_coupon_name));
		assertEquals("满400.00元领取", text(added, R.id.item_coupon_btn));
		// With no entry picked, the description uses the "all" string.
		assertEquals(a.getString(R.string.coupon_order_context, a.getString(R.string.all)), text(added, R.id.item_coupon_describe));
	}

	@Test
	public void missingDateIsToldAndPastStartIsRefused() throws Exception {
		CouponManageActivity a = open();
		Dialog d = form(a, 0);
		// Submitting an empty form stops at the start date, the first missing field, and leaves
		// the dialog open.
		d.findViewById(R.id.dialog_sure).performClick();
		assertTrue(told(a.getString(R.string.input_add_coupon_start_date)));
		assertTrue(d.isShowing());

		pickDate(d.findViewById(R.id.add_coupon_start_date), -1);
		pickDate(d.findViewById(R.id.add_coupon_end_date), 10);
		((EditText) d.findViewById(R.id.add_coupon_money)).setText("100");
		((EditText) d.findViewById(R.id.add_coupon_five)).setText("10");
		d.findViewById(R.id.dialog_sure).performClick();
		// The refusal is awaited because it may follow a round trip. The total stays at the seeded
		// 3.
		waitFor(() -> told(a.getString(R.string.add_coupon_time_fail)));
		assertEquals(3, tab(a, 0).total);
	}

	@Test
	public void sixCouponsRefuseTheAdd() throws Exception {
		// Three extra coupons are posted straight to the server before the activity starts, which
		// brings store s1's first tab from 3 to 6.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (int i = 0; i < 3; i++) {
			new OkHttpClient().newCall(new Request.Builder()
					.url(System.getProperty("mall.server") + "activeDiscountController.do?saveOrUpdate")
					.post(new FormBody.Builder().add("supId", "s1").add("serviceType", "01").add("activeType", "01")
							.add("terPartnerId", "").add("startTime", today).add("endTime", today)
							.add("serviceLine", "100").add("reliefLine", "5").build())
					.build()).execute().close();
		}
		signIn("u1", "s1", "2");
		CouponManageActivity a = Robolectric.buildActivity(CouponManageActivity.class).setup().get();
		waitFor(() -> tab(a, 0).total == 6);
		// With six coupons the title-bar button shows add_coupon_num_hit instead of the type
		// chooser, so the latest dialog has no add_coupon_rollcollar.
		a.findViewById(R.id.righttv).performClick();
		assertTrue(told(a.getString(R.string.add_coupon_num_hit)));
		assertEquals(null, ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.add_coupon_rollcollar));
	}

	@Test
	public void recreatedTabsLoadTheStoresCoupons() throws Exception {
		signIn("u1", "s1", "2");
		ActivityController<CouponManageActivity> c = Robolectric.buildActivity(CouponManageActivity.class).setup();
		waitFor(() -> tab(c.get(), 0).total == 3);
		// recreate destroys and rebuilds the activity. Every fragment the fragment manager holds
		// afterwards is waited on, not only those in the activity's fragments list.
		c.recreate();
		final CouponManageActivity a = c.get();
		waitFor(() -> tab(a, 0).total == 3);
		for (final Fragment f : a.getSupportFragmentManager().getFragments()) {
			waitFor(() -> ((CouponFragment) f).total == 3);
		}
	}
}
