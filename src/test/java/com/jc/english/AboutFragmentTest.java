/*
 * Checks the about screen against the stub server: its two pages appear in the saved language, the
 * page image loads, and the fetched pages are serialized to a cache file. The second test
 * recreates the activity while the about request is held, then checks that the pages still reach
 * the new activity's list and pager.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zalnevan.AboutFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest
{
	@Test
	public void pagesOfTheSavedLanguageAreShownAndCached() throws Exception
	{
		StubServer.ensureRunning();
		Context app = RuntimeEnvironment.getApplication();
		// Saved before the activity is built, so the about pages are fetched in Tamil.
		app.getSharedPreferences("JesusCallsUpdate", Context.MODE_PRIVATE).edit().putString("LANGUAGE", "ta").commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingsFragmentTest.menu(activity, R.string.about);
		StubServer.waitFor(() -> activity.getList().size() == 2);
		AboutFragment about = (AboutFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		assertEquals(activity.getString(R.string.about), ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());

		// The pages are child fragments of the about fragment; page 1 is read only after both
		// exist and its image has loaded.
		StubServer.waitFor(() -> about.getChildFragmentManager().getFragments().size() == 2);
		Fragment page = about.getChildFragmentManager().getFragments().get(1);
		ImageView image = page.getView().findViewById(R.id.about_image);
		StubServer.waitFor(() -> image.getDrawable() != null);
		assertEquals("ஜெப கோபுரங்கள்", ((TextView) page.getView().findViewById(R.id.about_title)).getText().toString());
		assertTrue(((TextView) page.getView().findViewById(R.id.about_description)).getText().toString().startsWith("பல நகரங்களில்"));
		assertTrue(image.getDrawable() != null);

		// The path is joined with no separator, as written here; the file holds one serialized
		// object whose string form is the pages' JSON array.
		File cache = new File(app.getCacheDir().getPath() + "cacheFile.srl");
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(cache)))
		{
			assertTrue(new JSONArray(in.readObject().toString()).toString().contains("எங்கள் ஊழியம்"));
		}
	}

	@Test
	public void aRotationWhileThePagesLoadShowsThemOnTheNewScreen() throws Exception
	{
		StubServer.ensureRunning();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Waiting for the home list first keeps the home request out of the held set.
		StubServer.waitFor(() -> controller.get().getHomeList() != null);
		CountDownLatch held = StubServer.holdTasks();
		SettingsFragmentTest.menu(controller.get(), R.string.about);
		controller.recreate();
		// The latch is released only after recreate, so the result must reach the new activity.
		held.countDown();
		AboutFragment about = (AboutFragment) SettingsFragmentTest.shown(controller.get());
		StubServer.waitFor(() -> about.getChildFragmentManager().getFragments().size() == 2);
		assertEquals(2, controller.get().getList().size());
	}
}
