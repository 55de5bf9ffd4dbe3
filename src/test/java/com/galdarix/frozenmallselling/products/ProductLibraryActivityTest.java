/*
 * Tests of the product library screen: picking a product by category and partner into the upload
 * form, paging past a full page in both the browse and search grids, and closing the screen before
 * its replies arrive. The last test holds every HTTP call on a latch inside an interceptor placed
 * in HttpRestClient's shared client. It puts the original client back in finally so later tests
 * get it.
 */
package com.galdarix.frozenmallselling.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.ProductLibraryActivity;
import com.galdarix.frozenmallselling.activity.distributor.ProductManageActivity;
import com.galdarix.frozenmallselling.activity.distributor.UploadProductActivity;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ProductLibraryActivityTest extends ProductsTestBase {

	/** Category 速冻汤圆, partner 思念: its product picked fills the upload form's name and photo. */
	@Test
	public void picksLibraryProductIntoForm() throws Exception {
		ProductManageActivity list = openList();
		list.findViewById(R.id.bottomlv).performClick();
		// The upload form is built from the intent the list started.
		UploadProductActivity up = Robolectric.buildActivity(UploadProductActivity.class, next(list)).setup().get();
		up.findViewById(R.id.upload_img_library_lv).performClick();
		final ProductLibraryActivity lib = Robolectric.buildActivity(ProductLibraryActivity.class, next(up)).setup().get();
		final GridView grid = (GridView) lib.findViewById(R.id.birliary_gridview_view);
		// Each step waits for its page, as a later reply would join the list of the next choice.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
			}
		});
		// choose keeps tapping the category bar until 速冻汤圆 shows, since the categories load from
		// the server.
		choose(lib, R.id.tabs_libray_top_rg, "速冻汤圆");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Two partner choices and a single product show that the category's page has
				// replaced the first page.
				return ((ViewGroup) lib.findViewById(R.id.tabs_libray_content_rg)).getChildCount() == 2
						&& grid.getAdapter().getCount() == 1 && "三全花生汤圆".equals(firstName(grid));
			}
		});
		choose(lib, R.id.tabs_libray_content_rg, "思念");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 1 && "思念黑芝麻汤圆".equals(firstName(grid));
			}
		});
		// performItemClick with a null view calls the grid's item listener for position 0; idling
		// the main looper lets the pick reach the form.
		grid.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lib.isFinishing());
		assertEquals("思念黑芝麻汤圆", ((EditText) up.findViewById(R.id.product_name)).getText().toString());
		// The picked photo's full URL is kept as the view's tag: Constants.URL_IMG_GET followed by
		// the library image name.
		assertEquals(Constants.URL_IMG_GET + "lib_lp3.jpg", up.findViewById(R.id.uploadproduct_chooseImage_after).getTag());
	}

	/** 三全 gets a whole page (15) of library products: the empty page after it keeps both grids shown. */
	@Test
	public void emptyPageAfterAFullOneKeepsTheGrid() throws Exception {
		// 13 extra products of category lc1 and partner b1 bring the first page to 15, a full
		// page, so a second page is asked for and comes back empty.
		for (int i = 0; i < 13; i++) {
			Map<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("id", "lpx" + i);
			p.put("name", "三全试品" + i);
			p.put("img", "lib_lp1.jpg");
			p.put("price", "10");
			p.put("category_id", "lc1");
			p.put("partner_id", "b1");
			// Rows are added to the server's table before the screen opens, so the first request
			// already sees them.
			table("library_products").add(p);
		}
		signIn("u1", "s1", "2");
		ProductLibraryActivity lib = Robolectric.buildActivity(ProductLibraryActivity.class).setup().get();
		settle();
		assertEquals(15, ((GridView) lib.findViewById(R.id.birliary_gridview_view)).getAdapter().getCount());
		// The next page is empty, and the frame must still be visible afterwards rather than
		// hidden.
		loadMore((PtrFrameLayout) lib.findViewById(R.id.birliary_gridview_frame));
		assertEquals(View.VISIBLE, lib.findViewById(R.id.birliary_gridview_frame).getVisibility());

		((EditText) lib.findViewById(R.id.search_et)).setText("三全");
		lib.findViewById(R.id.search_btn).performClick();
		settle();
		assertEquals(15, ((GridView) lib.findViewById(R.id.search_gridview_view)).getAdapter().getCount());
		loadMore((PtrFrameLayout) lib.findViewById(R.id.search_gridview_frame));
		assertEquals(View.VISIBLE, lib.findViewById(R.id.search_gridview_frame).getVisibility());
		// An empty later page must not show the no-results message.
		assertNotEquals(lib.getString(R.string.search_nocontent), toast());
	}

	/** Back twice (loading dialog, screen) before the first reply: the replies show nothing on the closed screen. */
	@Test
	public void repliesAfterBackShowNothing() throws Exception {
		// The interceptor blocks every request on OkHttp's threads until the latch is counted
		// down, so no reply can arrive before the screen is gone.
		final CountDownLatch hold = new CountDownLatch(1);
		OkHttpClient client = HttpRestClient.mOkHttpClient;
		HttpRestClient.mOkHttpClient = client.newBuilder().addInterceptor(new Interceptor() {
			public Response intercept(Chain chain) throws IOException {
				try {
					hold.await();
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				return chain.proceed(chain.request());
			}
		}).build();
		try {
			signIn("u1", "s1", "2");
			ActivityController<ProductLibraryActivity> c = Robolectric.buildActivity(ProductLibraryActivity.class).setup();
			// The first back closes the loading dialog and the second closes the screen.
			ShadowDialog.getLatestDialog().onBackPressed();
			c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// pause, stop and destroy take the activity through the rest of its lifecycle before
			// any reply comes.
			c.pause().stop().destroy();
			// reset forgets the dialogs seen so far, so any dialog found after the replies must be
			// a new one.
			ShadowDialog.reset();
			hold.countDown();
			settle();
			assertNull(ShadowDialog.getLatestDialog());
		} finally {
			// The shared client is put back even when the test fails.
			HttpRestClient.mOkHttpClient = client;
		}
	}

	/**
	 * View 0 is built fresh from the adapter instead of read from the grid's children, so it works
	 * before the grid lays out; it gives an empty string when the grid is empty.
	 */
	private static String firstName(GridView grid) {
		return grid.getAdapter().getCount() == 0 ? "" : ((TextView) grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.item_name)).getText().toString();
	}
}
