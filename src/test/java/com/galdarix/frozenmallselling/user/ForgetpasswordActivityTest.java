/*
 * Resets a password with an SMS code along two routes. In the first, the log-in screen's
 * forgot-password link opens the form and the phone is typed in. In the second, a signed-in user's
 * phone arrives in the intent and the field is locked. Both routes go through changeTo and then
 * check on the server with loginCode that the new password gives 200 and the old one 210.
 */
package com.galdarix.frozenmallselling.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.ForgetpasswordActivity;
import com.galdarix.frozenmallselling.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetpasswordActivityTest extends UserTestBase {

	private static void fill(ForgetpasswordActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Asks for a code, sets the new password with it and waits for the success message. */
	private static void changeTo(final ForgetpasswordActivity a, final String phone, String password) throws Exception {
		a.findViewById(R.id.forget_codebtn).performClick();
		// The code exists only after the server has handled the request, so the test polls the sms
		// table before reading it.
		waitFor(() -> smsCode(phone) != null);
		fill(a, R.id.forget_codeet, smsCode(phone));
		fill(a, R.id.forget_pwd, password);
		fill(a, R.id.forget_pwdtwo, password);
		a.findViewById(R.id.forget_submit).performClick();
		final String msg = a.getString(R.string.register_prompt7);
		// The success toast is the signal that the server accepted the change; the loginCode
		// checks run only after it.
		waitFor(() -> msg.equals(toast()));
	}

	@Test
	public void resetsForgottenPasswordFromLogin() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forgetpw).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		ForgetpasswordActivity a = Robolectric.buildActivity(ForgetpasswordActivity.class, intent).setup().get();
		fill(a, R.id.forget_phone, "13800000002");
		changeTo(a, "13800000002", "newpw1");
		assertEquals(200, loginCode("13800000002", "newpw1"));
		assertEquals(210, loginCode("13800000002", "123456"));
	}

	@Test
	public void changesPasswordOfSignedInUser() throws Exception {
		signIn("u1", "s1", "2");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ForgetpasswordActivity.class);
		// Setting pagetag to "1" and passing a phone extra makes the screen use the given phone
		// and disable the field.
		intent.putExtra("pagetag", "1");
		intent.putExtra("phone", "13800000001");
		ForgetpasswordActivity a = Robolectric.buildActivity(ForgetpasswordActivity.class, intent).setup().get();
		assertFalse(a.findViewById(R.id.forget_phone).isEnabled());
		assertEquals("13800000001", ((EditText) a.findViewById(R.id.forget_phone)).getText().toString());
		changeTo(a, "13800000001", "newpw2");
		assertEquals(200, loginCode("13800000001", "newpw2"));
		assertEquals(210, loginCode("13800000001", "123456"));
	}
}
