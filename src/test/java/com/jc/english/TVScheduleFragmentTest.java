/*
 * Robolectric tests of the TV schedule tab opened by setLive: the language saved in preferences
 * picks the rows, a rotation during the call still shows them, and bad data leaves no adapter.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.CountDownLatch;

import android.content.Context;
import android.widget.ListView;

import com.Zalnevan.TVScheduleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TVScheduleFragmentTest
{
	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
	}

	// The schedule tab of the TV screen that a home slide opens, in the saved language, once its call is answered.
	private ListView schedule(String language) throws Exception
	{
		// commit writes synchronously, so the language is stored before the activity below is
		// built.
		RuntimeEnvironment.getApplication().getSharedPreferences("JesusCallsUpdate", Context.MODE_PRIVATE).edit().putString("LANGUAGE", language).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.setLive();
		ListView list = TVProgramsFragmentTest.tab(activity, TVScheduleFragment.class).getView().findViewById(R.id.list_schedule);
		// Waits until the latest dialog closes, taken here as the sign that the schedule call has
		// been answered.
		StubServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return list;
	}

	@Test
	public void listsTheRowsOfTheSavedLanguage() throws Exception
	{
		ListView list = schedule("ta");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("ஆசீர்வாத டிவி | திங்கள் | 06:00 AM", TVProgramsFragmentTest.row(list, 0));
		assertEquals("நம்பிக்கை டிவி | ஞாயிறு | 08:00 PM", TVProgramsFragmentTest.row(list, 1));
	}

	@Test
	public void aRotationWhileTheScheduleLoadsShowsItOnTheNewScreen() throws Exception
	{
		// Taken before the activity exists, so the schedule request that setLive starts stays
		// queued behind the latch until the activity is recreated and the latch is counted down.
		CountDownLatch held = StubServer.holdTasks();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().setLive();
		TVProgramsFragmentTest.tvScreen(controller.get());
		controller.recreate();
		held.countDown();
		ListView list = TVProgramsFragmentTest.tab(controller.get(), TVScheduleFragment.class).getView().findViewById(R.id.list_schedule);
		StubServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void aRowWithoutItsTimeLeavesTheListEmpty() throws Exception
	{
		// The "hi" rows include one without its time, and no adapter is ever set.
		assertNull(schedule("hi").getAdapter());
	}
}
