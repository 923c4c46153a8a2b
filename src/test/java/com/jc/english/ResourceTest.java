/*
 * Exercises the Support Us grid of MainActivity against the stub server. setUp stores a session
 * and starts MainActivity, and openGrid reaches the grid through the side menu and waits for its
 * adapter. tap opens an item's message screen and presses its button. profilePosition reads where
 * the profile screen was opened and backs out to the grid again. Every fragment lookup first idles
 * the main looper so that pending transactions have run.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.Zalnevan.DonateProfile;
import com.Zalnevan.ResourceMesFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The support-us grid (menu entry "Support Us"), its message screen and the way on to the profile.
@RunWith(RobolectricTestRunner.class)
public class ResourceTest
{
	private ActivityController<MainActivity> controller;

	private MainActivity activity;

	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
		new SessionManage(RuntimeEnvironment.getApplication()).createLogin("John Samuel", "john@mail.example");
		// The home screen does this before any other screen shows images.
		if (!ImageLoader.getInstance().isInited())
		{
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private Fragment shown()
	{
		// Idling runs queued fragment transactions, so the lookup sees the screen the last click
		// asked for.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	private GridView openGrid() throws Exception
	{
		SettingsFragmentTest.menu(activity, R.string.support_us);
		GridView grid = (GridView) shown().getView().findViewById(R.id.gridView);
		// The adapter is not there at once after the menu click, so it is polled for.
		StubServer.waitFor(() -> grid.getAdapter() != null);
		return grid;
	}

	// Taps an item of the grid and then the message's button; returns the dialog it asks in, if any.
	private AlertDialog tap(GridView grid, int position)
	{
		grid.performItemClick(grid.getChildAt(position), position, position);
		Fragment message = shown();
		assertTrue(message instanceof ResourceMesFragment);
		assertEquals(((com.Model.Support) grid.getAdapter().getItem(position)).getTitle(),
				((TextView) message.getView().findViewById(R.id.title)).getText().toString());
		assertEquals("Support Us", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
		// Cleared so that the latest dialog below can only be one that the button opened.
		ShadowDialog.reset();
		message.getView().findViewById(com.facebook.R.id.button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Others go on to the profile, whose progress dialog is then the latest.
		return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
	}

	private int profilePosition()
	{
		Fragment profile = shown();
		assertTrue(profile instanceof DonateProfile);
		// Two pops leave the profile and the message screen and return to the grid, so the next
		// tap starts from there. The profile's arguments are still read from the removed fragment
		// object.
		activity.getSupportFragmentManager().popBackStackImmediate();
		activity.getSupportFragmentManager().popBackStackImmediate();
		return profile.getArguments().getInt("Position");
	}

	@Test
	public void youngAndFamilyAskNewOrExistingOthersGoOn() throws Exception
	{
		GridView grid = openGrid();
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("Young Partners Plan", ((com.Model.Support) grid.getAdapter().getItem(0)).getTitle());

		// For the first two items the profile's Position follows the radio choice, not the item:
		// existing gives 1 and new gives 0. Items 2 and 3 ask nothing and pass their own index.
		AlertDialog dialog = tap(grid, 0);
		((RadioButton) dialog.findViewById(R.id.existing_user)).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(1, profilePosition());

		dialog = tap(grid, 1);
		((RadioButton) dialog.findViewById(R.id.new_user)).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(0, profilePosition());

		assertEquals(null, tap(grid, 2));
		assertEquals(2, profilePosition());
		assertEquals(null, tap(grid, 3));
		assertEquals(3, profilePosition());
	}

	@Test
	public void noChoiceStaysAndNoNetworkSaysSo() throws Exception
	{
		GridView grid = openGrid();
		// Continue with no radio checked keeps the message screen in place.
		tap(grid, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(shown() instanceof ResourceMesFragment);

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// Every network is marked disconnected before setSupport is called directly, and the toast
		// then says so instead of the grid opening.
		for (NetworkInfo info : cm.getAllNetworkInfo())
		{
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		activity.setSupport();
		shown();
		assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRotationBeforeAFailedRequestEndsTellsOnlyTheNewScreen() throws Exception
	{
		// Server tasks are held while the menu entry fires and the activity is recreated, then
		// released with the network down, so the request fails only after the old screen is gone.
		// The toast is the request-failure text, not the no-network one.
		CountDownLatch held = StubServer.holdTasks();
		SettingsFragmentTest.menu(activity, R.string.support_us);
		activity = controller.recreate().get();
		try (AutoCloseable down = StubServer.networkDown())
		{
			held.countDown();
			StubServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		}
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
	}
}
