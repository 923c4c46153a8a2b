/*
 * Tests the live tab of the TV programs screen, reached through the TVProgramsFragmentTest
 * helpers. When opened by setLive, it sits on tab 0 with the stream set but not started, and a
 * playback error hands the stream to another app through ACTION_VIEW. When launched with the
 * Constants.NOTIFICATION extra, it opens on tab 1 with the video started.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.Zalnevan.PageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PageFragmentTest
{
	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
	}

	private static ShadowVideoView video(MainActivity activity) throws Exception
	{
		VideoView video = TVProgramsFragmentTest.tab(activity, PageFragment.class).getView().findViewById(R.id.tv_live_video);
		// The shadow is returned only once a URI has been set on the view.
		StubServer.waitFor(() -> shadowOf(video).getVideoURIString() != null);
		return shadowOf(video);
	}

	@Test
	public void liveTabHoldsTheStreamAndOpensItWhereTheAppCannotPlayIt() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.setLive();
		assertEquals(0, TVProgramsFragmentTest.currentTab(activity));
		ShadowVideoView video = video(activity);
		assertEquals("http://media.example/live/eng.m3u8", video.getVideoURIString());
		assertNotEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Calls the error listener that the fragment registered, as a failed playback would.
		video.getOnErrorListener().onError(null, 1, 0);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://media.example/live/eng.m3u8", open.getDataString());
	}

	@Test
	public void notificationStartsOnThePlayingLiveTab() throws Exception
	{
		// The extra is put on the launch intent, so the activity sees it on its first create.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(Constants.NOTIFICATION, "New live programme");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals(1, TVProgramsFragmentTest.currentTab(activity));
		assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
	}
}
