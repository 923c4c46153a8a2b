/*
 * Tests the prayer request form, opened from the side menu with a stored session: prefilled
 * fields, validation toasts in field order, a submission that StubServer stores, a server that
 * cannot be reached, and no active network. submit fills all five fields, always with the same
 * member code, then clicks submit and returns the latest toast.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrayerRequestFragmentTest
{
	private Application app;

	private MainActivity activity;

	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
		app = RuntimeEnvironment.getApplication();
		// The session is stored before the activity is built, and the form is then expected to
		// show its name and email.
		new SessionManage(app).createLogin("Mary Grace", "mary@mail.example");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingsFragmentTest.menu(activity, R.string.prayer_request);
		// Clears earlier dialogs, so getLatestDialog sees only those the tests open.
		ShadowDialog.reset();
	}

	private EditText field(int id)
	{
		return (EditText) activity.findViewById(id);
	}

	private String submit(String name, String email, String phone, String request)
	{
		field(R.id.name_field).setText(name);
		field(R.id.email_field).setText(email);
		field(R.id.phone_field).setText(phone);
		field(R.id.member_field).setText("P-1024");
		field(R.id.prayer_field).setText(request);
		activity.findViewById(R.id.submit_btn).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void formIsPrefilledCheckedAndStored() throws Exception
	{
		assertEquals("Mary Grace", field(R.id.name_field).getText().toString());
		assertEquals("mary@mail.example", field(R.id.email_field).getText().toString());

		assertEquals(app.getString(R.string.enter_name), submit("", "mary@mail.example", "", "Healing"));
		assertEquals(app.getString(R.string.enter_email), submit("Mary Grace", "", "", "Healing"));
		// The checks run in the order name, email, phone, request. A dashed phone is refused,
		// while a plus-prefixed number or an empty phone passes on to the next step.
		assertEquals(app.getString(R.string.enter_phone), submit("Mary Grace", "mary@mail.example", "98765-43210", "Healing"));
		assertEquals(app.getString(R.string.enter_prayer_request), submit("Mary Grace", "mary@mail.example", "+919876543210", ""));
		// None of the refused forms opened a dialog.
		assertNull(ShadowDialog.getLatestDialog());

		// The nanoTime suffix makes the text unique, so a match against the last stored record
		// ties it to this submission.
		String request = "Pray for my exams & my family " + System.nanoTime();
		submit("Mary Grace", "mary@mail.example", "+919876543210", request);
		String sent = app.getString(R.string.sendingMessageSuccess);
		StubServer.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(sent, ShadowToast.getTextOfLatestToast());

		// StubServer keeps the requests in store.json under prayer_requests, with the newest last.
		JSONArray stored = new JSONObject(StubServer.read("store.json")).getJSONArray("prayer_requests");
		JSONObject last = stored.getJSONObject(stored.length() - 1);
		assertEquals(request, last.getString("prayer_request"));
		assertEquals("mary@mail.example", last.getString("email"));
		assertEquals("+919876543210", last.getString("phone"));
		assertEquals("P-1024", last.getString("partner_code"));
		// After success the phone, member code and request fields are cleared, so their joined
		// text is empty, while the name stays.
		assertEquals("", field(R.id.phone_field).getText().toString() + field(R.id.member_field).getText() + field(R.id.prayer_field).getText());
		assertEquals("Mary Grace", field(R.id.name_field).getText().toString());
	}

	@Test
	public void aRequestThatCannotReachTheServerIsTold() throws Exception
	{
		String again = app.getString(R.string.tryAgain);
		try (AutoCloseable down = StubServer.networkDown())
		{
			submit("Mary Grace", "mary@mail.example", "", "Healing");
			StubServer.waitFor(() -> again.equals(ShadowToast.getTextOfLatestToast()));
		}
		assertEquals(again, ShadowToast.getTextOfLatestToast());
		// A failed send leaves the request text in place.
		assertEquals("Healing", field(R.id.prayer_field).getText().toString());
	}

	@Test
	public void withoutNetworkNothingIsSent()
	{
		// With no active network info the form gives its own toast, not the one for an unreachable
		// server, and it keeps the text.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("Please Enable Internet", submit("Mary Grace", "mary@mail.example", "", "Healing"));
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("Healing", field(R.id.prayer_field).getText().toString());
	}
}
