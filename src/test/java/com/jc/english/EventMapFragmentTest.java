/*
 * Opens the events screen and waits for EventMapFragment, then checks that the map shows the
 * server's event and that the title reads Events. The second test goes back and checks that the
 * map's view can be garbage collected. Both tests use helpers from PrayerTowersFragmentTest.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.Zalnevan.EventMapFragment;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventMapFragmentTest
{
	// The events screen, once its event is on the map.
	private static MainActivity open() throws Exception
	{
		StubServer.ensureRunning();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.setEvents();
		// Polls until the main fragment is the map screen.
		StubServer.waitFor(() -> PrayerTowersFragmentTest.screen(activity) instanceof EventMapFragment);
		return activity;
	}

	@Test
	public void eventsSlideShowsTheServersEventOnTheMap() throws Exception
	{
		MainActivity activity = open();
		assertEquals("Nehru Indoor Stadium, Chennai \n\nContact: \n044 2345 6700|13.0839,80.271 13.0839,80.271 12.0",
				PrayerTowersFragmentTest.map(activity));
		assertEquals("Events", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
	}

	@Test
	public void leavingTheEventsLetsItsScreenGo() throws Exception
	{
		MainActivity activity = open();
		// Back from the map: nothing keeps the map's view, and through it the activity, alive.
		WeakReference<View> view = new WeakReference<>(PrayerTowersFragmentTest.screen(activity).getView());
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// Runs up to 50 collections about 20 ms apart and stops as soon as the view is gone.
		for (int i = 0; i < 50 && view.get() != null; i++)
		{
			System.gc();
			Thread.sleep(20);
		}
		assertNull(view.get());
	}
}
