package com.galdarix.frozenmallselling.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.ProductLibraryActivity;
import com.galdarix.frozenmallselling.activity.distributor.ProductManageActivity;
import com.galdarix.frozenmallselling.activity.distributor.UploadProductActivity;
import com.galdarix.frozenmallselling.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class ProductLibraryActivityTest extends ProductsTestBase {

	/** Category 速冻汤圆, partner 思念: its product picked fills the upload form's name and photo. */
	@Test
	public void picksLibraryProductIntoForm() throws Exception {
		ProductManageActivity list = openList();
		list.findViewById(R.id.bottomlv).performClick();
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
		choose(lib, R.id.tabs_libray_top_rg, "速冻汤圆");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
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
		grid.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lib.isFinishing());
		assertEquals("思念黑芝麻汤圆", ((EditText) up.findViewById(R.id.product_name)).getText().toString());
		assertEquals(Constants.URL_IMG_GET + "lib_lp3.jpg", up.findViewById(R.id.uploadproduct_chooseImage_after).getTag());
	}

	private static String firstName(GridView grid) {
		return grid.getAdapter().getCount() == 0 ? "" : ((TextView) grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.item_name)).getText().toString();
	}
}
