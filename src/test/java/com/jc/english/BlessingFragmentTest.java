/*
 * Checks the blessings screens against the stub server. The first test opens the list in the saved
 * language, taps into a message, shares it through a chooser and toggles the font size. The second
 * turns the network off and checks that both tabs of today's blessing show a toast instead of
 * loading. FragmentTodayImageTest reuses openFromMenu.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Zalnevan.BlessMessagFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlessingFragmentTest
{
	private Application app;

	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
		app = RuntimeEnvironment.getApplication();
	}

	// Starts MainActivity and taps the side-menu entry of that title.
	static MainActivity openFromMenu(int title)
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingsFragmentTest.menu(activity, title);
		return activity;
	}

	private static String text(View view, int id)
	{
		// Expects the view under that id to be a TextView and throws if the id is missing.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void listOfTheSavedLanguageOpensMessageThatSharesAndResizes() throws Exception
	{
		app.getSharedPreferences("JesusCallsUpdate", Context.MODE_PRIVATE).edit().putString("LANGUAGE", "ta").commit();
		MainActivity activity = openFromMenu(R.string.blessings);
		ListView list = (ListView) activity.findViewById(R.id.list_blessings);
		// The adapter is set once the list has arrived, so its presence marks the end of loading.
		StubServer.waitFor(() -> list.getAdapter() != null);
		ListAdapter rows = list.getAdapter();
		assertEquals(1, rows.getCount());
		View row = rows.getView(0, null, list);
		assertEquals("புயலில் சமாதானம்", text(row, R.id.title));
		assertEquals("பால்", text(row, R.id.speaker));

		list.performItemClick(row, 0, 0);
		// Idling commits the fragment transaction that the item click queued.
		shadowOf(Looper.getMainLooper()).idle();
		BlessMessagFragment message = (BlessMessagFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		View page = message.getView();
		assertEquals("புயலில் சமாதானம்", text(page, R.id.title));
		assertTrue(text(page, R.id.verse).endsWith("யோவான் 14:27"));
		assertEquals("அலைகள் எழும்போது அவர் அருகில் இருக்கிறார்.", text(page, R.id.prayer_message));
		assertEquals("ஆண்டவரே, உமது சமாதானத்தைத் தாரும்.", text(page, R.id.prayer));

		page.findViewById(R.id.share).performClick();
		// The share button starts a chooser, and the send intent itself travels in the chooser's
		// EXTRA_INTENT.
		Intent sent = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		String shared = sent.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text holds the message, then a line with "-" and the speaker, and it ends in
		// a link whose query carries the encoded blessing address and the package name.
		assertTrue(shared, shared.contains("அவர் உங்கள் புயலில் சமாதானம் தருகிறார்.\n-பால்\n"));
		assertTrue(shared, shared.endsWith("https://firebase-app.example/?link=https%3A%2F%2Fblessings.example%2Ftoday&apn=com.jc.english"));

		View font = activity.findViewById(R.id.changeBlessingFont);
		assertEquals(View.VISIBLE, font.getVisibility());
		TextView verse = (TextView) page.findViewById(R.id.verse);
		float size = verse.getTextSize();
		// The font button toggles: the first click enlarges every text on the page to one size,
		// and the second click brings them back to the starting size.
		font.performClick();
		assertTrue(verse.getTextSize() > size);
		assertEquals(verse.getTextSize(), ((TextView) page.findViewById(R.id.prayer)).getTextSize(), 0);
		font.performClick();
		assertEquals(size, verse.getTextSize(), 0);
		assertEquals(size, ((TextView) page.findViewById(R.id.prayer_message)).getTextSize(), 0);
	}

	@Test
	public void withoutNetworkBothTabsSayEnableInternet() throws Exception
	{
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		MainActivity activity = openFromMenu(R.string.todays_blessing);
		// The two toasts come from the two tabs, each with its own wording.
		assertTrue(ShadowToast.showedToast("Please Enable Internet"));
		assertTrue(ShadowToast.showedToast("Enable Internet"));
		// No adapter means that no list was loaded.
		assertNull(((ListView) activity.findViewById(R.id.list_blessings)).getAdapter());
	}
}
