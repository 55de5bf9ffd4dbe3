/*
 * Drives the map screens for tests. The helpers open the map from the audit form's area row, count
 * and tap rows of a screen's place list, and hand a finished screen's result back to the screen
 * that started it. picksAreaBySearch goes from the audit form to the map and then to the search
 * screen. It picks the first search hit and returns it to the map, which lists places around it.
 * It then picks the map's first row, checks the AddressInfo district code in the result, and
 * returns it to the audit form, whose area text must become the place's full address.
 */
package com.galdarix.frozenmallselling.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.AccountAuditActivity;
import com.galdarix.frozenmallselling.map.MapLocationActivity;
import com.galdarix.frozenmallselling.map.MapLocationSearchActivity;
import com.galdarix.frozenmallselling.vo.AddressInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapLocationActivityTest extends UserTestBase {

	/** Taps row i of a screen's place list as a user would. */
	static void tapRow(Activity a, int i) {
		RecyclerView rv = (RecyclerView) a.findViewById(R.id.test_recycler_view);
		// Creates and binds a holder for position i directly instead of looking for a laid-out
		// child, then clicks its item view.
		RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
		rv.getAdapter().bindViewHolder(h, i);
		h.itemView.performClick();
	}

	static int rows(Activity a) {
		// Reads the adapter's count, so it works whether or not the rows have been laid out.
		return ((RecyclerView) a.findViewById(R.id.test_recycler_view)).getAdapter().getItemCount();
	}

	/** Opens the map screen from the audit form's area row. */
	static MapLocationActivity openMap(AccountAuditActivity audit) {
		audit.findViewById(R.id.account_audit_area_lv).performClick();
		// peek leaves the pending request in place, so giveBack can later take that same request
		// and deliver the result to it.
		Intent intent = shadowOf(audit).peekNextStartedActivityForResult().intent;
		assertEquals(MapLocationActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MapLocationActivity.class, intent).setup().get();
	}

	/** Hands a finished screen's result back to the screen that started it. */
	static void giveBack(Activity from, Activity to) {
		// This takes, and so consumes, the caller's pending request. The screen must already have
		// called finish after setting its result.
		Intent request = shadowOf(to).getNextStartedActivityForResult().intent;
		assertTrue(from.isFinishing());
		// receiveResult hands the finished screen's result code and intent to the caller as an
		// activity result for that request.
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void picksAreaBySearch() throws Exception {
		signIn("u2", "s2", "0");
		AccountAuditActivity audit = Robolectric.buildActivity(AccountAuditActivity.class).setup().get();
		final MapLocationActivity map = openMap(audit);
		map.findViewById(R.id.search_btn).performClick();
		final MapLocationSearchActivity search = Robolectric.buildActivity(MapLocationSearchActivity.class,
				shadowOf(map).peekNextStartedActivityForResult().intent).setup().get();
		((EditText) search.findViewById(R.id.search_et)).setText("静安寺");
		waitFor(() -> rows(search) > 0);
		tapRow(search, 0);
		giveBack(search, map);
		// The map reloads its list around the chosen search place asynchronously, so the test
		// waits for rows before reading them.
		waitFor(() -> rows(map) > 0);
		assertEquals("静安寺水产店", ((TextView) map.findViewById(R.id.search_btn)).getText().toString());
		tapRow(map, 0);
		AddressInfo picked = (AddressInfo) shadowOf(map).getResultIntent()
				.getSerializableExtra(AccountAuditActivity.MAPSEARCH_CONTENT);
		assertEquals("310106", picked.getAdCode());
		giveBack(map, audit);
		assertEquals("上海市静安区愚园路68号", ((TextView) audit.findViewById(R.id.account_audit_area)).getText().toString());
	}
}
