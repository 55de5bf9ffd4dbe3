/*
 * Robolectric tests of the to-be-shipped orders screen, run against the test server through the
 * OrdersTestSupport helpers. Each test opens the screen signed in and waits until its list has
 * rows. It then packs, removes or ships an order and checks which order numbers the list shows,
 * and for shipping also the status the server reports.
 */
package com.galdarix.frozenmallselling.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.BeshippedActivity;
import com.galdarix.frozenmallselling.adapter.ListBeshippedAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeshippedActivityTest extends OrdersTestSupport {

	private BeshippedActivity open() throws Exception {
		signIn("u1", "s1", "2");
		final BeshippedActivity a = Robolectric.buildActivity(BeshippedActivity.class).setup().get();
		// The list fills from the server's reply after setup, so without this wait the rows read
		// below would be empty.
		waitFor(() -> list(a).getAdapter().getItemCount() > 0);
		return a;
	}

	private static RecyclerView list(BeshippedActivity a) {
		return (RecyclerView) a.findViewById(R.id.test_recycler_view);
	}

	private static List<String> shown(BeshippedActivity a) {
		List<String> ids = new ArrayList<String>();
		for (View row : rows(list(a))) {
			// Each row's order-number text is the ordernum label followed by the id, so removing
			// the label leaves for example "o2".
			ids.add(text(row, R.id.item_ordernum).replace(a.getString(R.string.ordernum), ""));
		}
		return ids;
	}

	private static View row(BeshippedActivity a, String orderId) {
		// indexOf gives -1 for an order not shown, so get throws instead of returning a wrong row.
		return rows(list(a)).get(shown(a).indexOf(orderId));
	}

	@Test
	public void packedOrderLeavesUnpackedFilterAndStaysPackedOnNewScreen() throws Exception {
		BeshippedActivity a = open();
		assertEquals(Arrays.asList("o1", "o2", "o3"), shown(a));
		// Ticking o2's pack box and then choosing the unpacked filter must drop o2 from the list.
		row(a, "o2").findViewById(R.id.product_pack).performClick();
		a.findViewById(R.id.unpack_btn).performClick();
		assertEquals(Arrays.asList("o1", "o3"), shown(a));

		// A second screen instance loads again from the server, so the ticked boxes show that the
		// pack was stored, not just held by the first screen.
		BeshippedActivity b = open();
		assertTrue(((CheckBox) row(b, "o2").findViewById(R.id.product_pack)).isChecked());
		assertTrue(((CheckBox) row(b, "o2").findViewById(R.id.item_all_pack)).isChecked());
		b.findViewById(R.id.unpack_btn).performClick();
		assertEquals(Arrays.asList("o1", "o3"), shown(b));
	}

	@Test
	public void failedRefusedOrEmptyRefreshEnds() throws Exception {
		BeshippedActivity a = open();
		for (String body : new String[] {null, "{\"attributes\":{\"returnCode\":300}}",
				"{\"attributes\":{\"returnCode\":200,\"list\":[]}}"}) {
			// Each body in turn answers the refresh request before the frame is pulled; the test
			// passes when every pull returns, that is when each refresh ends.
			answer("orderController.do?prepareSend", body);
			pull((PtrFrameLayout) a.findViewById(R.id.test_recycler_view_frame));
		}
	}

	@Test
	public void removedOrderStaysOutOfBothFilters() throws Exception {
		BeshippedActivity a = open();
		// Message what 16 with the second shown order is handed straight to the screen's handler;
		// dispatchMessage runs it at once, so the list has changed before the filter buttons are
		// tapped.
		Field handler = BeshippedActivity.class.getDeclaredField("mHandler");
		Field shown = BeshippedActivity.class.getDeclaredField("ordershowArray");
		handler.setAccessible(true);
		shown.setAccessible(true);
		((Handler) handler.get(a)).dispatchMessage(Message.obtain(null, 16, ((List<?>) shown.get(a)).get(1)));
		a.findViewById(R.id.unpack_btn).performClick();
		assertEquals(Arrays.asList("o1", "o3"), shown(a));
		a.findViewById(R.id.showall_btn).performClick();
		assertEquals(Arrays.asList("o1", "o3"), shown(a));
	}

	@Test
	public void shipsAtLaterTimeIntoNextYear() throws Exception {
		final BeshippedActivity a = open();
		row(a, "o2").findViewById(R.id.item_onclick_shipped).performClick();
		// Tapping ship on o2 opens the time picker that the adapter holds as pvTime; setting its
		// time and submitting ships o2 at that time.
		Field f = BeshippedActivity.class.getDeclaredField("orderAdapter");
		f.setAccessible(true);
		((ListBeshippedAdapter) f.get(a)).pvTime.setTime(januaryNextYear());
		a.findViewById(R.id.btnSubmit).performClick();
		// The list reloads after the ship request, so the test waits until only two rows remain.
		waitFor(() -> list(a).getAdapter().getItemCount() == 2);
		assertEquals(Arrays.asList("o1", "o3"), shown(a));
		// The status is read back from the server over HTTP, not from the screen; "2" is the
		// shipped state this test expects.
		assertEquals("2", serverStatus("o2"));
	}
}
