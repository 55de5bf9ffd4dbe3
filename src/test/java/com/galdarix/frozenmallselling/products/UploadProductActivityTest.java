/*
 * Drives the distributor's product form through the screens that open it, the product list's
 * bottom bar for a new product and a row's edit button for an existing one, and checks what the
 * saved product looks like back in the list or in the seeded tables. Each test builds the form
 * from the intent the list started. It fills category, brand, flavour and stock rows and area
 * price rows, then submits and reads the outcome from toasts, dialogs and the reopened list. The
 * shared helpers openForm, submit, edit and product keep that order of steps in one place.
 */
package com.galdarix.frozenmallselling.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.ProductManageActivity;
import com.galdarix.frozenmallselling.activity.distributor.UploadProductActivity;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

public class UploadProductActivityTest extends ProductsTestBase {

	/** The upload form as the list's bottom bar opens it, with a library photo picked. */
	private static UploadProductActivity openForm(String name) throws Exception {
		// A fresh list is opened each time, so the form is built from the intent this list starts
		// and not one left over from an earlier test.
		ProductManageActivity list = openList();
		list.findViewById(R.id.bottomlv).performClick();
		// The form is built from the intent the bottom bar just started, so it opens as a new
		// product with no extras of an edit.
		UploadProductActivity up = Robolectric.buildActivity(UploadProductActivity.class, next(list)).setup().get();
		Intent pick = new Intent(UploadProductActivity.ACTION);
		pick.putExtra(UploadProductActivity.PRODUCT_NAME, name);
		pick.putExtra(UploadProductActivity.PRODUCT_IMAGE, "lib_lp1.jpg");
		// The picked name and photo reach the form only by this broadcast; the main looper is
		// idled after it so the receiver has run before any field is read.
		up.sendBroadcast(pick);
		shadowOf(Looper.getMainLooper()).idle();
		return up;
	}

