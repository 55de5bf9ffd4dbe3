/*
 * Tests of the product rows' sale toggle and edit button on the product management screen.
 * waitState polls until the named row exists and shows the given state text, because each toggle
 * reloads the list from the server and replaces the row views.
 */
package com.galdarix.frozenmallselling.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.ProductManageActivity;
import com.galdarix.frozenmallselling.activity.distributor.UploadProductActivity;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.concurrent.Callable;

public class ListProductManageAdapterTest extends ProductsTestBase {

	private static void waitState(final ProductManageActivity a, final String name, final String state) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// row is looked up again for the text, and the null check keeps the poll going
				// while the list is being redrawn.
				return row(a, name) != null
						&& state.equals(((TextView) row(a, name).findViewById(R.id.item_state)).getText().toString());
			}
		});
	}

	/** Takes a product off sale and puts it on sale again; the list reloads each time. */
	@Test
	public void takesOffAndPutsOnSale() throws Exception {
		ProductManageActivity a = openList();
		row(a, "三全猪肉水饺").findViewById(R.id.product_manager_item_issale).performClick();
		// 已下架 is the off-sale state text and 售卖中 the on-sale one.
		waitState(a, "三全猪肉水饺", "已下架");
		row(a, "三全猪肉水饺").findViewById(R.id.product_manager_item_issale).performClick();
		waitState(a, "三全猪肉水饺", "售卖中");
	}

	/** A product without a sales area can't go on sale: the message shows and it stays off. */
	@Test
	public void productWithoutAreaStaysOff() throws Exception {
		ProductManageActivity a = openList();
		row(a, "冷冻带鱼").findViewById(R.id.product_manager_item_issale).performClick();
		// The refusal message is shown and no request changes the product.
		assertEquals(a.getString(R.string.no_edit_area), toast());
		// Reopening the list loads it from the server again, so the off state comes from stored
		// data, not from the old row.
		a = openList();
		assertEquals("已下架", ((TextView) row(a, "冷冻带鱼").findViewById(R.id.item_state)).getText().toString());
	}

	/** Edit tapped twice before the list redraws: one editor opens. */
	@Test
	public void editTappedTwiceOpensOneEditor() throws Exception {
		ProductManageActivity a = openList();
		View edit = row(a, "三全猪肉水饺").findViewById(R.id.product_manager_item_edit);
		edit.performClick();
		edit.performClick();
		// next takes the first recorded intent; a second call returning null shows the second tap
		// started nothing.
		assertEquals(UploadProductActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(next(a));
	}
}
