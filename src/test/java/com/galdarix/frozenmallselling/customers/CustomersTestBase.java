package com.galdarix.frozenmallselling.customers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.galdarix.frozenmallselling.AppTestBase;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.util.Constants;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the customer and group screens' tests share: a list's rows, texts, the app's dialogs. */
abstract class CustomersTestBase extends AppTestBase {

	/** Lays the screen's list out tall enough for every row and gives its rows. */
	static List<View> rows(Activity a) {
		return rows((RecyclerView) a.findViewById(R.id.test_recycler_view));
	}

	/** The text of view id in each row. */
	static List<String> texts(Activity a, int id) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(a)) {
			out.add(text(row, id));
		}
		return out;
	}

	/** Whether the app's message dialog (PublicUtil.showToast) has told msg (the loading dialog may come later). */
	static boolean told(String msg) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView tv = (TextView) d.getWindow().findViewById(R.id.toast_content);
			if (tv != null && msg.equals(tv.getText().toString())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Lays the list out short, pulls it down, lets the delay before the request pass, scrolls the
	 * list before any reply and waits until the refresh has ended.
	 */
	static void pull(final PtrFrameLayout frame) throws Exception {
		RecyclerView list = (RecyclerView) frame.getChildAt(0);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100);
		frame.autoRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.DELAYMILLIS));
		list.scrollBy(0, 1000);
		waitFor(() -> !frame.isRefreshing());
	}

	/** Confirms the two-button dialog shown last (PublicUtil.showTwoButtonDialog). */
	static void confirm() {
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_sure).performClick();
	}
}
