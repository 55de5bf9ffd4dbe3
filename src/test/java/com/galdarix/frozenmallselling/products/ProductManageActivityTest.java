/*
 * Tests of the product list screen's type and sort dropdowns and of its pull-to-refresh. Filters
 * are picked by tapping the choice's text inside the dropdown; each pick reloads the list from the
 * server, so the tests poll the shown names until the expected list arrives.
 */
package com.galdarix.frozenmallselling.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.ProductManageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class ProductManageActivityTest extends ProductsTestBase {

	/** Type 售卖中, then sort 时间倒序: the store's products on sale, newest first. */
	@Test
	public void filtersByTypeAndSort() throws Exception {
		final ProductManageActivity a = openList();
		// The first page before any filter holds all four products of store s1.
		assertEquals(Arrays.asList("三全猪肉水饺", "思念黑芝麻汤圆", "湾仔鲜虾水饺", "冷冻带鱼"), rows(a, R.id.item_name));
		a.findViewById(R.id.chooseType).performClick();
		findText(a.findViewById(R.id.dropdownType), "售卖中").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the count is awaited here, since the order of the two on-sale products
				// changes with the sort chosen next.
				return rows(a, R.id.item_name).size() == 2;
			}
		});
		a.findViewById(R.id.chooseSort).performClick();
		findText(a.findViewById(R.id.dropdownSort), "时间倒序").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(a, R.id.item_name).equals(Arrays.asList("思念黑芝麻汤圆", "三全猪肉水饺"));
			}
		});
		// After the sort the second row is 三全猪肉水饺, and its content text lists its price tiers.
		assertEquals("1箱以上45元/箱，10箱以上43元/箱", rows(a, R.id.item_content).get(1));
	}

	/** The store's groups fail to load: a type picked still lists the products of that type. */
	@Test
	public void typeFilterWorksWithoutGroups() throws Exception {
		// The failing answer is set before signing in and building the screen, so the very first
		// groups request gets it.
		answer("supGroupController.do?getMyGroups", null);
		signIn("u1", "s1", "2");
		final ProductManageActivity a = Robolectric.buildActivity(ProductManageActivity.class).setup().get();
		settle();
		a.findViewById(R.id.chooseType).performClick();
		findText(a.findViewById(R.id.dropdownType), "售卖中").performClick();
		settle();
		assertEquals(Arrays.asList("三全猪肉水饺", "思念黑芝麻汤圆"), rows(a, R.id.item_name));
	}

	/** A pull-to-refresh whose request fails ends, so the list can be pulled again. */
	@Test
	public void failedRefreshEnds() throws Exception {
		ProductManageActivity a = openList();
		answer("productController.do?productManager", null);
		PtrClassicFrameLayout ptr = (PtrClassicFrameLayout) a.findViewById(R.id.test_recycler_view_frame);
		// autoRefresh starts a refresh as a pull would; idling for a second lets the frame's
		// delayed steps run before the replies settle.
		ptr.autoRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
		// The frame is no longer refreshing, so the failed request ended the refresh.
		assertFalse(ptr.isRefreshing());
	}
}
