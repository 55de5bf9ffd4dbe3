/*
 * Walks the round trip between a group's details screen and the customer picker. The details
 * screen for group g2 opens the picker for a result. The picked customers come back and are added
 * to the group, and then one of them is deleted. Robolectric does not pass results between
 * activities built separately, so the test does it itself. It pauses the details screen while the
 * picker runs and hands the picker's result code and intent back before resuming. The controller c
 * is kept for exactly those pause and resume calls.
 */
package com.galdarix.frozenmallselling.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.RegionDetailsActivity;
import com.galdarix.frozenmallselling.activity.distributor.RegionDetailsCustomerListActivity;
import com.galdarix.frozenmallselling.contacts.SortModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class RegionDetailsCustomerListActivityTest extends CustomersTestBase {

	@Test
	public void addsTwoCustomersToAGroupThenRemovesOne() throws Exception {
		signIn("u1", "s1", "2");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionDetailsActivity.class)
				.putExtra("edittype", "1").putExtra("group_id", "g2").putExtra("group_name", "历下区");
		ActivityController<RegionDetailsActivity> c = Robolectric.buildActivity(RegionDetailsActivity.class, intent).setup();
		final RegionDetailsActivity a = c.get();
		// Group g2 starts with a single member, t1.
		waitFor(() -> texts(a, R.id.item_name).equals(Arrays.asList("张记烧烤")));

		a.findViewById(R.id.bottomlv).performClick();
		// bottomlv starts the picker with startActivityForResult, so the request is read from the
		// for-result queue.
		ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(RegionDetailsCustomerListActivity.class.getName(), open.intent.getComponent().getClassName());
		// The details screen is paused as it would be behind the picker, so the later resume runs
		// its normal reload.
		c.pause();
		final RegionDetailsCustomerListActivity l = Robolectric.buildActivity(RegionDetailsCustomerListActivity.class, open.intent).setup().get();
		final ListView lv = (ListView) l.findViewById(R.id.lv_contacts);
		// The picker lists all four customers, including the one already in the group.
		waitFor(() -> lv.getAdapter().getCount() == 4);
		String[] names = new String[4];
		for (int i = 0; i < 4; i++) {
			names[i] = ((SortModel) lv.getAdapter().getItem(i)).name;
		}
		assertEquals(Arrays.asList("阿华火锅", "百味超市", "李家饺子馆", "张记烧烤"), Arrays.asList(names));
		// the present member is locked
		assertFalse(((CheckBox) lv.getAdapter().getView(3, null, lv).findViewById(R.id.item_check)).isEnabled());
		// performItemClick with a null view toggles the rows at positions 0 and 2.
		lv.performItemClick(null, 0, 0);
		lv.performItemClick(null, 2, 2);
		l.findViewById(R.id.righttv).performClick();
		waitFor(() -> l.isFinishing());
		// The picker sets RegionDetailsActivity.CUSTOMERLIST as its result code, and the details
		// screen accepts the result by that code.
		assertEquals(RegionDetailsActivity.CUSTOMERLIST, shadowOf(l).getResultCode());

		// The result is handed over by hand before resume, so the details screen sees it in the
		// order a real return would deliver it.
		shadowOf(a).receiveResult(open.intent, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
		c.resume();
		waitFor(() -> rows(a).size() == 3);
		// The new members follow the existing one, giving three rows.
		assertEquals(Arrays.asList("张记烧烤", "阿华火锅", "李家饺子馆"), texts(a, R.id.item_name));

		// The right button switches into edit mode, which shows a checkbox on each row.
		a.findViewById(R.id.righttv).performClick();
		CheckBox check = (CheckBox) rows(a).get(1).findViewById(R.id.item_check);
		assertTrue(check.isShown());
		check.setChecked(true);
		// deletelv removes the checked rows, here the one at position 1.
		a.findViewById(R.id.deletelv).performClick();
		waitFor(() -> told(a.getString(R.string.delete_customer_suess)));
		waitFor(() -> texts(a, R.id.item_name).equals(Arrays.asList("张记烧烤", "李家饺子馆")));
	}
}
