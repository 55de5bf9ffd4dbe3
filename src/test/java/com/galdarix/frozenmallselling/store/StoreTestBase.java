/*
 * Shared helpers for the store tests: reading text from views, reading the latest toast, and
 * calling the test server directly over HTTP. The toast helper reads the app's toasts from shown
 * dialogs, which holds only if those toasts are dialogs with a toast_content view.
 */
package com.galdarix.frozenmallselling.store;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.galdarix.frozenmallselling.AppTestBase;
import com.galdarix.frozenmallselling.R;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;

abstract class StoreTestBase extends AppTestBase {

	/** The text of the latest toast shown, even when a loading dialog came after it (unlike AppTestBase.toast). */
	protected static String toast() {
		// Walks the shown dialogs from the newest back and returns the text of the first one with
		// a toast_content view; a later loading dialog has none and is skipped. Null when no toast
		// has shown.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			TextView tv = (TextView) shown.get(i).findViewById(R.id.toast_content);
			if (tv != null) {
				return tv.getText().toString();
			}
		}
		return null;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A reply of the server's path (form fields as name, value, ...). */
	static String post(String path, String... form) throws Exception {
		okhttp3.FormBody.Builder b = new okhttp3.FormBody.Builder();
		// Arguments are read in pairs, so an odd count throws on form[i + 1]; with no form fields
		// an empty form is posted.
		for (int i = 0; i < form.length; i += 2) {
			b.add(form[i], form[i + 1]);
		}
		// The call runs on the calling thread against the base URL in the mall.server system
		// property and returns the whole reply body as text.
		return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
				.url(System.getProperty("mall.server") + path).post(b.build()).build()).execute().body().string();
	}
}
