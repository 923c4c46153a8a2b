/*
 * Tests the prayer towers drill-down opened from the side menu. Countries lead to states, then
 * cities, then the towers list, and a tower opens EventMapFragment with its address and with a
 * marker and the camera on its coordinates. pick clicks a row of the one ListView on the current
 * screen, idles the main looper so that the new screen is in place, and then checks its class.
 * Some rows skip levels and go straight to the towers. The language saved by openFromMenu chooses
 * the feed, and further tests cover a rotation while the countries load, the Tamil feed, a missing
 * feed and no network.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Zalnevan.CityFragment;
import com.Zalnevan.EventMapFragment;
import com.Zalnevan.RegionFragment;
import com.Zalnevan.StateFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrayerTowersFragmentTest
{
	private ActivityController<MainActivity> controller;

	private MainActivity activity;

	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
		// setup drives the activity to resumed, so the menu can be used at once.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	// Opens the prayer towers from the side menu, as a user does, and waits for the countries.
	private void openFromMenu(String language) throws Exception
	{
		RuntimeEnvironment.getApplication().getSharedPreferences("JesusCallsUpdate", Context.MODE_PRIVATE).edit()
				.putString("LANGUAGE", language).commit();
		SettingsFragmentTest.menu(activity, R.string.towers_title);
		// Waits for either a toast or the list's adapter, so the same helper serves both a failed
		// load and a successful one.
		StubServer.waitFor(() -> ShadowToast.getLatestToast() != null || list().getAdapter() != null);
	}

	static Fragment screen(MainActivity activity)
	{
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	private ListView list()
	{
		return find(screen(activity).getView(), ListView.class);
	}

	private static <T> T find(View view, Class<T> type)
	{
		// Searches depth-first: the loop runs only while view is not of the wanted type and is a
		// ViewGroup. It returns the first match in child order, the view itself if that matches,
		// or null for a leaf of another type.
		for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
			{
				return found;
			}
		}
		return type.isInstance(view) ? type.cast(view) : null;
	}

	// The texts of one row of the current list, the given views joined by "|".
	private String row(int position, int... ids)
	{
		// Builds the row's view from the adapter instead of reading a child of the ListView.
		View row = list().getAdapter().getView(position, null, list());
		StringBuilder texts = new StringBuilder();
		for (int id : ids)
		{
			// The separator goes only before the second and later texts, so the ids title and
			// Address give title|address.
			texts.append(texts.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
		}
		return texts.toString();
	}

	private String rows(int id)
	{
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < list().getCount(); i++)
		{
			// One view's text from every row, joined by commas, such as India,Sri Lanka.
			texts.append(i > 0 ? "," : "").append(row(i, id));
		}
		return texts.toString();
	}

	private void pick(int position, Class<?> next)
	{
		list().performItemClick(null, position, position);
		// Idling runs the work posted by the click, such as the fragment change, before the class
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(next, screen(activity).getClass());
	}

	// The map of the current EventMapFragment: its text, and "lat,lng zoom" of marker and camera.
	static String map(MainActivity activity)
	{
		Fragment screen = screen(activity);
		GoogleMap map = ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.location_map)).getMap();
		return ((TextView) screen.getView().findViewById(R.id.b1)).getText() + "|" + map.markers.get(0).position.latitude + ","
				+ map.markers.get(0).position.longitude + " " + map.camera.target.latitude + "," + map.camera.target.longitude + " "
				+ map.camera.zoom;
	}

	@Test
	public void countryStateCityTowerAndMap() throws Exception
	{
		openFromMenu("en");
		assertEquals("India,Sri Lanka", rows(R.id.tv1));
		pick(0, StateFragment.class);
		assertEquals("Tamil Nadu,Kerala", rows(R.id.stateRow));
		assertEquals("Prayer Towers", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.title_bar_left_menu_back).getVisibility());
		pick(0, CityFragment.class);
		assertEquals("Chennai,Madurai", rows(R.id.cityRow));
		pick(0, RegionFragment.class);
		assertEquals("Chennai|Chennai Prayer Tower|16 Greenways Road, Chennai|044 2345 6789|chennai@prayer.example",
				row(0, R.id.title, R.id.tv_sectitle, R.id.Address, R.id.Contact, R.id.infocontact));
		assertEquals("Adyar Prayer Centre", row(1, R.id.tv_sectitle));
		pick(0, EventMapFragment.class);
		// The text is the address, a blank line, Contact: and then the phone; the marker and the
		// camera share the tower's coordinates at zoom 12.0.
		assertEquals("16 Greenways Road, Chennai \n\nContact: \n044 2345 6789|13.0827,80.2707 13.0827,80.2707 12.0", map(activity));
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		pick(1, EventMapFragment.class);
		// The second Chennai tower gives 0.0,0.0 for both the marker and the camera; the map
		// string is the assertion message.
		assertTrue(map(activity), map(activity).endsWith("|0.0,0.0 0.0,0.0 12.0"));
	}

	@Test
	public void singleEntriesGoStraightToTheTowers() throws Exception
	{
		openFromMenu("en");
		// Row 1, Sri Lanka, goes straight to the towers, as does the second state. The second city
		// leads through its towers to a map at its coordinates.
		pick(1, RegionFragment.class);
		assertEquals("Colombo|12 Galle Road, Colombo", row(0, R.id.title, R.id.Address));
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		pick(0, StateFragment.class);
		pick(1, RegionFragment.class);
		assertEquals("Kochi|8 MG Road, Kochi", row(0, R.id.title, R.id.Address));
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		pick(0, CityFragment.class);
		pick(1, RegionFragment.class);
		pick(0, EventMapFragment.class);
		assertTrue(map(activity), map(activity).endsWith("|9.9252,78.1198 9.9252,78.1198 12.0"));
	}

	@Test
	public void turningThePhoneWhileTheCountriesLoadShowsThemOnce() throws Exception
	{
		// The latch holds StubServer's tasks while the screen opens and the activity is recreated.
		// After release, the list must show the two countries once, not twice.
		CountDownLatch latch = StubServer.holdTasks();
		SettingsFragmentTest.menu(activity, R.string.towers_title);
		activity = controller.recreate().get();
		latch.countDown();
		StubServer.waitFor(() -> list().getAdapter() != null);
		assertEquals("India,Sri Lanka", rows(R.id.tv1));
	}

	@Test
	public void tamilFeedKeepsItsLetters() throws Exception
	{
		openFromMenu("ta");
		assertEquals("இந்தியா", rows(R.id.tv1));
		// The single Tamil country goes straight to the towers.
		pick(0, RegionFragment.class);
		assertEquals("சென்னை", row(0, R.id.title));
	}

	@Test
	public void missingFeedAndNoNetworkAreToldAndShowNoList() throws Exception
	{
		openFromMenu("te");
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.countryName).getVisibility());
		// Clears the first toast, so the no-network wait needs a new one.
		ShadowToast.reset();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setDefaultNetworkActive(false);
		openFromMenu("en");
		assertEquals("Please enable internet connection", ShadowToast.getTextOfLatestToast());
		assertEquals(null, list().getAdapter());
	}
}
