package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.Zalnevan.HomeFragment;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest
{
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

	private static ResideMenuItem entry(View view, String title)
	{
		if (view instanceof ResideMenuItem && title.contentEquals(((ResideMenuItem) view).getTitle()))
		{
			return (ResideMenuItem) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			ResideMenuItem found = entry(((ViewGroup) view).getChildAt(i), title);
			if (found != null)
			{
				return found;
			}
		}
		return null;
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
		ResideMenu menu = menu(activity);

		activity.findViewById(R.id.title_bar_left_menu).performClick();
		assertTrue(menu.isOpened());
		activity.onBackPressed();
		assertFalse(menu.isOpened());
		assertSame(first, shown(activity));

		activity.findViewById(R.id.title_bar_left_menu).performClick();
		entry(menu, activity.getString(R.string.menu_home)).performClick();
		StubServer.waitFor(() -> activity.getHomeList() != null && shown(activity) != first);
		assertFalse(menu.isOpened());
		assertTrue(shown(activity) instanceof HomeFragment);
		assertNotSame(first, shown(activity));

		activity.onBackPressed();
		StubServer.waitFor(() -> shown(activity) == first);
		assertSame(first, shown(activity));
	}
}