	/**
	 * A successful save finishes the form, so waiting for isFinishing is how a caller knows the
	 * server answered; a refused save never finishes, and the wait never ends on true.
	 */
	private static void submit(final UploadProductActivity up) throws Exception {
		up.findViewById(R.id.righttv).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return up.isFinishing();
			}
		});
	}

	/** Two flavours, one area row: saved, then shown in the list with its price and stock total. */
	@Test
	public void uploadsProduct() throws Exception {
		UploadProductActivity up = openForm("三全灌汤水饺");
		choose(up, R.id.product_choose_category, "水饺");
		choose(up, R.id.product_choose_brand, "三全");
		// Two flavour rows with stocks 50 and 30 make the list's later stock total: 50 + 30 = 80.
		fill(up, R.id.product_stock_lv, 0, R.id.product_flavor, "猪肉");
		fill(up, R.id.product_stock_lv, 0, R.id.product_stock, "50");
		up.findViewById(R.id.add_stock).performClick();
		fill(up, R.id.product_stock_lv, 1, R.id.product_flavor, "牛肉");
		fill(up, R.id.product_stock_lv, 1, R.id.product_stock, "30");
		chooseAreas(up, 0, "历下区");
		// The area row's quantity 2 and price 40 become the list's tier text "2箱以上40元/箱".
		fill(up, R.id.upload_item_lv, 0, R.id.product_num1, "2");
		fill(up, R.id.upload_item_lv, 0, R.id.product_price1, "40");
		submit(up);
		assertEquals("添加商品成功", ShadowToast.getTextOfLatestToast());
		ProductManageActivity list = openList();
		assertEquals("2箱以上40元/箱", ((TextView) row(list, "三全灌汤水饺").findViewById(R.id.item_content)).getText().toString());
		assertEquals("库存 80", ((TextView) row(list, "三全灌汤水饺").findViewById(R.id.item_stock)).getText().toString());
	}

	/** Edit from the list: a new price and one flavour removed reach the list. */
	@Test
	public void editsPrice() throws Exception {
		ProductManageActivity list = openList();
		row(list, "三全猪肉水饺").findViewById(R.id.product_manager_item_edit).performClick();
		final UploadProductActivity up = Robolectric.buildActivity(UploadProductActivity.class, next(list)).setup().get();
		// The edit form loads the product after setup, so its two stock rows appear only later;
		// filling fields before then would hit rows that are not there yet.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) up.findViewById(R.id.product_stock_lv)).getChildCount() == 2;
			}
		});
		fill(up, R.id.upload_item_lv, 0, R.id.product_price1, "42");
		((ViewGroup) up.findViewById(R.id.product_stock_lv)).getChildAt(1).findViewById(R.id.upload_product_delete).performClick();
		submit(up);
		assertEquals("修改商品成功", ShadowToast.getTextOfLatestToast());
		list = openList();
		// Only the start is compared, so a seeded product with more tiers after the first still
		// passes as long as the edited price leads.
		assertTrue(((TextView) row(list, "三全猪肉水饺").findViewById(R.id.item_content)).getText().toString().startsWith("1箱以上42元/箱"));
		// The total now counts only the stock row kept after the second one was deleted.
		assertEquals("库存 200", ((TextView) row(list, "三全猪肉水饺").findViewById(R.id.item_stock)).getText().toString());
	}

	/** Deleting a second row after a first removes the row tapped (it went by its first index). */
	@Test
	public void deletesTheTappedRow() throws Exception {
		UploadProductActivity up = openForm("三全灌汤水饺");
		ViewGroup stocks = (ViewGroup) up.findViewById(R.id.product_stock_lv);
		String[] flavours = {"甲", "乙", "丙"};
		for (int i = 0; i < 3; i++) {
			if (i > 0) {
				up.findViewById(R.id.add_stock).performClick();
			}
			fill(up, R.id.product_stock_lv, i, R.id.product_flavor, flavours[i]);
			fill(up, R.id.product_stock_lv, i, R.id.product_stock, "5");
		}
		// With rows 甲, 乙, 丙, deleting child 0 leaves 乙, 丙; deleting child 1 then must remove 丙,
		// leaving 乙 alone.
		stocks.getChildAt(0).findViewById(R.id.upload_product_delete).performClick();
		stocks.getChildAt(1).findViewById(R.id.upload_product_delete).performClick();
		assertEquals(1, stocks.getChildCount());
		assertEquals("乙", ((EditText) stocks.getChildAt(0).findViewById(R.id.product_flavor)).getText().toString());
	}

	/** A cropped photo whose upload fails (a failure code, then no JSON): the dialog closes and the failure shows. */
	@Test
	public void failedPhotoUploadIsTold() throws Exception {
		final UploadProductActivity up = openForm("三全灌汤水饺");
		// The cropped album photo makes the submit upload a file first, which is the request the
		// loop below makes fail.
		albumPhoto(up, R.id.uploadproduct_chooseImage_after, new Intent());
		choose(up, R.id.product_choose_category, "水饺");
		choose(up, R.id.product_choose_brand, "三全");
		fill(up, R.id.product_stock_lv, 0, R.id.product_flavor, "猪肉");
		fill(up, R.id.product_stock_lv, 0, R.id.product_stock, "50");
		chooseAreas(up, 0, "历下区");
		fill(up, R.id.upload_item_lv, 0, R.id.product_num1, "2");
		fill(up, R.id.upload_item_lv, 0, R.id.product_price1, "40");
		final String fail = up.getString(R.string.upload_img_fail);
		// Each body is set as the reply of the file save path before the same form is submitted
		// again, so both failures are checked on one open form.
		for (String body : new String[] {"{\"attributes\":{\"returnCode\":500}}", "not json"}) {
			answer("commonFileController.do?savefile", body);
			// Clearing the shown dialogs first means the check below sees only dialogs from this
			// attempt, not a progress dialog from the one before.
			ShadowDialog.reset();
			up.findViewById(R.id.righttv).performClick();
			waitFor(() -> fail.equals(toast()));
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				assertFalse(d instanceof CustomProgressDialog && d.isShowing());
			}
		}
		// A failed photo upload must leave the form open with its fields, so the user can try
		// again.
		assertFalse(up.isFinishing());
	}

	/** A product saved without a specification opens for edit with the default unit, whose dialog opens. */
	@Test
	public void editsProductWithoutSpecification() throws Exception {
		// The seeded product map loses its specification before the list is opened, so the edit
		// form loads a product without one.
		product("pr1").remove("p_specification");
		final UploadProductActivity up = edit("三全猪肉水饺", 2);
		// The click must open the unit dialog without failing on the missing specification; the
		// unit shown is the default text.
		up.findViewById(R.id.product_unit_lv).performClick();
		assertEquals(up.getString(R.string.default_unit_txt), ((TextView) up.findViewById(R.id.product_unit)).getText().toString());
	}

	/** A specification of a unit alone (袋,) is kept by a save that changes nothing. */
	@Test
	public void unchangedUnitIsKept() throws Exception {
		// Two arguments: the product's name in the list and how many stock rows its edit form must
		// show before the save runs.
		submit(edit("思念黑芝麻汤圆", 1));
		assertEquals("袋,", product("pr2").get("p_specification"));
	}

	/** Back with the brand list open closes the list, not the form. */
	@Test
	public void backClosesTheBrandList() throws Exception {
		final UploadProductActivity up = openForm("三全灌汤水饺");
		waitFor(() -> {
			up.findViewById(R.id.product_choose_brand).performClick();
			return findText(up.getWindow().getDecorView(), "三全") != null;
		});
		up.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(up.isFinishing());
	}

	/** Opens the product of the list for edit and waits for its stock rows. */
	private static UploadProductActivity edit(String name, final int stocks) throws Exception {
		ProductManageActivity list = openList();
		row(list, name).findViewById(R.id.product_manager_item_edit).performClick();
		final UploadProductActivity up = Robolectric.buildActivity(UploadProductActivity.class, next(list)).setup().get();
		// The count of stock rows is the sign that the product's data has loaded into the form.
		waitFor(() -> ((ViewGroup) up.findViewById(R.id.product_stock_lv)).getChildCount() == stocks);
		return up;
	}

	/**
	 * Scans the products table by id and returns the row map itself, or null when no row has that
	 * id.
	 */
	private static Map<String, Object> product(String id) throws Exception {
		for (Map<String, Object> p : table("products")) {
			if (id.equals(p.get("id"))) {
				return p;
			}
		}
		return null;
	}

	/** A form without a name is not sent. */
	@Test
	public void missingNameIsTold() throws Exception {
		// An empty name is broadcast, so the submit is stopped at the name check with its toast
		// and the form is not sent.
		UploadProductActivity up = openForm("");
		up.findViewById(R.id.righttv).performClick();
		assertEquals(up.getString(R.string.edit_product_name), toast());
	}
}
