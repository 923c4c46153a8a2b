/*
 * Checks the settings list of MainActivity: its entries with no network, the screens its entries
 * open with the stub server's data, the feedback the server stores, and the connect dialog and
 * invite. The static helpers menu, shown, entry and text are shared with the other tests in this
 * package. entry opens settings through the side menu only when settings is not already showing,
 * which is why the tests step back with onBackPressed between entries.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Zalnevan.SettingsFragment;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest
{
	private Application app;

	private MainActivity activity;

	// Opens the side menu with the top bar's button and clicks its entry of that title.
	static void menu(MainActivity activity, int title)
	{
		// The side menu is searched for among the content view's children, and its items sit in
		// the ResideMenu's first child.
		activity.findViewById(R.id.title_bar_left_menu).performClick();
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++)
		{
			if (content.getChildAt(i) instanceof ResideMenu)
			{
				ViewGroup items = (ViewGroup) ((ViewGroup) content.getChildAt(i)).getChildAt(0);
				for (int j = 0; j < items.getChildCount(); j++)
				{
					// There is no break, so every item whose title matches is clicked.
					if (((ResideMenuItem) items.getChildAt(j)).getTitle().equals(activity.getString(title)))
					{
						items.getChildAt(j).performClick();
					}
				}
			}
		}
		// Idling lets the click's fragment change take effect before the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Fragment shown(MainActivity activity)
	{
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	// Opens settings from the menu and clicks its entry at that position.
	static Fragment entry(MainActivity activity, int position)
	{
		if (!(shown(activity) instanceof SettingsFragment))
		{
			menu(activity, R.string.settings);
		}
		ListView list = shown(activity).getView().findViewById(R.id.list_blessings);
		// The click passes no view, only the position as both position and id.
		list.performItemClick(null, position, position);
		return shown(activity);
	}

	static String text(Fragment fragment, int id)
	{
		return ((TextView) fragment.getView().findViewById(id)).getText().toString();
	}

	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
		app = RuntimeEnvironment.getApplication();
		new SessionManage(app).createLogin("John Samuel", "john@mail.example");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void withoutNetworkEveryEntryAsksForIt()
	{
		// With the default network inactive, each entry 0 to 7 must stay on settings and show a
		// toast, with no activity started and no dialog opened.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		// Kept so the end can prove the loop opened no new dialog.
		Object homeDialog = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 8; i++)
		{
			// Reset each round so that each entry has to raise its own toast.
			ShadowToast.reset();
			assertTrue(entry(activity, i) instanceof SettingsFragment);
			assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(app).getNextStartedActivity());
		assertSame(homeDialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void screensOpenWithTheServersDataAndFeedbackIsStored() throws Exception
	{
		Fragment profile = entry(activity, 0);
		// Profile fields fill in from the server, so the email field is polled for. The name shown
		// is "John", though the session holds "John Samuel".
		StubServer.waitFor(() -> text(profile, R.id.email).length() > 0);
		assertEquals("John", text(profile, R.id.name));
		assertEquals("9876543210", text(profile, R.id.phone));

		// Back to settings, so the next entry clicks the list without reopening the menu.
		activity.onBackPressed();
		Fragment emagazine = entry(activity, 1);
		ListView editions = emagazine.getView().findViewById(R.id.list_blessings);
		StubServer.waitFor(() -> editions.getAdapter() != null);
		assertEquals("January edition", editions.getAdapter().getItem(0));
		editions.performItemClick(null, 1, 1);
		// The started intent wraps the viewer intent in EXTRA_INTENT. The second edition, at
		// position 1, opens the February PDF.
		Intent viewer = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://content.example/files/emagazine_feb.pdf", viewer.getDataString());

		activity.onBackPressed();
		Fragment terms = entry(activity, 2);
		StubServer.waitFor(() -> text(terms, R.id.textView).length() > 0);
		assertTrue(text(terms, R.id.textView).startsWith("By using this app"));
		activity.onBackPressed();
		Fragment privacy = entry(activity, 3);
		StubServer.waitFor(() -> text(privacy, R.id.textView).length() > 0);
		assertTrue(text(privacy, R.id.textView).startsWith("We keep your name"));

		activity.onBackPressed();
		Fragment feedback = entry(activity, 6);
		feedback.getView().findViewById(R.id.feedback_send).performClick();
		// An empty send is refused at once with a toast, with no wait needed.
		assertEquals(app.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
		((EditText) feedback.getView().findViewById(R.id.feedback_text)).setText("Blessed by the app");
		feedback.getView().findViewById(R.id.feedback_send).performClick();
		// After a send the screen returns to settings, and the text must then be in the server's
		// store.json.
		StubServer.waitFor(() -> shown(activity) instanceof SettingsFragment);
		assertEquals(app.getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast());
		assertTrue(StubServer.read("store.json").contains("\"feedback\": \"Blessed by the app\""));
	}

	@Test
	public void connectOpensTheChosenPageAndInviteStartsTheInvite()
	{
		entry(activity, 4);
		Dialog connect = ShadowDialog.getLatestDialog();
		ListView pages = connect.findViewById(R.id.list_blessings);
		// Position 3 opens the ministry site, while position 0 asks for a Facebook page in a radio
		// dialog.
		pages.performItemClick(null, 3, 3);
		assertEquals("http://www.ministry.example/", shadowOf(app).getNextStartedActivity().getDataString());
		pages.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog facebook = (AlertDialog) ShadowDialog.getLatestDialog();
		RadioGroup group = facebook.findViewById(R.id.radioGroup);
		// Checking the second radio picks the dr_paul_facebook page.
		group.check(group.getChildAt(1).getId());
		facebook.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://www.facebook.com/" + app.getString(R.string.dr_paul_facebook), shadowOf(app).getNextStartedActivity().getDataString());
		// Opened again, the first page is shown checked, and Continue opens it, not the last choice.
		pages.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		facebook = (AlertDialog) ShadowDialog.getLatestDialog();
		facebook.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://www.facebook.com/" + app.getString(R.string.jesuscalls_facebook), shadowOf(app).getNextStartedActivity().getDataString());

		// Entry 5 starts the app invite carrying the invitation message.
		entry(activity, 5);
		Intent invite = shadowOf(app).getNextStartedActivity();
		assertEquals(AppInviteInvitation.ACTION, invite.getAction());
		assertEquals(app.getString(R.string.invitation_message), invite.getStringExtra("message"));
	}
}
