/*
 * Checks the store management screen: store intro, discount thresholds, store type boxes and
 * product categories, edited and saved, then read back on a fresh screen. The first tap on the
 * title bar's right button enters edit mode and a later one saves, which asks for confirmation in
 * a dialog before the request goes out. open waits for the five type boxes as the sign the store
 * has loaded, and save waits for the success toast.
 */
package com.galdarix.frozenmallselling.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.StoreManageActivity;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class StoreManageActivityTest extends StoreTestBase {

	/** The screen as the home row opens it, once the store and its type boxes have come. */
	private StoreManageActivity open() throws Exception {
		StoreManageActivity a = Robolectric.buildActivity(StoreManageActivity.class).setup().get();
		final ViewGroup types = (ViewGroup) a.findViewById(R.id.flow_layout);
		// Five type boxes mean the store and its types have both been shown, so later reads see
		// loaded data.
		waitFor(() -> types.getChildCount() == 5);
		return a;
	}

	private static CheckBox type(Activity a, int i) {
		return (CheckBox) ((ViewGroup) a.findViewById(R.id.flow_layout)).getChildAt(i).findViewById(R.id.item_check);
	}

	private static ViewGroup cates(Activity a) {
		return (ViewGroup) a.findViewById(R.id.product_flow_layout);
	}

	/** Save, confirm, and wait for the server's answer. */
	private void save(Activity a) throws Exception {
		a.findViewById(R.id.righttv).performClick();
		// The save asks for confirmation first; tapping the dialog's sure button is what sends the
		// request.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		final String ok = a.getString(R.string.edit_message_success);
		waitFor(() -> ok.equals(toast()));
	}

	@Test
	public void editsIntroDiscountTypeAndCategory() throws Exception {
		signIn("u1", "s1", "2");
		StoreManageActivity a = open();
		assertEquals("鲜冻批发行", text(a, R.id.store_name));
		assertEquals("200￥", text(a, R.id.promotion_full1));
		assertTrue(type(a, 0).isChecked() && type(a, 1).isChecked() && !type(a, 2).isChecked());
		assertEquals(4, cates(a).getChildCount());
		// This tap enters edit mode, where the amounts lose their ￥ sign: "200￥" becomes "200".
		a.findViewById(R.id.righttv).performClick();
		assertEquals("200", text(a, R.id.promotion_full1));
		((EditText) a.findViewById(R.id.store_intro)).setText("冷链直送，次日达");
		((EditText) a.findViewById(R.id.promotion_full3)).setText("1000");
		((EditText) a.findViewById(R.id.product_deduction3)).setText("50");
		type(a, 2).performClick();
		// The last of the four category tiles opens the add dialog; after the save the new
		// category sits at index 3 and the count is 5, so the add tile stays last.
		cates(a).getChildAt(3).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_et)).setText("冻品干货");
		d.findViewById(R.id.dialog_sure).performClick();
		save(a);

		StoreManageActivity b = open();
		assertEquals("冷链直送，次日达", text(b, R.id.store_intro));
		// Saved amounts come back as decimals: 1000 shows as "1000.0￥" and a deduction of 50 as
		// "-50.0￥".
		assertEquals("1000.0￥", text(b, R.id.promotion_full3));
		assertEquals("-50.0￥", text(b, R.id.product_deduction3));
		assertTrue(type(b, 2).isChecked());
		assertEquals(5, cates(b).getChildCount());
		assertEquals("冻品干货", ((TextView) cates(b).getChildAt(3).findViewById(R.id.item_content)).getText().toString());
		// the new category holds no products, so it can be deleted again; the others can't
		b.findViewById(R.id.righttv).performClick();
		// In edit mode a category holding products has its delete icon hidden, shown by child 0.
		assertEquals(View.GONE, cates(b).getChildAt(0).findViewById(R.id.item_delete).getVisibility());
		// In edit mode a tap on the new, empty category deletes it, taking the count back to 4.
		cates(b).getChildAt(3).performClick();
		save(b);
		assertEquals(4, cates(open()).getChildCount());
	}

	@Test
	public void sameThresholdTwiceIsRefused() throws Exception {
		signIn("u1", "s1", "2");
		StoreManageActivity a = open();
		// Enters edit mode; the threshold 200 already exists in promotion_full1, so entering 200
		// again in promotion_full3 repeats it.
		a.findViewById(R.id.righttv).performClick();
		((EditText) a.findViewById(R.id.promotion_full3)).setText("200");
		((EditText) a.findViewById(R.id.product_deduction3)).setText("8");
		// This tap is the save; a repeated threshold must stop it at validation.
		a.findViewById(R.id.righttv).performClick();
		assertEquals(a.getString(R.string.full_same), toast());
		// refused before the confirm dialog
		assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
	}

	/** Leaving mid-edit and coming back used to drop the category added before, so the save lost it. */
	@Test
	public void categoryAddedBeforeLeavingIsSaved() throws Exception {
		signIn("u1", "s1", "2");
		// The controller is kept so the activity can be paused and resumed in the middle of an
		// edit.
		ActivityController<StoreManageActivity> c = Robolectric.buildActivity(StoreManageActivity.class).setup();
		StoreManageActivity a = c.get();
		waitFor(() -> ((ViewGroup) a.findViewById(R.id.flow_layout)).getChildCount() == 5);
		a.findViewById(R.id.righttv).performClick();
		((EditText) a.findViewById(R.id.store_intro)).setText("冷链直送，次日达");
		cates(a).getChildAt(3).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_et)).setText("冻品干货");
		d.findViewById(R.id.dialog_sure).performClick();
		// Pausing and resuming leaves and returns to the screen mid-edit; the resume can start a
		// reload, so the test waits until no progress dialog is showing before saving.
		c.pause().resume();
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
		save(a);
		// Five categories on a fresh screen show the category added before the pause was saved.
		assertEquals(5, cates(open()).getChildCount());
	}
}
