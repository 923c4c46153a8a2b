/*
 * Walks the side menu of MainActivity through every entry. Each entry must close the menu and show
 * its fragment in main_fragment under the entry's label, and back must bring back the first
 * HomeFragment, titled with the app name. Entries are clicked through SettingsFragmentTest.menu.
 * After each step the test waits for the AsyncTask thread pool to have no active task before it
 * checks the class and the title.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Zalnevan.AboutFragment;
import com.Zalnevan.BlessingFragment;
import com.Zalnevan.BroadCastFragment;
import com.Zalnevan.HomeFragment;
import com.Zalnevan.PrayerRequestFragment;
import com.Zalnevan.PrayerTowersFragment;
import com.Zalnevan.PromiseFragment;
import com.Zalnevan.RefundFragment;
import com.Zalnevan.Resource;
import com.Zalnevan.ResourceNewFragment;
import com.Zalnevan.ResourceNewFragment1;
import com.Zalnevan.SettingsFragment;
import com.special.ResideMenu.ResideMenu;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest
{
	/**
	 * Only the direct children of the content view are searched; if none of them is a ResideMenu,
	 * the test fails with no menu.
	 */
	private static ResideMenu menu(MainActivity activity)
	{
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++)
		{
			if (content.getChildAt(i) instanceof ResideMenu)
			{
				return (ResideMenu) content.getChildAt(i);
			}
		}
		throw new AssertionError("no menu");
	}

	private static Fragment shown(MainActivity activity)
	{
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	@Test
	public void menuOpensEachScreenAndBackReturns() throws Exception
	{
		StubServer.ensureRunning();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fragment first = shown(activity);
		assertTrue(first instanceof HomeFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.title_bar_left_menu).getVisibility());
		assertEquals("Menu", ((TextView) activity.findViewById(R.id.title_bar_left_menu)).getText().toString());
		assertEquals("Back", ((TextView) activity.findViewById(R.id.title_bar_left_menu_back)).getText().toString());
		TextView title = activity.findViewById(R.id.title_bar_title);
		ResideMenu menu = menu(activity);

		activity.findViewById(R.id.title_bar_left_menu).performClick();
		assertTrue(menu.isOpened());
		// Back with the menu open only closes the menu; the same home instance stays shown.
		activity.onBackPressed();
		assertFalse(menu.isOpened());
		assertSame(first, shown(activity));

		// Each entry closes the menu and opens its screen in main_fragment under its own title; back
		// returns to the home slides, titled with the app's name.
		Map<Integer, Class<?>> screens = new LinkedHashMap<>();
		screens.put(R.string.menu_home, HomeFragment.class);
		screens.put(R.string.todays_blessing, PromiseFragment.class);
		screens.put(R.string.blessings, BlessingFragment.class);
		screens.put(R.string.prayer_request, PrayerRequestFragment.class);
		screens.put(R.string.towers_title, PrayerTowersFragment.class);
		screens.put(R.string.tv_menu, BroadCastFragment.class);
		screens.put(R.string.resources_by_speaker, ResourceNewFragment.class);
		screens.put(R.string.resources_by_category, ResourceNewFragment1.class);
		screens.put(R.string.support_us, Resource.class);
		screens.put(R.string.about, AboutFragment.class);
		screens.put(R.string.settings, SettingsFragment.class);
		screens.put(R.string.refund_policy, RefundFragment.class);
		// THREAD_POOL_EXECUTOR is a ThreadPoolExecutor, so the cast exposes getActiveCount; a
		// count of zero means no AsyncTask is running on that pool.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (Map.Entry<Integer, Class<?>> screen : screens.entrySet())
		{
			String name = activity.getString(screen.getKey());
			SettingsFragmentTest.menu(activity, screen.getKey());
			StubServer.waitFor(() -> pool.getActiveCount() == 0);
			assertFalse(menu.isOpened());
			// The entry's label is the assertion message, so a failure names its entry.
			assertEquals(name, screen.getValue(), shown(activity).getClass());
			// This holds for the Home entry too: it shows a new HomeFragment, not the first one.
			assertNotSame(first, shown(activity));
			assertEquals(name, title.getText().toString());

			activity.onBackPressed();
			StubServer.waitFor(() -> pool.getActiveCount() == 0);
			// assertSame proves that back returns to the very first HomeFragment rather than
			// building another.
			assertSame(name, first, shown(activity));
			assertEquals(activity.getString(R.string.app_name), title.getText().toString());
		}
		// The menu's first child holds one view per entry, so equal counts mean all twelve entries
		// were opened.
		assertEquals(screens.size(), ((ViewGroup) menu.getChildAt(0)).getChildCount());
	}
}
