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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SpeakerPrayer1Test
{
	private Application app;

	private MainActivity activity;

	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
		app = RuntimeEnvironment.getApplication();
		new SessionManage(app).createLogin("Mary Grace", "mary@mail.example");
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// Opens the prayer screens and taps a speaker of the online prayers' grid; returns the speaker list.
	private ListView openSpeaker(int position) throws Exception
	{
		activity.setPrayerRequest();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		StubServer.waitFor(() -> list.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
		return list;
	}

	private Fragment shown()
	{
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	private int image(View view)
	{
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
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(3000, 0));
		family.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View audio = activity.getSupportFragmentManager().findFragmentByTag(SpeakerCategory.class.getName()).getView();
		assertEquals("Family", ((TextView) audio.findViewById(R.id.title)).getText().toString());
		assertEquals("A prayer for your family and home.", ((TextView) audio.findViewById(R.id.desc)).getText().toString());
		assertEquals(R.drawable.dgs_play, image(audio));

		audio.findViewById(R.id.frame_layout).performClick();
		MediaPlayer player = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(link), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.dgs_pause, image(audio));
		audio.findViewById(R.id.frame_layout).performClick();
		assertFalse(player.isPlaying());
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
		assertEquals(R.drawable.dgs_play, image(audio));

		HttpURLConnection served = (HttpURLConnection) new URL(link).openConnection();
		try (InputStream in = served.getInputStream())
		{
			assertEquals(200, served.getResponseCode());
			assertEquals("RIFF", new String(in.readNBytes(4), "US-ASCII"));
		}
	}

	@Test
	public void languageChoosesTheFeedAndNoNetworkFetchesNothing() throws Exception
	{
		app.getSharedPreferences("JesusCallsUpdate", Context.MODE_PRIVATE).edit().putString("LANGUAGE", "ta").commit();
		ListView list = openSpeaker(1);
		assertEquals("DR. ALAN MERCER", shown().getArguments().getString("title"));
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.textView).performClick();
		assertEquals("சமாதானம்", ((TextView) row.findViewById(R.id.layout).findViewById(R.id.textView)).getText().toString());

		activity.onBackPressed();
		for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
		{
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		list = openSpeaker(0);
		assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast());
		assertNull(list.getAdapter());
	}
}
