/*
 * Shared steps for the product screens' tests, built on AppTestBase's signIn, waitFor and rows
 * helpers. They open the product list, read row texts, tap choices by their text, drive the sales
 * area chooser and hand its result back to the upload form. settle alternates between waiting for
 * OkHttp calls to finish and idling the main looper, so every reply has been applied to the
 * screens before the test reads them.
 */
package com.galdarix.frozenmallselling.products;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.galdarix.frozenmallselling.AppTestBase;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.ChooseSalesAreaActivity;
import com.galdarix.frozenmallselling.activity.distributor.ProductManageActivity;
import com.galdarix.frozenmallselling.activity.distributor.UploadProductActivity;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Shared steps of the product screens' tests: the list as the home screen opens it, taps by text. */
public abstract class ProductsTestBase extends AppTestBase {

	/** Opens the product list signed in as u1 (store s1) and waits for its first page. */
	protected static ProductManageActivity openList() throws Exception {
		signIn("u1", "s1", "2");
		final ProductManageActivity a = Robolectric.buildActivity(ProductManageActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The first page is in once any row shows a name.
				return !rows(a, R.id.item_name).isEmpty();
			}
		});
		return a;
	}

	/** The texts of one view of every row of the list, in order. */
	protected static List<String> rows(Activity a, int id) {
		List<String> out = new ArrayList<String>();
		for (View row : rows((RecyclerView) a.findViewById(R.id.test_recycler_view))) {
			TextView tv = (TextView) row.findViewById(id);
			// Rows without that view are skipped, so the result can be shorter than the number of
			// rows.
			if (tv != null) {
				out.add(tv.getText().toString());
			}
		}
		return out;
	}

	/** The row of the list showing that product name. */
	protected static View row(Activity a, String name) {
		RecyclerView rv = (RecyclerView) a.findViewById(R.id.test_recycler_view);
		rows(a, R.id.item_name);
		for (int i = 0; i < rv.getChildCount(); i++) {
			// Only rows currently attached to the RecyclerView are searched, so a name not among
			// them gives null.
			if (name.equals(((TextView) rv.getChildAt(i).findViewById(R.id.item_name)).getText().toString())) {
				return rv.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps opener until the choice with that text shows (its list has loaded), then taps the choice. */
	protected static void choose(final Activity a, final int opener, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The opener is tapped on every poll, because a tap made before the choices have
				// loaded shows nothing to pick.
				a.findViewById(opener).performClick();
				return findText(a.getWindow().getDecorView(), text) != null;
			}
		});
		// findText runs again on the final view tree, which is the one that holds the choice.
		findText(a.getWindow().getDecorView(), text).performClick();
	}

	/** Waits for the area chooser's groups, then ticks the box of the named group. */
	protected static CheckBox groupBox(final ChooseSalesAreaActivity ch, final String name) throws Exception {
		final ListView lv = (ListView) ch.findViewById(R.id.choose_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null;
			}
		});
		// A ListView creates its row views only on layout, so it is measured and laid out at 480
		// by 2000 before findText looks for the group name.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		// The group name's parent view holds that row's checkbox.
		return (CheckBox) ((View) findText(lv, name).getParent()).findViewById(R.id.item_check);
	}

	/** Opens the area chooser of an area row of the upload form, ticks the groups, confirms, returns. */
	protected static void chooseAreas(UploadProductActivity up, int row, String... names) throws Exception {
		((ViewGroup) up.findViewById(R.id.upload_item_lv)).getChildAt(row).findViewById(R.id.product_sales_area_lv).performClick();
		// The chooser is built from the intent the form started, and its result code and intent
		// are passed back to the form after confirming.
		Intent toChooser = next(up);
		ChooseSalesAreaActivity ch = Robolectric.buildActivity(ChooseSalesAreaActivity.class, toChooser).setup().get();
		for (String name : names) {
			groupBox(ch, name).performClick();
		}
		ch.findViewById(R.id.righttv).performClick();
		shadowOf(up).receiveResult(toChooser, shadowOf(ch).getResultCode(), shadowOf(ch).getResultIntent());
	}

	/** Fills the EditText of that id in a row of a form list. */
	protected static void fill(Activity a, int list, int row, int id, String text) {
		((EditText) ((ViewGroup) a.findViewById(list)).getChildAt(row).findViewById(id)).setText(text);
	}

	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Runs the main looper until no request is running and none of their replies waits. */
	protected static void settle() throws Exception {
		// The dispatcher belongs to the client in HttpRestClient when settle starts.
		final okhttp3.Dispatcher d = HttpRestClient.mOkHttpClient.dispatcher();
		do {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return d.runningCallsCount() == 0;
				}
			});
			// Idling runs the callbacks that replies posted to the main thread; these may start
			// new requests, so the loop repeats until none is running.
			shadowOf(Looper.getMainLooper()).idle();
		} while (d.runningCallsCount() > 0);
	}

	/** Asks the frame for more as the end of its list reached does, then lets its replies come. */
	protected static void loadMore(PtrFrameLayout frame) throws Exception {
		// mLoadMoreHandler is private in PtrFrameLayout, so it is read by reflection and called
		// directly instead of scrolling to the end of the list.
		Field f = PtrFrameLayout.class.getDeclaredField("mLoadMoreHandler");
		f.setAccessible(true);
		((PtrFrameLayout.LoadMoreHandler) f.get(frame)).loadMore();
		// Idling for Constants.DELAYMILLIS lets anything the frame posted within that delay run
		// before settle waits for the requests.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.DELAYMILLIS));
		settle();
	}

	@SuppressWarnings("unchecked")
	protected static List<Map<String, Object>> table(String name) throws Exception {
		// Tests add rows to the returned list and then expect screens to show them, so this must
		// be the server's own list.
		return (List<Map<String, Object>>) server().getClass().getMethod("table", String.class).invoke(server(), name);
	}
}
