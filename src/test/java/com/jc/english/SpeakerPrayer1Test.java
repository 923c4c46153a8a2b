/*
 * Drives the online prayers reached from MainActivity. A speaker in the grid opens SpeakerPrayer1,
 * whose list rows expand into categories, and a category opens the SpeakerCategory audio screen,
 * whose button plays and pauses a MediaPlayer. ShadowMediaPlayer is given a duration, a loading
 * delay or an exception per URL, and every player created is recorded in players so that play can
 * return the newest. Loading delays run on the main looper's clock, so tests advance it with
 * idleFor. holdTasks with recreate shows a server result landing on the rotated screen.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Zalnevan.SpeakerCategory;
import com.Zalnevan.SpeakerPrayer1;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SpeakerPrayer1Test
{
	private Application app;

	private ActivityController<MainActivity> controller;

	private MainActivity activity;

	/**
	 * Filled by the create listener in creation order, so the last entry is the player most
	 * recently made.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	/**
	 * The first speaker's Family recording, the same link the first test spells out.
	 */
	private static final String FAMILY = "http://media.example/files/prayer_family.wav";

	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
		app = RuntimeEnvironment.getApplication();
		new SessionManage(app).createLogin("Mary Grace", "mary@mail.example");
		// The players fail as a phone's do when used in a wrong state (a released one throws).
		ShadowMediaPlayer.setCreateListener((player, shadow) ->
		{
			players.add(player);
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		});
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	// Opens the prayer screens and taps a speaker of the online prayers' grid.
	private void tapSpeaker(int position)
	{
		activity.setPrayerRequest();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		// A fresh view from the adapter is passed as the clicked item, with the position as its
		// id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Taps a speaker and waits for the speaker list; returns it.
	private ListView openSpeaker(int position) throws Exception
	{
		tapSpeaker(position);
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Returns on either an adapter or a toast, so the no-network case ends here with no
		// adapter instead of waiting on.
		StubServer.waitFor(() -> list.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
		return list;
	}

	// Opens the first speaker's "Family" prayer; returns its audio screen.
	private View openFamily() throws Exception
	{
		ListView list = openSpeaker(0);
		View row = list.getAdapter().getView(0, null, list);
		// The first tap opens the row's categories; child 1 of the opened layout is Family.
		row.findViewById(R.id.textView).performClick();
		((LinearLayout) row.findViewById(R.id.layout)).getChildAt(1).findViewById(R.id.textView).performClick();
		return audio();
	}

	private View audio()
	{
		shadowOf(Looper.getMainLooper()).idle();
		// The audio screen is looked up by its tag, SpeakerCategory's class name.
		return activity.getSupportFragmentManager().findFragmentByTag(SpeakerCategory.class.getName()).getView();
	}

	// Taps play; returns the player that the screen uses.
	private MediaPlayer play(View audio)
	{
		audio.findViewById(R.id.frame_layout).performClick();
		// Relies on the tap creating the player before it returns, so that the newest recorded
		// player is this screen's.
		return players.get(players.size() - 1);
	}

	private Fragment shown()
	{
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	private int image(View view)
	{
		// The id of the resource the play icon was made from, so the icon compares as dgs_play or
		// dgs_pause.
		return shadowOf(((ImageView) view.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void speakerCategoryPlaysItsLinkAndPauses() throws Exception
	{
		ListView list = openSpeaker(0);
		assertTrue(shown() instanceof SpeakerPrayer1);
		assertEquals("Bro. A.B.C. MERCER", shown().getArguments().getString("title"));
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.textView).performClick();
		LinearLayout categories = (LinearLayout) row.findViewById(R.id.layout);
		assertEquals(View.VISIBLE, categories.getVisibility());
		assertEquals(2, categories.getChildCount());
		TextView family = (TextView) categories.getChildAt(1).findViewById(R.id.textView);
		assertEquals("Family", family.getText().toString());

		String link = "http://media.example/files/prayer_family.wav";
		// MediaInfo of 3000 and 0 means a 3 s recording with no loading delay, so one idle is
		// enough to start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(3000, 0));
		family.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View audio = activity.getSupportFragmentManager().findFragmentByTag(SpeakerCategory.class.getName()).getView();
		assertEquals("Family", ((TextView) audio.findViewById(R.id.title)).getText().toString());
		assertEquals("A prayer for your family and home.", ((TextView) audio.findViewById(R.id.desc)).getText().toString());
		assertEquals(R.drawable.dgs_play, image(audio));

		audio.findViewById(R.id.frame_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer player = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(link), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.dgs_pause, image(audio));
		// A second tap on the same frame pauses: the player goes to PAUSED, not stopped, and the
		// icon turns back to play.
		audio.findViewById(R.id.frame_layout).performClick();
		assertFalse(player.isPlaying());
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
		assertEquals(R.drawable.dgs_play, image(audio));

		// The link is also fetched straight from the stub server, which answers 200 with a body
		// that starts "RIFF", the WAV header.
		HttpURLConnection served = (HttpURLConnection) new URL(link).openConnection();
		try (InputStream in = served.getInputStream())
		{
			assertEquals(200, served.getResponseCode());
			assertEquals("RIFF", new String(in.readNBytes(4), "US-ASCII"));
		}
	}

	@Test
	public void playLoadsWithoutHoldingTheScreenAndPlaysAgainAfterComingBack() throws Exception
	{
		// The recording takes 2 s to load: the tap returns at once, with the loading dialog up.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FAMILY), new ShadowMediaPlayer.MediaInfo(3000, 2000));
		View audio = openFamily();
		MediaPlayer player = play(audio);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(player.isPlaying());
		// Advancing the looper clock by the 2 s delay finishes loading, so playback starts and the
		// dialog closes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(player.isPlaying());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Another screen from the menu, and back: the audio screen's view is made again.
		SettingsFragmentTest.menu(activity, R.string.settings);
		activity.onBackPressed();
		// The new view makes a new player, which also loads in 2 s and plays, with the icon
		// showing pause.
		audio = audio();
		player = play(audio);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.dgs_pause, image(audio));
	}

	@Test
	public void aRecordingThatCannotBeLoadedClosesTheLoadingDialog() throws Exception
	{
		// addException makes setting this data source throw IOException. Nothing plays, and the
		// loading dialog must not stay up.
		ShadowMediaPlayer.addException(DataSource.toDataSource(FAMILY), new IOException("unreachable"));
		MediaPlayer player = play(openFamily());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(player.isPlaying());
	}

	@Test
	public void turningThePhoneWhileTheSpeakerLoadsShowsItOnTheNewScreen() throws Exception
	{
		// Server tasks wait on the latch, so the speaker list arrives only after recreate, and the
		// rotated activity's list must receive it.
		CountDownLatch latch = StubServer.holdTasks();
		tapSpeaker(0);
		activity = controller.recreate().get();
		latch.countDown();
		StubServer.waitFor(() -> ((ListView) activity.findViewById(R.id.listView)).getAdapter() != null);
		assertEquals(1, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void languageChoosesTheFeedAndNoNetworkFetchesNothing() throws Exception
	{
		// commit writes the language at once, before the speaker is opened, so the feed for "ta"
		// is used. Speaker 1 and its first category come from that feed.
		app.getSharedPreferences("JesusCallsUpdate", Context.MODE_PRIVATE).edit().putString("LANGUAGE", "ta").commit();
		ListView list = openSpeaker(1);
		assertEquals("DR. ALAN MERCER", shown().getArguments().getString("title"));
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.textView).performClick();
		assertEquals("சமாதானம்", ((TextView) row.findViewById(R.id.layout).findViewById(R.id.textView)).getText().toString());

		activity.onBackPressed();
		// With every network disconnected, opening a speaker shows a toast and fetches nothing,
		// leaving the list without an adapter.
		for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
		{
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		list = openSpeaker(0);
		assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast());
		assertNull(list.getAdapter());
	}
}
