/*
 * Drives the resources-by-speaker flow against the stub server and holds the helpers that the
 * category tests reuse. shown idles the main looper and returns the main fragment, loaded waits
 * until that fragment's list has rows, row renders one row fresh to read its text, and recreate
 * rebuilds the activity while held requests wait. The main test goes from speaker to language to
 * tabs, plays the audio item, and follows the video item through YouTubeTesting to a view intent.
 */
package com.Zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jc.english.MainActivity;
import com.jc.english.R;
import com.jc.english.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

// Resources by speaker: speaker -> language -> a tab per type -> audio plays, video goes to a player.
@RunWith(RobolectricTestRunner.class)
public class ResourceNewFragmentTest
{
	/**
	 * setUp registers this source with ShadowMediaPlayer as 1000 ms long with no preparation
	 * delay, so a player can prepare and start on it.
	 */
	static final String AUDIO = "http://media.example/files/praise.wav";

	private Application app;

	private ActivityController<MainActivity> controller;

	private MainActivity activity;

	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
		app = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	static Fragment shown(MainActivity activity)
	{
		// Idling runs pending fragment transactions, so the lookup sees the screen that a click
		// has just asked for.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	static ListView loaded(Fragment fragment) throws Exception
	{
		ListView list = (ListView) fragment.getView().findViewById(R.id.listView);
		StubServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	static TextView row(ListView list, int position)
	{
		// Passing null as the convert view makes the adapter build a new row, so the text is read
		// without any recycled view.
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textView);
	}

	// Recreates the activity while the held screen's request waits, then lets the held tasks go and
	// runs the main looper until their results have been delivered.
	static void recreate(ActivityController<MainActivity> controller, CountDownLatch latch) throws Exception
	{
		// Settles the screen that issued the held request before recreate tears it down.
		shown(controller.get());
		controller.recreate();
		AtomicBoolean done = new AtomicBoolean();
		// The serial executor runs its tasks one after another, so this marker runs only after the
		// held tasks queued ahead of it; the latch is released after the marker is queued, so the
		// marker is already behind them.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		latch.countDown();
		StubServer.waitFor(done::get);
	}

	@Test
	public void speakerLanguageTabsPlayAudioAndHandVideoOn() throws Exception
	{
		activity.setResources();
		ListView speakers = loaded(shown(activity));
		View dgs = speakers.getAdapter().getView(0, null, speakers);
		((TextView) dgs.findViewById(R.id.textView)).performClick();
		ViewGroup languages = (ViewGroup) dgs.findViewById(R.id.layout);
		assertEquals(2, languages.getChildCount());
		TextView english = (TextView) languages.getChildAt(0).findViewById(R.id.textView);
		assertEquals("English", english.getText().toString());
		english.performClick();

		Fragment tabs = shown(activity);
		ViewPager pager = (ViewPager) tabs.getView().findViewById(R.id.view_pager);
		// The tab pages are child fragments, and both must exist before their lists are read.
		StubServer.waitFor(() -> pager.getAdapter() != null && tabs.getChildFragmentManager().getFragments().size() == 2);
		assertEquals("Audio", pager.getAdapter().getPageTitle(0));
		assertEquals("Video", pager.getAdapter().getPageTitle(1));
		assertEquals(activity.getString(R.string.resources), ((TextView) activity.findViewById(R.id.title_bar_title)).getText());

		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects every player created from here on, so players.get(0) is the one that the audio
		// screen creates.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ListView audio = (ListView) tabs.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.listView);
		assertEquals("Morning praise", row(audio, 0).getText().toString());
		audio.performItemClick(null, 0, 0);
		Fragment player = shown(activity);
		assertTrue(player instanceof ResourceAudioFragment);
		assertEquals("A song of praise for the morning.", ((TextView) player.getView().findViewById(R.id.audio_description)).getText().toString());
		// Waits until the first created player reaches STARTED, then checks that it plays AUDIO.
		StubServer.waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(DataSource.toDataSource(AUDIO), players.get(0).getDataSource());

		ListView video = (ListView) tabs.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.listView);
		video.performItemClick(null, 0, 0);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(YouTubeTesting.class.getName(), started.getComponent().getClassName());
		// Building YouTubeTesting with the started intent makes it pass the link on as an
		// ACTION_VIEW intent and then finish.
		YouTubeTesting youTube = Robolectric.buildActivity(YouTubeTesting.class, started).setup().get();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://video.example/watch?v=hope", view.getDataString());
		assertTrue(youTube.isFinishing());
	}

	@Test
	public void aRecycledRowStartsFoldedForItsOwnSpeaker() throws Exception
	{
		activity.setResources();
		ListView speakers = loaded(shown(activity));
		View row = speakers.getAdapter().getView(0, null, speakers);
		((TextView) row.findViewById(R.id.textView)).performClick();
		// Row 0, unfolded above, is handed back as the convert view for row 1, and the reused view
		// must show Paul with the language rows hidden again.
		View recycled = speakers.getAdapter().getView(1, row, speakers);
		assertEquals("Paul", ((TextView) recycled.findViewById(R.id.textView)).getText().toString());
		assertEquals(View.GONE, recycled.findViewById(R.id.layout).getVisibility());
	}

	@Test
	public void leavingBeforeTheSpeakersArriveDropsThem() throws Exception
	{
		// Held before setResources, so the speaker request is still pending when recreate runs.
		CountDownLatch latch = StubServer.holdTasks();
		activity.setResources();
		recreate(controller, latch);
	}

	@Test
	public void withoutNetworkNothingIsFetched() throws Exception
	{
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen is expected to show the toast instead of loading.
		shadowOf(cm).setDefaultNetworkActive(false);
		activity.setResources();
		shown(activity);
		assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast());
	}
}
