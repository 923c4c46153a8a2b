/*
 * A single test: choosing Tamil in the settings language list stores ta under LANGUAGE and keeps
 * the settings screen shown, and settings entry 2 then loads Tamil text. It reuses the
 * SettingsFragmentTest helpers to open entries and read their text.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.Zalnevan.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionTest
{
	@Test
	public void choosingTamilStoresTaAndTheNextScreenFetchesTamil() throws Exception
	{
		StubServer.ensureRunning();
		Context app = RuntimeEnvironment.getApplication();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView languages = SettingsFragmentTest.entry(activity, 7).getView().findViewById(R.id.list_blessings);
		assertEquals(0, languages.getCheckedItemPosition());
		// Position 2 of the list is Tamil, and position 0 is the one checked before any choice is
		// made.
		languages.performItemClick(null, 2, 2);
		assertEquals("ta", app.getSharedPreferences("JesusCallsUpdate", Context.MODE_PRIVATE).getString("LANGUAGE", null));
		assertTrue(SettingsFragmentTest.shown(activity) instanceof SettingsFragment);

		Fragment terms = SettingsFragmentTest.entry(activity, 2);
		// The entry's text arrives after a fetch, so the check waits for it to be non-empty.
		StubServer.waitFor(() -> SettingsFragmentTest.text(terms, R.id.textView).length() > 0);
		assertTrue(SettingsFragmentTest.text(terms, R.id.textView).startsWith("இந்த செயலியைப்"));
	}
}
