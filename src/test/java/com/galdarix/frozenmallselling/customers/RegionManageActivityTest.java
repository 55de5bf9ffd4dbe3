package com.galdarix.frozenmallselling.customers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.RegionManageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class RegionManageActivityTest extends CustomersTestBase {

	@Test
	public void listsGroupsOpensThemAndDeletesOneButNeverTheDefault() throws Exception {
		signIn("u1", "s1", "2");
		final RegionManageActivity a = Robolectric.buildActivity(RegionManageActivity.class).setup().get();
		waitFor(() -> rows(a).size() == 2);
		assertEquals(Arrays.asList("默认分组", "历下区"), texts(a, R.id.item_name));

		rows(a).get(1).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("1", open.getStringExtra("edittype"));
		assertEquals("g2", open.getStringExtra("group_id"));
		assertEquals("历下区", open.getStringExtra("group_name"));
		a.findViewById(R.id.bottomlv).performClick();
		assertEquals("0", shadowOf(a).getNextStartedActivity().getStringExtra("edittype"));

		a.findViewById(R.id.righttv).performClick();
		assertEquals(View.GONE, rows(a).get(0).findViewById(R.id.item_deletelv).getVisibility());
		assertEquals(View.VISIBLE, rows(a).get(1).findViewById(R.id.item_deletelv).getVisibility());
		rows(a).get(1).findViewById(R.id.item_deletelv).performClick();
		confirm();
		waitFor(() -> told(a.getString(R.string.delete_group_suess)));
		waitFor(() -> texts(a, R.id.item_name).equals(Arrays.asList("默认分组")));
	}
}
