/*
 * Checks the store preview and its search: store header, products grouped under category headers,
 * the tab that scrolls to a header, sharing, and the messages for refusals and a missing
 * specification. Tests sign in, open the preview with a store id and the preview flag, and wait
 * for the product list view, which appears only once the products have arrived. Search is opened
 * from the intent the preview starts, and its results are read by binding a recycler holder by
 * hand. Seeded products are changed before a test through the server object's find method, so the
 * preview loads the changed data.
 */
package com.galdarix.frozenmallselling.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.StoreDetailsActivity;
import com.galdarix.frozenmallselling.activity.distributor.StoreDetailsSearchActivity;
import com.galdarix.frozenmallselling.view.PinnedHeaderListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class StoreDetailsActivityTest extends StoreTestBase {

	/** The preview as the home screen's Preview opens it, once the products have come. */
	private StoreDetailsActivity open() throws Exception {
		Intent intent = new Intent().putExtra("storeid", "s1").putExtra("preview", true);
		final StoreDetailsActivity a = Robolectric.buildActivity(StoreDetailsActivity.class, intent).setup().get();
		// The product list view is looked up until it exists, because it is present only after the
		// server's products have been shown.
		waitFor(() -> a.findViewById(R.id.product_list) != null);
		return a;
	}

	/**
	 * Reads the text of one view in a row, whether a list row or a bound search holder.
	 */
	private static String name(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Sets a field of a seeded product in the server's tables. */
	@SuppressWarnings("unchecked")
	private static void product(String id, String field, String value) throws Exception {
		((Map<String, Object>) server().getClass().getMethod("find", String.class, String.class, Object.class)
				.invoke(server(), "products", "id", id)).put(field, value);
	}

	@Test
	public void listsProductsUnderCategoriesAndShares() throws Exception {
		signIn("u1", "s1", "2");
		StoreDetailsActivity a = open();
		assertEquals("鲜冻批发行", text(a, R.id.store_name));
		assertEquals("销量 210 收藏 2", text(a, R.id.store_content));
		// The trailing space is part of the expected text, one entry per threshold each followed
		// by a space.
		assertEquals("满200减5 满500减20 ", text(a, R.id.store_describe));
		// on sale only, by category: 水饺 [三全猪肉水饺], 汤圆 [思念黑芝麻汤圆]
		PinnedHeaderListView list = (PinnedHeaderListView) a.findViewById(R.id.product_list);
		ListAdapter ad = list.getAdapter();
		// Four items: a header and one product for 水饺, then a header and one product for 汤圆.
		assertEquals(4, ad.getCount());
		assertEquals("水饺", name(ad.getView(0, null, list), R.id.textItem));
		View row = ad.getView(1, null, list);
		assertEquals("三全猪肉水饺", name(row, R.id.item_name));
		assertEquals("10袋/箱，1箱起批。", name(row, R.id.item_content));
		// Child 1 of the row's stock group is read as its first flavour line, with the stock in
		// 库存：N form.
		View stock = ((ViewGroup) row.findViewById(R.id.item_product)).getChildAt(1);
		assertEquals("猪肉玉米", name(stock, R.id.product_flavor));
		assertEquals("库存：100", name(stock, R.id.product_stock));
		assertEquals("汤圆", name(ad.getView(2, null, list), R.id.textItem));
		assertEquals("思念黑芝麻汤圆", name(ad.getView(3, null, list), R.id.item_name));
		// a category tap goes to its header
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.product_title);
		assertEquals("汤圆", ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(1).performClick();
		// Only a forced measure and layout at 400 by 20 makes the list apply the position the tab
		// set; a height of 20 keeps the first visible position at the header tapped, 2.
		list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 400, 20);
		assertEquals(2, list.getFirstVisiblePosition());
		// share to WeChat
		a.findViewById(R.id.share_btn).performClick();
		// Item 0 of the share dialog's list is WeChat; idling the main looper runs the posted
		// share callback that shows the toast.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchFindsByPartOfTitle() throws Exception {
		signIn("u1", "s1", "2");
		StoreDetailsActivity d = open();
		d.findViewById(R.id.search_btn).performClick();
		// the StoreInfo extra goes through a parcel whole, as between processes
		Parcel p = Parcel.obtain();
		// setDataPosition(0) rewinds the parcel after writing, so createFromParcel reads the
		// intent from its start.
		shadowOf(d).getNextStartedActivity().writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(p);
		final StoreDetailsSearchActivity a = Robolectric.buildActivity(StoreDetailsSearchActivity.class, intent).setup().get();
		// nothing typed, then an emoji: refused
		a.findViewById(R.id.search_btn).performClick();
		assertEquals(a.getString(R.string.search_toast), toast());
		((EditText) a.findViewById(R.id.search_et)).setText("水饺\uD83D\uDE00");
		a.findViewById(R.id.search_btn).performClick();
		assertEquals(a.getString(R.string.noface), toast());
		((EditText) a.findViewById(R.id.search_et)).setText("水饺");
		a.findViewById(R.id.search_btn).performClick();
		final RecyclerView rv = (RecyclerView) a.findViewById(R.id.test_recycler_view);
		waitFor(() -> rv.getAdapter().getItemCount() > 0);
		assertEquals(1, rv.getAdapter().getItemCount());
		// A holder is created and bound by hand for position 0, so its text is read without the
		// recycler laying out children.
		RecyclerView.ViewHolder vh = rv.getAdapter().onCreateViewHolder(rv, rv.getAdapter().getItemViewType(0));
		rv.getAdapter().onBindViewHolder(vh, 0);
		assertEquals("三全猪肉水饺", name(vh.itemView, R.id.item_name));
		// no match: its message
		((EditText) a.findViewById(R.id.search_et)).setText("榴莲");
		a.findViewById(R.id.search_btn).performClick();
		final String none = a.getString(R.string.search_nocontent);
		// The no-match message comes after the server replies, so it is waited for rather than
		// read at once.
		waitFor(() -> none.equals(toast()));
	}

	/** A store the server refuses used to leave the loading dialog up with no message. */
	@Test
	public void refusedStoreIsTold() throws Exception {
		signIn("u1", "s1", "2");
		// A store id absent from the seeded data makes the server refuse the request; the test
		// passes only when the timeout message shows as a toast.
		Intent intent = new Intent().putExtra("storeid", "nosuch").putExtra("preview", true);
		StoreDetailsActivity a = Robolectric.buildActivity(StoreDetailsActivity.class, intent).setup().get();
		final String msg = a.getString(R.string.timeout);
		waitFor(() -> msg.equals(toast()));
	}

	/** Turned, the preview used to restore its product tab without its data, and crashed. */
	@Test
	public void survivesRotation() throws Exception {
		signIn("u1", "s1", "2");
		Intent intent = new Intent().putExtra("storeid", "s1").putExtra("preview", true);
		ActivityController<StoreDetailsActivity> c = Robolectric.buildActivity(StoreDetailsActivity.class, intent).setup();
		waitFor(() -> c.get().findViewById(R.id.product_list) != null);
		// recreate destroys the activity and builds a new one with its saved state; c.get() then
		// returns the new instance, which must load its products again.
		c.recreate();
		waitFor(() -> c.get().findViewById(R.id.product_list) != null);
		// Still 4 items after recreation: the restored list holds the same two headers and two
		// products.
		assertEquals(4, ((PinnedHeaderListView) c.get().findViewById(R.id.product_list)).getAdapter().getCount());
	}

	/** A product without a specification used to keep a recycled row's description and price tiers. */
	@Test
	public void productWithoutSpecificationShowsNoneOfAnother() throws Exception {
		signIn("u1", "s1", "2");
		// Putting pr3 on sale with an empty specification adds it to the 水饺 category, so the
		// preview shows header 0, 三全猪肉水饺 at 1 and 湾仔鲜虾水饺 at 2.
		product("pr3", "is_sale", "1");
		product("pr3", "p_specification", "");
		StoreDetailsActivity d = open();
		PinnedHeaderListView list = (PinnedHeaderListView) d.findViewById(R.id.product_list);
		// The view made for position 1 is passed as convertView for position 2, so the row for pr3
		// reuses the one for pr1 and must clear its text.
		View row = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
		assertEquals("湾仔鲜虾水饺", name(row, R.id.item_name));
		// Joining both texts checks that the description and the price tiers are both empty.
		assertEquals("", name(row, R.id.item_content) + name(row, R.id.item_minus_content));
		// the search list's rows too
		d.findViewById(R.id.search_btn).performClick();
		StoreDetailsSearchActivity a = Robolectric.buildActivity(StoreDetailsSearchActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		((EditText) a.findViewById(R.id.search_et)).setText("水饺");
		a.findViewById(R.id.search_btn).performClick();
		final RecyclerView rv = (RecyclerView) a.findViewById(R.id.test_recycler_view);
		waitFor(() -> rv.getAdapter().getItemCount() == 2);
		RecyclerView.ViewHolder vh = rv.getAdapter().onCreateViewHolder(rv, rv.getAdapter().getItemViewType(0));
		rv.getAdapter().onBindViewHolder(vh, 0);
		// The same holder is bound at 0 then 1, so the second bind has to clear what the first one
		// wrote.
		rv.getAdapter().onBindViewHolder(vh, 1);
		assertEquals("湾仔鲜虾水饺", name(vh.itemView, R.id.item_name));
		assertEquals("", name(vh.itemView, R.id.item_content) + name(vh.itemView, R.id.item_minus_content));
	}

	/** A search the server refuses used to leave the loading dialog up with no message. */
	@Test
	public void refusedSearchIsTold() throws Exception {
		signIn("u1", "s1", "2");
		StoreDetailsActivity d = open();
		d.findViewById(R.id.search_btn).performClick();
		StoreDetailsSearchActivity a = Robolectric.buildActivity(StoreDetailsSearchActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		// The search reply is replaced only after the search screen is open, so the store and its
		// products load as usual and only the search fails.
		answer("productController.do?appquery", "{\"attributes\":{\"returnCode\":500}}");
		((EditText) a.findViewById(R.id.search_et)).setText("水饺");
		a.findViewById(R.id.search_btn).performClick();
		final String msg = a.getString(R.string.timeout);
		waitFor(() -> msg.equals(toast()));
	}
}
