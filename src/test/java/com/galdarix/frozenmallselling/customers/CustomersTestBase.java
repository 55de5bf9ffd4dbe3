/*
 * Static helpers that read a screen's list rows, the per-row texts and the latest dialog, for the
 * tests in this package.
 */
package com.galdarix.frozenmallselling.customers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdarix.frozenmallselling.AppTestBase;
import com.galdarix.frozenmallselling.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the customer and group screens' tests share: a list's rows, texts, the confirm dialog. */
abstract class CustomersTestBase extends AppTestBase {

	/** Lays the screen's list out tall enough for every row and gives its rows. */
	static List<View> rows(Activity a) {
		// Every screen tested here must use R.id.test_recycler_view for its list, or the cast or
		// lookup fails.
		return rows((RecyclerView) a.findViewById(R.id.test_recycler_view));
	}

	/** The text of view id in each row. */
	static List<String> texts(Activity a, int id) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(a)) {
			// The texts come out in row order, so comparing them with a list checks sorting as
			// well as contents.
			out.add(text(row, id));
		}
		return out;
	}

	/** Confirms the two-button dialog shown last (PublicUtil.showTwoButtonDialog). */
	static void confirm() {
		// getLatestDialog returns null when no dialog has been shown, so this throws unless a
		// dialog preceded it.
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_sure).performClick();
	}
}
