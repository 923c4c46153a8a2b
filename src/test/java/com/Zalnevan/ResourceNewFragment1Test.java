/*
 * Drives the resources-by-category screens against the stub server. Each test saves a language,
 * opens the screen from the side menu, then clicks down from category to speaker or testimony
 * list, waiting for each list to fill. The helpers shown, loaded, row and recreate come from
 * ResourceNewFragmentTest. The tests that hold the stub's tasks recreate the activity in the
 * middle of a request and pass as long as the late result is delivered without failing.
 */
package com.Zalnevan;

import static com.Zalnevan.ResourceNewFragmentTest.loaded;
import static com.Zalnevan.ResourceNewFragmentTest.recreate;
import static com.Zalnevan.ResourceNewFragmentTest.row;
import static com.Zalnevan.ResourceNewFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jc.english.MainActivity;
import com.jc.english.R;
import com.jc.english.StubServer;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// Resources by category: category -> speaker -> resources, and the spinner's language reloads them.
@RunWith(RobolectricTestRunner.class)
public class ResourceNewFragment1Test
{
	private Application app;

	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * The language is written before the activity is built, so the screens read it from the start;
	 * the category list is returned once it has rows.
	 */
	private ListView categories(String language) throws Exception
	{
		app.getSharedPreferences("JesusCallsUpdate", Context.MODE_PRIVATE).edit().putString("LANGUAGE", language).commit();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		byCategory(controller.get());
		return loaded(shown(controller.get()));
	}

	private void byCategory(MainActivity activity)
	{
		// The category entry is found by the text it shows, and the click goes to its parent, the
		// row that takes clicks; found.get(0) throws if no view shows that text.
		activity.findViewById(R.id.title_bar_left_menu).performClick();
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, app.getString(R.string.resources_by_category), View.FIND_VIEWS_WITH_TEXT);
		((View) found.get(0).getParent()).performClick();
	}

	private ListView open(ListView list, int position) throws Exception
	{
		// Clicks the row's text view, then waits for the next screen's list to fill.
		row(list, position).performClick();
		return loaded(shown((MainActivity) list.getContext()));
	}

	private static void waitForTitle(ListView list, String title) throws Exception
	{
		// Waits on the first row's title and not only on a filled list, because after a language
		// change the old rows stay until the reload arrives.
		StubServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && title.equals(row(list, 0).getText().toString()));
		assertEquals(title, row(list, 0).getText().toString());
	}

	@Test
	public void categorySpeakerResourcesFollowTheSpinnersLanguage() throws Exception
	{
		ListView categories = categories("en");
		assertEquals(7, categories.getAdapter().getCount());
		ListView speakers = open(categories, 0);
		assertEquals("DGS", row(speakers, 0).getText().toString());
		speakers.performItemClick(null, 0, 0);
		Fragment resources = shown((MainActivity) speakers.getContext());
		ListView list = (ListView) resources.getView().findViewById(R.id.listView);
		waitForTitle(list, "Morning praise");

		Spinner spinner = (Spinner) resources.getView().findViewById(R.id.spinner);
		// Spinner position 3 is the language whose stub data gives this Tamil title and a single
		// item.
		spinner.setSelection(3);
		waitForTitle(list, "காலை துதி");
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aLanguageWithoutItemsEmptiesTheList() throws Exception
	{
		ListView testimonies = open(categories("en"), 6);
		waitForTitle(testimonies, "Healed at home");
		Spinner spinner = (Spinner) shown((MainActivity) testimonies.getContext()).getView().findViewById(R.id.spinner);
		// Position 1 is a language with no testimonies, so the list must drop to zero rows instead
		// of keeping the English ones.
		spinner.setSelection(1);
		StubServer.waitFor(() -> testimonies.getAdapter().getCount() == 0);
		assertEquals(0, testimonies.getAdapter().getCount());
	}

	@Test
	public void leavingBeforeTheCategoriesArriveDropsThem() throws Exception
	{
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Holding starts here, so the category request is still pending when recreate runs;
		// recreate finishing without an error is the whole check.
		CountDownLatch latch = StubServer.holdTasks();
		byCategory(controller.get());
		recreate(controller, latch);
	}

	@Test
	public void leavingBeforeTheTestimoniesArriveDropsThem() throws Exception
	{
		ListView categories = categories("en");
		CountDownLatch latch = StubServer.holdTasks();
		row(categories, 6).performClick();
		recreate(controller, latch);
	}

	@Test
	public void savedLanguagesTableCategoryOpensItsVideo() throws Exception
	{
		ListView categories = categories("ta");
		assertEquals("சாட்சிகள்", row(categories, 6).getText().toString());
		ListView testimonies = open(categories, 6);
		waitForTitle(testimonies, "வீட்டில் சுகம்");
		testimonies.performItemClick(null, 0, 0);
		// Tapping a testimony starts YouTubeTesting with the video link in the "Details" bundle.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(YouTubeTesting.class.getName(), started.getComponent().getClassName());
		assertEquals("https://video.example/watch?v=sugam", started.getBundleExtra("Details").getString("link"));
	}
}
