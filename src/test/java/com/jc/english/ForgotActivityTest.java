/*
 * Walks the forgot-password path against the stub server. ForgotActivity checks the address, and a
 * known address starts ResetPassword with that email. The new password is set there, then
 * LoginActivity logs in with it and saves the session.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotActivityTest
{
	private Application app;

	private ForgotActivity activity;

	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(ForgotActivity.class).setup().get();
	}

	private void submit(String email)
	{
		((EditText) activity.findViewById(R.id.forgotEmail)).setText(email);
		activity.findViewById(R.id.resetPassword).performClick();
	}

	@Test
	public void emptyAndMalformedAddressesGiveTheirToasts()
	{
		// Empty and malformed addresses give different toasts, and neither starts another screen.
		submit("");
		assertEquals(app.getString(R.string.emailEmpty), ShadowToast.getTextOfLatestToast());
		submit("mary.mail.example");
		assertEquals(app.getString(R.string.invalidEmail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void unknownAddressIsRefused() throws Exception
	{
		submit("nobody@mail.example");
		String wrong = app.getString(R.string.wrongEmail);
		// The refusal comes back from the server, so the test waits for the toast.
		StubServer.waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(wrong, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void knownAddressResetsThePasswordThatThenLogsIn() throws Exception
	{
		submit("mary@mail.example");
		// Peek leaves the intent in the queue for the get below.
		StubServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent reset = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResetPassword.class.getName(), reset.getComponent().getClassName());
		assertEquals("mary@mail.example", reset.getStringExtra("Email"));

		ResetPassword resetPassword = Robolectric.buildActivity(ResetPassword.class, reset).setup().get();
		// The password is new on each run, so the login can only pass with the one just set.
		String password = "new" + System.nanoTime();
		((EditText) resetPassword.findViewById(R.id.newPassword)).setText(password);
		((EditText) resetPassword.findViewById(R.id.confirmPassword)).setText(password);
		resetPassword.findViewById(R.id.resetPassword).performClick();
		// ResetPassword finishes once the server accepts the change.
		StubServer.waitFor(resetPassword::isFinishing);
		assertEquals(app.getString(R.string.passwordChanged), ShadowToast.getTextOfLatestToast());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name)).setText("mary@mail.example");
		((EditText) login.findViewById(R.id.first_name)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		StubServer.waitFor(login::isFinishing);
		// A finished login has written the logged-in flag through SessionManage.
		assertEquals(true, new SessionManage(app).isLoggedIn());
	}
}
