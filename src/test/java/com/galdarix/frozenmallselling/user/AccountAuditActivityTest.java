/*
 * Drives the store audit form end to end against the test server. The first test signs in, ticks a
 * second partner in the dialog, fills the form, chooses an area through MapLocationActivityTest's
 * map helpers, adds a licence photo and submits. It then checks the result in the app (success
 * toast, next screen, saved storeStatus) and in the server's stores table through
 * UserTestBase.row, and fetches the uploaded image over HTTP. The second test checks that the
 * partner dialog opens with an empty list when the partner request fails or returns no partners.
 */
package com.galdarix.frozenmallselling.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.AccountAuditActivity;
import com.galdarix.frozenmallselling.activity.distributor.DistributorActivity;
import com.galdarix.frozenmallselling.map.MapLocationActivity;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

public class AccountAuditActivityTest extends UserTestBase {

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void submitsStoreWithPhotoAndArea() throws Exception {
		signIn("u2", "s2", "0");
		final AccountAuditActivity a = Robolectric.buildActivity(AccountAuditActivity.class).setup().get();
		final TextView partners = (TextView) a.findViewById(R.id.account_audit_choosemanufacturer_tv);
		// The partner list arrives asynchronously. The row shows the first partner's name alone
		// once it is in, so this wait guarantees the dialog has partners to tick.
		waitFor(() -> "鲁冻商圈".equals(partners.getText().toString()));
		// partners: tick the second one too
		a.findViewById(R.id.account_audit_choosemanufacturer_lv).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((CheckBox) ((LinearLayout) d.findViewById(R.id.manufacturer_list)).getChildAt(1)).setChecked(true);
		d.findViewById(R.id.dialog_sure).performClick();
		// Ticked names are joined with a comma after each one, trailing comma included. The same
		// string must later reach the server's partner column unchanged.
		assertEquals("鲁冻商圈,海鲜商圈,", partners.getText().toString());
		fill(a, R.id.account_audit_name, "新鲜冻品店");
		fill(a, R.id.account_audit_user, "李新");
		fill(a, R.id.account_audit_phone, "13800000002");
		// area: the first place near here
		final MapLocationActivity map = MapLocationActivityTest.openMap(a);
		waitFor(() -> MapLocationActivityTest.rows(map) > 0);
		MapLocationActivityTest.tapRow(map, 0);
		MapLocationActivityTest.giveBack(map, a);
		// This is read back rather than written as a literal, so the sup_address check follows
		// whichever place the map lists first.
		String area = ((TextView) a.findViewById(R.id.account_audit_area)).getText().toString();
		// licence photo: album, then crop
		albumPhoto(a, R.id.account_audit_upload_lv, null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.account_audit_upload_img).getVisibility());
		// submit and confirm
		a.findViewById(R.id.righttv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		final String ok = a.getString(R.string.submit_success);
		waitFor(() -> ok.equals(toast()));
		// Runs two seconds of posted main-looper work so that the move to the next screen has been
		// started before it is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(DistributorActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", a.getSharedPreferences("user", Context.MODE_PRIVATE).getString("storeStatus", ""));
		Map<String, Object> store = row("stores", "create_user", "u2");
		assertEquals("s2", store.get("id"));
		assertEquals("1", store.get("status"));
		assertEquals("新鲜冻品店", store.get("sup_name"));
		assertEquals(area, store.get("sup_address"));
		assertEquals("鲁冻商圈,海鲜商圈,", store.get("partner"));
		// authentication_img holds a name under the server's upload/ path. A successful, non-empty
		// fetch shows the photo really reached the server, not just the form.
		okhttp3.Response img = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
				.url(System.getProperty("mall.server") + "upload/" + store.get("authentication_img")).build()).execute();
		assertTrue(img.isSuccessful() && img.body().bytes().length > 0);
	}

	/** Without partners (a failed request or an empty list) the partner row used to crash. */
	@Test
	public void partnerRowOpensWithoutPartners() throws Exception {
		signIn("u2", "s2", "0");
		for (String body : new String[] {null, "{\"attributes\":{\"returnCode\":200,\"list\":[]}}"}) {
			answer("tSBaseUserController.do?partnerData", body);
			AccountAuditActivity a = Robolectric.buildActivity(AccountAuditActivity.class).setup().get();
			// Waits until no progress dialog is showing, so the partner request has finished.
			// Otherwise the latest dialog could still be the progress dialog rather than the
			// partner dialog.
			waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
			a.findViewById(R.id.account_audit_choosemanufacturer_lv).performClick();
			// The dialog must open with no rows in both cases rather than fail.
			assertEquals(0, ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.manufacturer_list)).getChildCount());
		}
	}
}
