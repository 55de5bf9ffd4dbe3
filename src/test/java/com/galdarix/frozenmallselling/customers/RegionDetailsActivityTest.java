/*
 * Tests the group details screen in both its modes. With edittype "0" it creates a group. With
 * edittype "1" it edits an existing group, which is named by the group_id and group_name extras.
 * save() types a name and taps the title bar's right button, which acts as save or edit depending
 * on the mode, and then confirms the dialog. The tests check that a taken name is refused and that
 * editing continues afterwards. They also check that the group list shows the renamed group and
 * that an edited group's member refresh ends on failing replies.
 */
package com.galdarix.frozenmallselling.customers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.RegionDetailsActivity;
import com.galdarix.frozenmallselling.activity.distributor.RegionManageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class RegionDetailsActivityTest extends CustomersTestBase {

	/** Taps the title bar's right button with the name field set to name, and confirms. */
	private static void save(RegionDetailsActivity a, String name) {
		((EditText) a.findViewById(R.id.group_name)).setText(name);
		// The right button both saves and, once saved, switches the screen into editing.
		a.findViewById(R.id.righttv).performClick();
		// Saving asks for confirmation first, so nothing is sent until the dialog's sure button is
		// clicked.
		confirm();
	}

	@Test
	public void createsAGroupAndRenamesItButNotToATakenName() throws Exception {
		signIn("u1", "s1", "2");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionDetailsActivity.class)
				.putExtra("edittype", "0");
		final RegionDetailsActivity a = Robolectric.buildActivity(RegionDetailsActivity.class, intent).setup().get();
		// one tap of 保存 creates the group
		save(a, "城西");
		waitFor(() -> told(a.getString(R.string.add_group_success)));
		// the new group has no members yet
		waitFor(() -> a.findViewById(R.id.listnocontent).getVisibility() == View.VISIBLE);
		// After a successful create the right button turns into edit.
		assertEquals(a.getString(R.string.edit), text(a.findViewById(android.R.id.content), R.id.righttv));

		// This tap puts the screen back into editing before the rename.
		a.findViewById(R.id.righttv).performClick();
		save(a, "历下区");
		// Group g2 already holds this name, so the server refuses the rename.
		waitFor(() -> told(a.getString(R.string.group_existence, "历下区")));
		// still editing
		save(a, "城北");
		waitFor(() -> told(a.getString(R.string.edit_group_success)));

		// the group list shows the new name
		final RegionManageActivity m = Robolectric.buildActivity(RegionManageActivity.class).setup().get();
		waitFor(() -> texts(m, R.id.item_name).equals(Arrays.asList("默认分组", "历下区", "城北")));
	}

	@Test
	public void newGroupOutlivesLeavingTheAppAndAnEditedOnesRefreshEnds() throws Exception {
		signIn("u1", "s1", "2");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionDetailsActivity.class)
				.putExtra("edittype", "0");
		// pause().resume() imitates leaving the app and coming back. The button must still read
		// save, so the create mode survives.
		RegionDetailsActivity a = Robolectric.buildActivity(RegionDetailsActivity.class, intent).setup().pause().resume().get();
		assertEquals(a.getString(R.string.save), text(a.findViewById(android.R.id.content), R.id.righttv));

		// The same intent is reused. putExtra overwrites edittype and adds the group extras needed
		// for editing g2.
		intent.putExtra("edittype", "1").putExtra("group_id", "g2").putExtra("group_name", "历下区");
		final RegionDetailsActivity b = Robolectric.buildActivity(RegionDetailsActivity.class, intent).setup().get();
		waitFor(() -> rows(b).size() > 0);
		// The loop tries a missing reply, a refusal with code 300 and a body that is not JSON.
		// Each pull must return for the test to pass.
		for (String body : new String[] {null, "{\"attributes\":{\"returnCode\":300}}", "not json"}) {
			answer("supGroupController.do?getGroupUser", body);
			pull((PtrFrameLayout) b.findViewById(R.id.test_recycler_view_frame));
		}
	}
}
