/*
 * Robolectric tests of LoginActivity: the toasts for empty fields, a refused password, a server
 * that cannot be reached, a successful login, and a stored session that skips the form. The login
 * helper fills the two fields and clicks the button. The results are read from the latest toast,
 * from SessionManage.isLoggedIn, and from the activity the shadow application saw started.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest
{
	private Application app;

	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds a fresh LoginActivity on each call, so every attempt starts from an empty form; the
	 * password is typed into the first_name field.
	 */
	private LoginActivity login(String name, String password) throws Exception
	{
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.user_name)).setText(name);
		((EditText) activity.findViewById(R.id.first_name)).setText(password);
		activity.findViewById(R.id.login_btn).performClick();
		return activity;
	}

	@Test
	public void emptyFieldsGiveTheirToasts() throws Exception
	{
		login("", "x");
		assertEquals("Enter username", ShadowToast.getTextOfLatestToast());
		// The name is checked before the password, and neither failed check starts an activity.
		login("john@mail.example", "");
		assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception
	{
		login("john@mail.example", "wrong");
		String refused = app.getString(R.string.invalid_credential);
		StubServer.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		assertTrue(!new SessionManage(app).isLoggedIn());
	}

	@Test
	public void aLoginThatCannotReachTheServerIsTold() throws Exception
	{
		String again = app.getString(R.string.tryAgain);
		// try-with-resources closes the network-down handle even when waitFor throws, so later
		// tests get the network back.
		try (AutoCloseable down = StubServer.networkDown())
		{
			login("john@mail.example", "secret1");
			StubServer.waitFor(() -> again.equals(ShadowToast.getTextOfLatestToast()));
		}
		assertEquals(again, ShadowToast.getTextOfLatestToast());
		assertTrue(!new SessionManage(app).isLoggedIn());
	}

	@Test
	public void rightPasswordStoresTheSessionAndOpensMain() throws Exception
	{
		LoginActivity activity = login("john@mail.example", "secret1");
		// The activity finishing marks the login as done before the started intent is read.
		StubServer.waitFor(activity::isFinishing);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		SharedPreferences pref = app.getSharedPreferences("JesusCallsUpdate", Context.MODE_PRIVATE);
		assertEquals("john@mail.example", pref.getString("email", null));
		assertTrue(new SessionManage(app).isLoggedIn());
		// MainActivity is set up with the very intent the login started, so that launch must not
		// throw.
		Robolectric.buildActivity(MainActivity.class, next).setup();
	}

	@Test
	public void storedSessionOpensMainAtOnce()
	{
		// A session written before the activity is built makes LoginActivity finish and start
		// MainActivity without any click.
		new SessionManage(app).createLogin("Mary Grace", "mary@mail.example");
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
