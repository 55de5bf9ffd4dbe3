/*
 * Tests the data statistics screen, which has four tabs. Each tab draws a line chart over 7 or 30
 * days. orders() first replaces store s1's orders with three made ones, so each tab's series can
 * be worked out by hand. A second test recreates the activity and checks that every restored
 * fragment still loads its chart.
 */
package com.galdarix.frozenmallselling.home;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.DataStatisticsActivity;
import com.galdarix.frozenmallselling.activity.distributor.DataStatisticsFragment;
import com.galdarix.frozenmallselling.chart.LineView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataStatisticsActivityTest extends HomeTestBase {

	/** Gives store s1 just three orders: today, 2 and 10 days ago. */
	private static void orders() throws Exception {
		// table gives the order list to edit in place before signIn and the screen's first
		// request.
		List<Map<String, Object>> orders = table("orders");
		// An explicit iterator is used so that rows can be removed while the list is walked.
		for (Iterator<Map<String, Object>> it = orders.iterator(); it.hasNext();) {
			if ("s1".equals(it.next().get("sup_id"))) {
				it.remove();
			}
		}
		// The columns are days ago, fee, discount and platform_discount. Ten days ago falls inside
		// the 30-day chart but outside the 7-day one.
		String[][] made = {{"0", "100", "5", "0"}, {"2", "50", "0", "10"}, {"10", "30", "5", "0"}};
		for (String[] m : made) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(m[0]));
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("id", "x" + m[0]);
			o.put("sup_id", "s1");
			o.put("status", "1");
			// Only the date comes from the calendar, and the time is fixed at 09:00:00. Each order
			// therefore lands on the day that is that many days before today.
			o.put("create_date", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 09:00:00");
			o.put("fee", m[1]);
			o.put("discount", m[2]);
			o.put("platform_discount", m[3]);
			orders.add(o);
		}
	}

	/**
	 * Builds a seven-day series, oldest first. Index 4 is two days ago and index 6 is today, and
	 * every other day is zero.
	 */
	private static List<Double> week(double twoDaysAgo, double today) {
		return Arrays.asList(0.0, 0.0, 0.0, 0.0, twoDaysAgo, 0.0, today);
	}

	@Test
	public void eachTabDrawsTheServersCountsFor7And30Days() throws Exception {
		orders();
		signIn("u1", "s1", "2");
		final DataStatisticsActivity a = Robolectric.buildActivity(DataStatisticsActivity.class).setup().get();
		waitFor(() -> "鲜冻批发行".equals(text(a, R.id.store_name)));
		int[] tabs = {R.id.radio_tab1, R.id.radio_tab2, R.id.radio_tab3, R.id.radio_tab4};
		// The per-tab values follow from the orders. Tab 1 counts orders, which gives 1 and 1. Tab
		// 2 sums fees, which gives 50 and 100. Tab 3 counts orders with a discount, so today's 5
		// gives 1. Tab 4 counts orders with a platform discount, so two days ago gives 1.
		List<List<Double>> weeks = Arrays.asList(week(1, 1), week(50, 100), week(0, 1), week(1, 0));
		double[] tenDaysAgo = {1, 30, 1, 0};
		for (int i = 0; i < 4; i++) {
			((RadioButton) a.findViewById(tabs[i])).performClick();
			// Running the main looper commits the tab's fragment before its view is read.
			shadowOf(Looper.getMainLooper()).idle();
			DataStatisticsFragment f = (DataStatisticsFragment) a.fragments.get(i);
			final LineView line = (LineView) f.fragmentView.findViewById(R.id.report_line_view);
			waitFor(() -> chart(line).size() == 7);
			assertEquals(weeks.get(i), new ArrayList<Double>(chart(line)));
			f.fragmentView.findViewById(R.id.report_thirty_days).performClick();
			assertEquals(a.getString(R.string.show_month), text(f.fragmentView, R.id.report_hit));
			waitFor(() -> chart(line).size() == 30);
			// The last seven points of the 30-day series must equal the week series.
			assertEquals(weeks.get(i), new ArrayList<Double>(chart(line).subList(23, 30)));
			// Index 19 is 29 minus 10, the day ten days ago. Its values follow the same rules as
			// above: 1 order, a fee of 30, 1 discounted order and no platform discount.
			assertEquals(tenDaysAgo[i], chart(line).get(19), 0.001);
		}
	}

	@Test
	public void recreatedReportsLoadTheStoresCounts() throws Exception {
		orders();
		signIn("u1", "s1", "2");
		ActivityController<DataStatisticsActivity> c = Robolectric.buildActivity(DataStatisticsActivity.class).setup();
		c.recreate();
		// After recreate every fragment restored by the manager must load on its own and show the
		// first tab's counts.
		for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
			final LineView line = (LineView) ((DataStatisticsFragment) f).fragmentView.findViewById(R.id.report_line_view);
			waitFor(() -> chart(line).size() == 7);
			assertEquals(week(1, 1), new ArrayList<Double>(chart(line)));
		}
	}
}
