/*
 * Robolectric test of the sales area chooser reached from the upload form's second price row. The
 * screens are chained by hand: each started intent is read back and built into an activity, and
 * the chooser's result is fed back to the upload form through receiveResult. Both rows' area texts
 * are then checked.
 */
package com.galdarix.frozenmallselling.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.ChooseSalesAreaActivity;
import com.galdarix.frozenmallselling.activity.distributor.ProductManageActivity;
import com.galdarix.frozenmallselling.activity.distributor.UploadProductActivity;
import com.galdarix.frozenmallselling.adapter.ListChooseSalesAreaAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChooseSalesAreaActivityTest extends ProductsTestBase {

	/** A second price row: the group of the first is locked, the one ticked comes back to the row. */
	@Test
	public void choosesAreasOfSecondRow() throws Exception {
		ProductManageActivity list = openList();
		// bottomlv starts the upload form; its intent is taken from the list and built, because
		// Robolectric does not launch it.
		list.findViewById(R.id.bottomlv).performClick();
		UploadProductActivity up = Robolectric.buildActivity(UploadProductActivity.class, next(list)).setup().get();
		// Row 0 gets 历下区, a quantity and a price before add_sales_area appends a second row.
		chooseAreas(up, 0, "历下区");
		fill(up, R.id.upload_item_lv, 0, R.id.product_num1, "1");
		fill(up, R.id.upload_item_lv, 0, R.id.product_price1, "9");
		up.findViewById(R.id.add_sales_area).performClick();
		ViewGroup rows = (ViewGroup) up.findViewById(R.id.upload_item_lv);
		// The second row's area button starts the chooser for that row.
		rows.getChildAt(1).findViewById(R.id.product_sales_area_lv).performClick();
		Intent toChooser = next(up);
		ChooseSalesAreaActivity ch = Robolectric.buildActivity(ChooseSalesAreaActivity.class, toChooser).setup().get();
		// A group already used by row 0 is shown disabled in the chooser of row 1.
		assertFalse(groupBox(ch, "历下区").isEnabled());
		// the locked group's row, reused for a free group, shows no lock
		ListChooseSalesAreaAdapter adapter = (ListChooseSalesAreaAdapter) ((ListView) ch.findViewById(R.id.choose_listview)).getAdapter();
		View reused = adapter.getView(index(adapter, "历下区"), null, null);
		reused = adapter.getView(index(adapter, "默认分组"), reused, null);
		// Index 0 of getCompoundDrawables is the left drawable.
		assertNull(((CheckBox) reused.findViewById(R.id.item_check)).getCompoundDrawables()[0]);
		groupBox(ch, "默认分组").performClick();
		ch.findViewById(R.id.righttv).performClick();
		// The chooser finishes with result code 2 on confirm, and that code is passed on to the
		// form unchanged.
		assertEquals(2, shadowOf(ch).getResultCode());
		// receiveResult delivers the chooser's result to the upload form as if the chooser had
		// finished normally.
		shadowOf(up).receiveResult(toChooser, 2, shadowOf(ch).getResultIntent());
		assertEquals("历下区", ((TextView) rows.getChildAt(0).findViewById(R.id.product_sales_area)).getText().toString());
		assertEquals("默认分组", ((TextView) rows.getChildAt(1).findViewById(R.id.product_sales_area)).getText().toString());
	}

	/**
	 * Linear search by group_name; it returns -1 when no group has that name.
	 */
	private static int index(ListChooseSalesAreaAdapter adapter, String name) {
		for (int i = 0; i < adapter.list.size(); i++) {
			if (name.equals(adapter.list.get(i).group_name)) {
				return i;
			}
		}
		return -1;
	}
}
