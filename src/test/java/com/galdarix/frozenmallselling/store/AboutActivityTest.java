/*
 * Checks the about screen as the store settings open it: the version line, the privacy clause
 * link, and the page that link opens. It signs in, follows each started intent into the next
 * activity, and reads the title and the URL the web view last loaded.
 */
package com.galdarix.frozenmallselling.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.AboutActivity;
import com.galdarix.frozenmallselling.activity.distributor.PrivacyClauseActivity;
import com.galdarix.frozenmallselling.activity.distributor.StoreUserMessageActivity;
import com.galdarix.frozenmallselling.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutActivityTest extends StoreTestBase {

	@Test
	public void showsVersionAndOpensPrivacyClause() throws Exception {
		signIn("u1", "s1", "2");
		StoreUserMessageActivity s = Robolectric.buildActivity(StoreUserMessageActivity.class).setup().get();
		s.findViewById(R.id.lv_aboutus).performClick();
		// The about screen is built from the intent the settings row started, the same way the app
		// would open it.
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		assertEquals("当前版本：1.0", text(a, R.id.app_verson));
		a.findViewById(R.id.terms_of_use).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PrivacyClauseActivity.class.getName(), next.getComponent().getClassName());
		PrivacyClauseActivity p = Robolectric.buildActivity(PrivacyClauseActivity.class, next).setup().get();
		assertEquals(a.getString(R.string.about_str2), text(p, R.id.titletv));
		// The privacy page must load exactly the constant URL into its web view, checked by the
		// last URL the shadow recorded.
		assertEquals(Constants.URL_PRIVACYCLAUSE, shadowOf((WebView) p.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
