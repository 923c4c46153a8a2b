package com.jc.english;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.Zalnevan.EventMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventMapFragmentTest
{
	@Test
	public void eventsSlideShowsTheServersEventOnTheMap() throws Exception
	{
		StubServer.ensureRunning();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.setEvents();
		StubServer.waitFor(() -> PrayerTowersFragmentTest.screen(activity) instanceof EventMapFragment);
		assertEquals("Nehru Indoor Stadium, Chennai \n\nContact: \n044 2345 6700|13.0839,80.271 13.0839,80.271 12.0",
				PrayerTowersFragmentTest.map(activity));
		assertEquals("Events", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
	}
}
