/*
 * Tests the three text screens: the refund policy from the side menu, and settings entries 2 and
 * 3. The tests cover Tamil texts, English for other languages, the failure toast after a rotation,
 * and the toast with no network. open saves the language, opens the screen, and returns its
 * textView text once that text is non-empty.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

// Terms, privacy and refund policy: the single row of the saved language's table.
@RunWith(RobolectricTestRunner.class)
public class RefundFragmentTest
{
	private Context app;

	private ActivityController<MainActivity> controller;

	private MainActivity activity;

	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
		app = RuntimeEnvironment.getApplication();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private String open(String language, int menuOrEntry) throws Exception
	{
		// commit writes before the screen opens, so the screen fetches the text of the new
		// language.
		app.getSharedPreferences("JesusCallsUpdate", Context.MODE_PRIVATE).edit().putString("LANGUAGE", language).commit();
		Fragment screen;
		// Generated resource ids lie far above 2 and 3, so one int can tell the menu label apart
		// from a settings entry index.
		if (menuOrEntry == R.string.refund_policy)
		{
			SettingsFragmentTest.menu(activity, menuOrEntry);
			screen = SettingsFragmentTest.shown(activity);
		}
		else
		{
			screen = SettingsFragmentTest.entry(activity, menuOrEntry);
		}
		StubServer.waitFor(() -> SettingsFragmentTest.text(screen, R.id.textView).length() > 0);
		return SettingsFragmentTest.text(screen, R.id.textView);
	}

	@Test
	public void textsOfTheSavedLanguage() throws Exception
	{
		assertTrue(open("ta", R.string.refund_policy).startsWith("தவறுதலாக"));
		// The title bar shows the menu label.
		assertEquals(app.getString(R.string.refund_policy), ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
		assertTrue(open("ta", 2).startsWith("இந்த செயலியைப்"));
		activity.onBackPressed();
		assertTrue(open("ta", 3).startsWith("உங்கள் ஜெப"));
	}

	@Test
	public void aRotationBeforeAFailedRequestEndsTellsOnlyTheNewScreen() throws Exception
	{
		for (int screen : new int[] { R.string.refund_policy, 2, 3 })
		{
			// For each screen the tasks are held, the screen is opened, the activity is recreated
			// and the toasts are cleared. The network is then taken down before release, so the
			// held request fails after the rotation.
			CountDownLatch held = StubServer.holdTasks();
			if (screen == R.string.refund_policy)
			{
				SettingsFragmentTest.menu(activity, screen);
			}
			else
			{
				SettingsFragmentTest.entry(activity, screen);
			}
			activity = controller.recreate().get();
			// Reset after the recreate, so only a toast raised once the request fails counts.
			ShadowToast.reset();
			try (AutoCloseable down = StubServer.networkDown())
			{
				held.countDown();
				StubServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			}
			assertEquals("Please Check your internet connection", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void otherLanguagesGetEnglishAndNoNetworkIsReported() throws Exception
	{
		assertTrue(open("fr", R.string.refund_policy).startsWith("A donation made by mistake"));
		// With no network the menu still opens the screen, which shows its own toast and an empty
		// text.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		SettingsFragmentTest.menu(activity, R.string.refund_policy);
		assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast());
		assertEquals("", SettingsFragmentTest.text(SettingsFragmentTest.shown(activity), R.id.textView));
	}
}
