/*
 * Checks the splash screen's routing and its version check against the test server. With no saved
 * user it must go to log-in and store a non-empty device_token; after signIn it goes home. A
 * version check that fails, or that returns something other than JSON, must still move on.
 * update() sets the server's public version field to "2.0" by reflection so that the update dialog
 * appears, then accepts the update. The tests that call it set the field back to "1.0" in finally,
 * so later tests see no update.
 */
package com.galdarix.frozenmallselling.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.LoginActivity;
import com.galdarix.frozenmallselling.activity.LogoActivity;
import com.galdarix.frozenmallselling.activity.distributor.DistributorActivity;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.MyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class LogoActivityTest extends UserTestBase {

	private static String nextOf(final Activity a) throws Exception {
		// Waits for a started screen, then consumes it, so each call reads one start only once.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void goesToLoginWithoutSavedUser() throws Exception {
		LogoActivity a = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), nextOf(a));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
				.getString("device_token", "").length() > 0);
	}

	@Test
	public void goesHomeWithSavedUser() throws Exception {
		signIn("u1", "s1", "2");
		assertEquals(DistributorActivity.class.getName(), nextOf(Robolectric.buildActivity(LogoActivity.class).setup().get()));
	}

	/** A failed version check (-1) or a malformed reply used to leave the splash up for good. */
	@Test
	public void failedVersionCheckStillGoesOn() throws Exception {
		String url = Constants.URL_UPDATA_VERSION;
		// Points the static version-check URL at a local address where the request fails. finally
		// restores it so that other tests still reach the server.
		Constants.URL_UPDATA_VERSION = "http://127.0.0.1:1/systemController.do?update_app";
		try {
			assertEquals(LoginActivity.class.getName(), nextOf(Robolectric.buildActivity(LogoActivity.class).setup().get()));
		} finally {
			Constants.URL_UPDATA_VERSION = url;
		}
		// Second case: the request succeeds, but the reply body is not JSON.
		answer("systemController.do?update_app", "not json");
		assertEquals(LoginActivity.class.getName(), nextOf(Robolectric.buildActivity(LogoActivity.class).setup().get()));
	}

	/** Starts the splash against a server whose version differs, and accepts the update. */
	private static LogoActivity update() throws Exception {
		server().getClass().getField("version").set(server(), "2.0");
		LogoActivity a = Robolectric.buildActivity(LogoActivity.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		// While the update dialog is up, no screen has been started; the splash waits for the
		// user's answer.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		return a;
	}

	@Test
	public void newerServerVersionDownloadsThePackage() throws Exception {
		try {
			final LogoActivity a = update();
			waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
			Intent install = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			// The install intent's data is the downloaded file. Its length must be exactly 64 *
			// 1024 = 65536 bytes, the package size the test expects the server to send.
			assertEquals(64 * 1024, new File(install.getData().getPath()).length());
		} finally {
			server().getClass().getField("version").set(server(), "1.0");
		}
	}

	/** A failed download used to build the retry dialog and never show it. */
	@Test
	public void failedDownloadOffersRetry() throws Exception {
		OkHttpClient client = HttpRestClient.mOkHttpClient;
		// Builds a copy of the app's static client with an interceptor that throws only for
		// download_app requests. The version check therefore still succeeds and only the download
		// fails. finally puts the original client back.
		HttpRestClient.mOkHttpClient = client.newBuilder().addInterceptor(new Interceptor() {
			public Response intercept(Chain chain) throws IOException {
				if (chain.request().url().toString().contains("download_app")) {
					throw new IOException("no network");
				}
				return chain.proceed(chain.request());
			}
		}).build();
		try {
			update();
			// The latest dialog must be a MyDialog that is actually showing and carries the
			// update-failed message, not merely one that was built.
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog && ShadowDialog.getLatestDialog().isShowing()
					&& "软件更新失败".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()));
		} finally {
			HttpRestClient.mOkHttpClient = client;
			server().getClass().getField("version").set(server(), "1.0");
		}
	}
}
