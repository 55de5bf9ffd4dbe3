/*
 * Checks the store settings screen reached from the store screen's header: the push switch, the
 * avatar upload, the password and cache rows, logout, and failed avatar uploads. open follows the
 * intent the header starts and waits until the masked account shows, the sign the account has
 * loaded. Changes are verified on the server itself through post, and by opening settings again.
 */
package com.galdarix.frozenmallselling.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.ForgetpasswordActivity;
import com.galdarix.frozenmallselling.activity.LoginActivity;
import com.galdarix.frozenmallselling.activity.distributor.StoreManageActivity;
import com.galdarix.frozenmallselling.activity.distributor.StoreUserMessageActivity;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StoreUserMessageActivityTest extends StoreTestBase {

	/** Settings as the store screen's header opens them, once the account has come. */
	private StoreUserMessageActivity open() throws Exception {
		StoreManageActivity m = Robolectric.buildActivity(StoreManageActivity.class).setup().get();
		m.findViewById(R.id.lv_user).performClick();
		Intent next = shadowOf(m).getNextStartedActivity();
		final StoreUserMessageActivity a = Robolectric.buildActivity(StoreUserMessageActivity.class, next).setup().get();
		// The account shows masked, "138****0001", once loaded; the fields read before this point
		// would not yet hold the account's values.
		waitFor(() -> "138****0001".equals(text(a, R.id.store_manage_user_account)));
		return a;
	}

	/** Picks a picture from the album and crops it, which starts the avatar's upload. */
	private static void avatar(StoreUserMessageActivity a) throws Exception {
		// The null is passed as the album result's intent, unlike the upload form test, which
		// passes an empty one.
		albumPhoto(a, R.id.user_img, null);
	}

	@Test
	public void changesAvatarAndPush() throws Exception {
		signIn("u1", "s1", "2");
		StoreUserMessageActivity a = open();
		final View push = a.findViewById(R.id.pushchange);
		// The switch keeps its state in its tag, "1" before the tap and "0" after.
		assertEquals("1", push.getTag());
		push.performClick();
		// The server itself is queried until its send_message field reads "0", which proves the
		// tap reached the server, not only the screen.
		waitFor(() -> post("supplierBaseController.do?supplierManger", "id", "s1").contains("\"send_message\":\"0\""));
		// avatar: album, crop, upload, save
		avatar(a);
		final String ok = a.getString(R.string.edit_message_success);
		waitFor(() -> ok.equals(toast()));
		// The saved avatar path is read from the server's store record and fetched under upload/,
		// which must return a non-empty file.
		String img = new JSONObject(post("supplierBaseController.do?supplierManger", "id", "s1"))
				.getJSONObject("attributes").getJSONObject("base").getString("img_header");
		assertTrue(post("upload/" + img).length() > 0);
		// both kept: settings opened again show push off
		assertEquals("0", open().findViewById(R.id.pushchange).getTag());
	}

	@Test
	public void clearsCacheStaysSignedInThenLogsOut() throws Exception {
		signIn("u1", "s1", "2");
		StoreUserMessageActivity a = open();
		a.findViewById(R.id.lv_changepsd).performClick();
		Intent psd = shadowOf(a).getNextStartedActivity();
		assertEquals(ForgetpasswordActivity.class.getName(), psd.getComponent().getClassName());
		// The password row opens the password screen with pagetag "1".
		assertEquals("1", psd.getStringExtra("pagetag"));
		File cached = new File(a.getCacheDir(), "old.tmp");
		// An empty file is put in the cache folder so clearing the cache can be seen to delete it.
		new FileOutputStream(cached).close();
		a.findViewById(R.id.lv_clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		assertEquals(a.getString(R.string.clean_cache_success), toast());
		assertFalse(cached.exists());
		// Clearing the cache must not sign the user out: the userId stays "u1".
		assertEquals("u1", a.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", ""));
		a.findViewById(R.id.btn_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The default "x" shows the key is present but empty after logout, not merely absent.
		assertEquals("", a.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", "x"));
		assertTrue(a.isFinishing());
	}

	/** A refused or failed avatar upload used to leave the loading dialog up for good. */
	@Test
	public void failedAvatarUploadIsTold() throws Exception {
		signIn("u1", "s1", "2");
		StoreUserMessageActivity a = open();
		String fail = a.getString(R.string.upload_img_fail);
		// The first body is a failure code; the second is null, set as the reply of the file save
		// path.
		for (String body : new String[] {"{\"attributes\":{\"returnCode\":500}}", null}) {
			answer("commonFileController.do?savefile", body);
			avatar(a);
			// The failure toast is read only once no progress dialog is the latest dialog still
			// showing; every shown dialog is then checked so none of them stays up.
			waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
			assertEquals(fail, toast());
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				assertFalse(d instanceof CustomProgressDialog && d.isShowing());
			}
		}
	}
}
