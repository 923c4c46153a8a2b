/*
 * Checks the promise tab of today's blessing. With network, its image loads, and a tap toggles an
 * option bar that saves the image to public pictures and shares it; the gallery button opens
 * GalleryDep1 with the same bitmap. Without network, the image never loads, and save and share
 * only ask to try again.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.Zalnevan.GalleryDep1;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentTodayImageTest
{
	private Application app;

	private MainActivity activity;

	private View promise;

	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
		app = RuntimeEnvironment.getApplication();
	}

	// Opens the promise tab; with network, waits for its image.
	private void open(boolean network) throws Exception
	{
		// Set before the activity is built, so the screens see this network state from the start.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(network);
		activity = BlessingFragmentTest.openFromMenu(R.string.todays_blessing);
		Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		ViewPager pager = (ViewPager) host.getView().findViewById(R.id.view_pager);
		// Page 1 is the promise; idling creates its child fragment before it is read.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		promise = host.getChildFragmentManager().getFragments().get(1).getView();
		// Without network there is no image to wait for.
		StubServer.waitFor(() -> !network || shown(promise) != null);
	}

	private static Bitmap shown(View view)
	{
		// Returns null while no image is set; the cast expects the image to be a BitmapDrawable.
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) view.findViewById(R.id.image)).getDrawable();
		return drawable == null ? null : drawable.getBitmap();
	}

	@Test
	public void tapShowsBarThatSavesAndSharesAndTapAgainHidesIt() throws Exception
	{
		open(true);
		// The stub's image is 40 pixels wide.
		assertEquals(40, shown(promise).getWidth());
		View bar = activity.findViewById(R.id.option);
		promise.findViewById(R.id.image).performClick();
		// While the bar shows, the menu button is hidden, and the next tap reverses both.
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.title_bar_left_menu).getVisibility());

		activity.findViewById(R.id.save1).performClick();
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Promise Images/promise_eng.png");
		// A non-empty file at this path shows that save wrote the image.
		assertTrue(saved.length() > 0);
		assertEquals("Image Saved.", ShadowToast.getTextOfLatestToast());

		promise.findViewById(R.id.image).performClick();
		assertEquals(View.INVISIBLE, bar.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.title_bar_left_menu).getVisibility());

		promise.findViewById(R.id.image).performClick();
		activity.findViewById(R.id.share1).performClick();
		// Share starts a chooser whose EXTRA_INTENT carries an image stream pointing to a
		// non-empty file.
		Intent sent = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", sent.getType());
		Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(stream.getPath()).length() > 0);
	}

	@Test
	public void galleryButtonShowsTheLoadedImage() throws Exception
	{
		open(true);
		promise.findViewById(R.id.b1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment gallery = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		assertTrue(gallery instanceof GalleryDep1);
		// It is the same bitmap object, so the gallery shows the loaded image without fetching it
		// again.
		assertSame(shown(promise), shown(gallery.getView()));
	}

	@Test
	public void withoutTheImageSaveAndShareAskToTryAgain() throws Exception
	{
		open(false);
		promise.findViewById(R.id.image).performClick();
		activity.findViewById(R.id.save1).performClick();
		assertEquals(app.getString(R.string.tryAgain), ShadowToast.getTextOfLatestToast());
		// Clearing the toasts keeps the first tryAgain toast from satisfying the second check.
		ShadowToast.reset();
		activity.findViewById(R.id.share1).performClick();
		assertEquals(app.getString(R.string.tryAgain), ShadowToast.getTextOfLatestToast());
		// No chooser is started when there is no image.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
