/*
 * Tests the group list screen. It checks the rows, the intents that open a group or create one,
 * delete mode, and failing refreshes. It also checks that the list appears after an empty first
 * load and that loading more after a full page adds no duplicate rows. Every test signs in as u1
 * of store s1 first. Two of the tests swap the reply to the getMyGroups request.
 */
package com.galdarix.frozenmallselling.customers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.RegionManageActivity;
import com.galdarix.frozenmallselling.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

public class RegionManageActivityTest extends CustomersTestBase {

	@Test
	public void listsGroupsOpensThemAndDeletesOneButNeverTheDefault() throws Exception {
		signIn("u1", "s1", "2");
		final RegionManageActivity a = Robolectric.buildActivity(RegionManageActivity.class).setup().get();
		waitFor(() -> rows(a).size() == 2);
		assertEquals(Arrays.asList("默认分组", "历下区"), texts(a, R.id.item_name));

		// Clicking a row opens the group in edit mode, and its id and name go along as extras.
		rows(a).get(1).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("1", open.getStringExtra("edittype"));
		assertEquals("g2", open.getStringExtra("group_id"));
		assertEquals("历下区", open.getStringExtra("group_name"));
		// The bottom button opens the same screen in create mode, with edittype "0".
		a.findViewById(R.id.bottomlv).performClick();
		assertEquals("0", shadowOf(a).getNextStartedActivity().getStringExtra("edittype"));

		// In delete mode the default group, row 0, gets no delete button, so it can never be
		// removed.
		a.findViewById(R.id.righttv).performClick();
		assertEquals(View.GONE, rows(a).get(0).findViewById(R.id.item_deletelv).getVisibility());
		assertEquals(View.VISIBLE, rows(a).get(1).findViewById(R.id.item_deletelv).getVisibility());
		rows(a).get(1).findViewById(R.id.item_deletelv).performClick();
		// Deletion asks for confirmation first, so the request is only sent after the sure button
		// is clicked.
		confirm();
		waitFor(() -> told(a.getString(R.string.delete_group_suess)));
		waitFor(() -> texts(a, R.id.item_name).equals(Arrays.asList("默认分组")));
	}

	@Test
	public void failedRefusedOrUnreadableRefreshEnds() throws Exception {
		signIn("u1", "s1", "2");
		final RegionManageActivity a = Robolectric.buildActivity(RegionManageActivity.class).setup().get();
		waitFor(() -> rows(a).size() == 2);
		// The loop tries a missing reply, a refusal with code 300 and a body that is not JSON.
		// Each pull must return for the test to pass.
		for (String body : new String[] {null, "{\"attributes\":{\"returnCode\":300}}", "not json"}) {
			answer("supGroupController.do?getMyGroups", body);
			pull((PtrFrameLayout) a.findViewById(R.id.test_recycler_view_frame));
		}
	}

	@Test
	public void groupsShowOnceEmptyListGetsSome() throws Exception {
		signIn("u1", "s1", "2");
		// This reply is set before the screen opens, so the very first load is empty and the list
		// frame is hidden.
		answer("supGroupController.do?getMyGroups", "{\"attributes\":{\"returnCode\":200,\"myGroup\":[]}}");
		ActivityController<RegionManageActivity> c = Robolectric.buildActivity(RegionManageActivity.class).setup();
		final RegionManageActivity a = c.get();
		waitFor(() -> a.findViewById(R.id.test_recycler_view_frame).getVisibility() == View.GONE);
		answer("supGroupController.do?getMyGroups",
				"{\"attributes\":{\"returnCode\":200,\"myGroup\":[{\"id\":\"g1\",\"group_name\":\"默认分组\"}]}}");
		// Pausing and resuming loads the list again, this time with one group.
		c.pause().resume();
		waitFor(() -> rows(a).size() == 1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.test_recycler_view_frame).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.listnocontent).getVisibility());
	}

	@Test
	public void loadMoreAfterAFullPageAddsNoCopies() throws Exception {
		// Constants.ROWS is a static page size shared by all tests. It is saved here and restored
		// in finally, so a failure cannot leak the smaller size into other tests.
		int rows = Constants.ROWS;
		// A page size of 2 makes the two groups a full page, which is what permits a load more.
		Constants.ROWS = 2;
		try {
			signIn("u1", "s1", "2");
			final RegionManageActivity a = Robolectric.buildActivity(RegionManageActivity.class).setup().get();
			waitFor(() -> rows(a).size() == 2);
			PtrFrameLayout frame = (PtrFrameLayout) a.findViewById(R.id.test_recycler_view_frame);
			long now = SystemClock.uptimeMillis();
			// A down at y 500 followed by a move to y 300 is an upward drag of 200 pixels. The
			// frame reads that as a pull for more.
			frame.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
			frame.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300, 0));
			// The clock is advanced by DELAYMILLIS so that the delayed load runs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.DELAYMILLIS));
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			// The second page is empty, so the names must stay exactly the two groups with no
			// copies appended.
			assertEquals(Arrays.asList("默认分组", "历下区"), texts(a, R.id.item_name));
		} finally {
			Constants.ROWS = rows;
		}
	}
}
