/*
 * Robolectric tests of the home slides that MainActivity shows in a ViewPager inside the
 * HomeFragment held in main_fragment. They cover which rows load for the saved language, how the
 * slides survive activity recreation, what a click on each slide starts, and what happens with no
 * network. The private helpers reach from the activity to the pager, to each page fragment by its
 * tag, and to the views on a page, passing StubServer.waitFor the condition that marks a load as
 * done before anything is read.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import com.Model.Home;
import com.Zalnevan.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest
{
	private Application app;

	@Before
	public void setUp() throws Exception
	{
		// Each test builds MainActivity, whose slides come from StubServer, so the server is
		// started before the activity.
		StubServer.ensureRunning();
		app = RuntimeEnvironment.getApplication();
	}

	// MainActivity as the app opens it, once its home slides are in the pager.
	private MainActivity start() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A non-null adapter is the sign that the slides arrived, and callers read the pager
		// straight after this.
		StubServer.waitFor(() -> pager(activity).getAdapter() != null);
		return activity;
	}

	private static ViewPager pager(MainActivity activity)
	{
		HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		return (ViewPager) home.getView().findViewById(R.id.view_pager);
	}

	private static View page(MainActivity activity, int position)
	{
		Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		// FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>, so
		// a page is found in the child fragment manager without going through the adapter.
		return home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
	}

	// The image of a page, once loaded (the slide is then clickable).
	private static ImageView slide(MainActivity activity, int position) throws Exception
	{
		ImageView image = (ImageView) page(activity, position).findViewById(R.id.iv_slider);
		StubServer.waitFor(image::hasOnClickListeners);
		return image;
	}

	private static String caption(MainActivity activity, int position)
	{
		return ((TextView) page(activity, position).findViewById(R.id.textView3)).getText().toString();
	}

	@Test
	public void opensOnTheSlidesOfTheSavedLanguage() throws Exception
	{
		MainActivity activity = start();
		// With the default language there are three rows, and each page's caption must equal the
		// category of the row at the same index, so page order follows getHomeList order.
		assertEquals(3, pager(activity).getAdapter().getCount());
		for (int i = 0; i < 3; i++)
		{
			Home row = activity.getHomeList().get(i);
			assertEquals(row.getCategory(), caption(activity, i));
			assertTrue(slide(activity, i).getDrawable() != null);
			// Image names count from 1, so i = 0 expects the file ending home_eng_1.png.
			assertEquals("http://app.example/files/home_eng_" + (i + 1) + ".png", row.getImage());
		}
		assertEquals("Visit our Web site", caption(activity, 0));

		// commit writes before returning, so the new activity built by start reads ta and fetches
		// the two Tamil rows.
		app.getSharedPreferences("JesusCallsUpdate", Context.MODE_PRIVATE).edit().putString("LANGUAGE", "ta").commit();
		activity = start();
		assertEquals(2, pager(activity).getAdapter().getCount());
		assertEquals("Web - எங்கள் இணையதளம்", caption(activity, 0));
		assertEquals("http://app.example/files/home_tamil_2.png", activity.getHomeList().get(1).getImage());
	}

	@Test
	public void aRotationWhileOrAfterTheSlidesLoadKeepsThem() throws Exception
	{
		// The latch holds StubServer's tasks while the activity is recreated, so the first
		// instance's load ends only after the rotation, and the recreated activity must still end
		// up with all three slides.
		CountDownLatch held = StubServer.holdTasks();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.recreate();
		held.countDown();
		StubServer.waitFor(() -> pager(controller.get()).getAdapter() != null);
		assertEquals(3, pager(controller.get()).getAdapter().getCount());

		// A second recreate after the load has finished: the caption is read with no wait, so the
		// slides are there at once.
		controller.recreate();
		assertEquals("Visit our Web site", caption(controller.get(), 0));
	}

	@Test
	public void slidesOpenTheirUrlOrDialTheirNumber() throws Exception
	{
		MainActivity activity = start();
		slide(activity, 0).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so each later call sees
		// only later starts, which lets the last check expect null.
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://ministry.example/welcome", web.getDataString());

		slide(activity, 1).performClick();
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:04423456789", dial.getDataString());

		// a slide of category None opens nothing
		slide(activity, 2).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void withoutNetworkTheToastShowsAndNothingIsFetched() throws Exception
	{
		// Set before the activity is built, so the toast and the empty pager come from its very
		// first start.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		StubServer.waitFor(() -> true);
		assertEquals("Enable Internet", ShadowToast.getTextOfLatestToast());
		assertNull(activity.getHomeList());
		assertNull(pager(activity).getAdapter());
	}
}
