/*
 * Registers through the form that log-in's title-bar link opens. A new number gets an SMS code.
 * Submitting that code with matching passwords must open AccountAuditActivity, save the new
 * userId, add a users row for the number and allow a log-in. A number already taken must get the
 * register_prompt5 toast and no code. Differing passwords must be refused before any user is
 * stored.
 */
package com.galdarix.frozenmallselling.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.AccountAuditActivity;
import com.galdarix.frozenmallselling.activity.LoginActivity;
import com.galdarix.frozenmallselling.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterActivityTest extends UserTestBase {

	/** Opens the register screen from log-in's title-bar link, as users reach it. */
	private RegisterActivity open() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.righttv).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
	}

	private static void fill(RegisterActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void registersWithSmsCodeAndGoesToAudit() throws Exception {
		final RegisterActivity a = open();
		fill(a, R.id.forget_phone, "13900000009");
		a.findViewById(R.id.forget_codebtn).performClick();
		// Both conditions must hold before the form is filled: the server has stored a code, and
		// the code button has been disabled after sending.
		waitFor(() -> smsCode("13900000009") != null && !a.findViewById(R.id.forget_codebtn).isEnabled());
		fill(a, R.id.forget_codeet, smsCode("13900000009"));
		fill(a, R.id.forget_pwd, "abc123");
		fill(a, R.id.forget_pwdtwo, "abc123");
		a.findViewById(R.id.forget_submit).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(AccountAuditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The saved userId is the key used to find the new users row, so the row check also proves
		// the preference points at the right user.
		String id = a.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", "");
		assertEquals("13900000009", row("users", "id", id).get("username"));
		assertEquals(200, loginCode("13900000009", "abc123"));
	}

	@Test
	public void takenNumberGetsNoCode() throws Exception {
		RegisterActivity a = open();
		fill(a, R.id.forget_phone, "13800000001");
		a.findViewById(R.id.forget_codebtn).performClick();
		final String msg = a.getString(R.string.register_prompt5);
		waitFor(() -> msg.equals(toast()));
		// No sms row may exist for a taken number, so no code was issued.
		assertEquals(null, smsCode("13800000001"));
	}

	@Test
	public void differingPasswordsAreTold() throws Exception {
		RegisterActivity a = open();
		fill(a, R.id.forget_phone, "13900000009");
		// The code is typed by hand and never requested, because the mismatch must be caught
		// before the code matters.
		fill(a, R.id.forget_codeet, "123456");
		fill(a, R.id.forget_pwd, "abc123");
		fill(a, R.id.forget_pwdtwo, "abc124");
		a.findViewById(R.id.forget_submit).performClick();
		assertEquals(a.getString(R.string.register_prompt3), toast());
		// The other tests use users u1 and u2. More than two rows would mean the mismatched form
		// still created a user.
		assertFalse(table("users").size() > 2);
	}
}
