/*
 * Checks log-in through the real form. login() types the phone and password, sets
 * remember-password, taps the button and leaves the outcome to each test. A good log-in must open
 * DistributorActivity and store the user's ids, store status, store type and, with remember on,
 * the password in the "user" preferences. A wrong password must give a toast and start no screen.
 */
package com.galdarix.frozenmallselling.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.LoginActivity;
import com.galdarix.frozenmallselling.activity.distributor.DistributorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends UserTestBase {

	private LoginActivity login(String phone, String password, boolean remember) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edt_username)).setText(phone);
		((EditText) a.findViewById(R.id.edt_password)).setText(password);
		((CheckBox) a.findViewById(R.id.rempw_cb)).setChecked(remember);
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	@Test
	public void logsInAndOpensHome() throws Exception {
		final LoginActivity a = login("13800000001", "123456", true);
		// The log-in request is asynchronous, so the test waits for the started screen before
		// consuming it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DistributorActivity.class.getName(), next.getComponent().getClassName());
		SharedPreferences sp = a.getSharedPreferences("user", Context.MODE_PRIVATE);
		assertEquals("u1", sp.getString("userId", ""));
		assertEquals("s1", sp.getString("storeId", ""));
		assertEquals("2", sp.getString("storeStatus", ""));
		assertEquals("1", sp.getString("storeType", ""));
		assertEquals("123456", sp.getString("psd", ""));
	}

	@Test
	public void wrongPasswordIsTold() throws Exception {
		final LoginActivity a = login("13800000001", "654321", false);
		final String msg = a.getString(R.string.login_prompt5);
		waitFor(() -> msg.equals(toast()));
		// This is read only after the toast, so any screen started on failure would already show
		// up here.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void emptyPasswordIsTold() throws Exception {
		LoginActivity a = login("13800000001", "", false);
		// There is no wait here: an empty password is reported before any request is made, so the
		// toast is already present right after the click.
		assertEquals(a.getString(R.string.login_prompt2), toast());
	}
}
