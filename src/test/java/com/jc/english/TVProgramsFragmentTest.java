/*
 * Robolectric tests of the TV programs tab, plus helpers that the schedule tests reuse to reach
 * the TV screen in main_fragment, its tabs and its list rows. The list fills only after a
 * background call posts its result to the main looper, so the test idles that looper until the
 * adapter appears.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Zalnevan.BroadCastFragment;
import com.Zalnevan.TVProgramsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TVProgramsFragmentTest
{
	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
	}

	// The TV screen shown in main_fragment.
	static BroadCastFragment tvScreen(MainActivity activity)
	{
		// Runs pending main-looper work first, so a fragment transaction committed just before has
		// been applied when findFragmentById looks.
		shadowOf(Looper.getMainLooper()).idle();
		return (BroadCastFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	static int currentTab(MainActivity activity)
	{
		return ((ViewPager) tvScreen(activity).getView().findViewById(R.id.view_pager)).getCurrentItem();
	}

	static <T extends Fragment> T tab(MainActivity activity, Class<T> type)
	{
		for (Fragment fragment : tvScreen(activity).getChildFragmentManager().getFragments())
		{
			if (type.isInstance(fragment))
			{
				return type.cast(fragment);
			}
		}
		// Fails with the type named, rather than returning null and failing later with a bare
		// NullPointerException.
		throw new AssertionError(type + " not shown");
	}

	// The texts of a list row's three columns.
	static String row(ListView list, int position)
	{
		// With a null convertView the adapter builds a new row; the row must be a ViewGroup whose
		// first three children are TextViews, giving e.g. "05 | Jan | New Year Blessings".
		ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
		return ((TextView) row.getChildAt(0)).getText() + " | " + ((TextView) row.getChildAt(1)).getText() + " | "
				+ ((TextView) row.getChildAt(2)).getText();
	}

	@Test
	public void menuEntryOpensTheProgramsByDayMonthAndTitle() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingsFragmentTest.menu(activity, R.string.tv_menu);
		assertEquals(0, currentTab(activity));
		ListView list = tab(activity, TVProgramsFragment.class).getView().findViewById(R.id.tv_programs_list);
		// The adapter stays null until the stub server's answer has been delivered on the main
		// looper.
		StubServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("05 | Jan | New Year Blessings", row(list, 0));
		assertEquals("14 | Feb | The Love of God", row(list, 1));
	}
}
