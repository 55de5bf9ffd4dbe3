/*
 * Resolves the launcher intent through the package manager instead of naming an activity, builds
 * whatever it finds with Robolectric, and checks the class and the content view. It also checks
 * that the application object is MyApplication. A manifest that drops or renames either of these
 * fails the test.
 */
package com.galdarix.frozenmallselling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app starts as its launcher does: the manifest's launcher entry, its application, its layout. */
public class AppStartTest extends AppTestBase {

	@Test
	public void launcherEntryStartsTheSplashWithItsLayout() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		// asSubclass throws ClassCastException when the launcher entry is not an Activity, before
		// anything is built.
		Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// setup runs the lifecycle through resume and makes the activity visible, so the layout
		// set during creation is in place.
		Activity splash = Robolectric.buildActivity(cls, main.setClassName(launcher.activityInfo.packageName,
				launcher.activityInfo.name)).setup().get();
		assertEquals("com.galdarix.frozenmallselling.activity.LogoActivity", splash.getClass().getName());
		ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
		// android.R.id.content holds what setContentView added, so one child means exactly one
		// layout root was set.
		assertEquals(1, content.getChildCount());
	}
}
