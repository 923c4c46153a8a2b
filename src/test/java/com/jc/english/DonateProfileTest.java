/*
 * Opens the donor profile fragment for a logged-in email, lets it prefill from the stub server,
 * then drives its update button. open writes the session, commits the fragment with its title and
 * position, and waits for the latest dialog to close. update checks one bad field at a time. A
 * valid update replaces the screen with Young_Existing_Fragment and stores the profile under the
 * email in the stub's store.json.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.Zalnevan.DonateProfile;
import com.Zalnevan.Young_Existing_Fragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The donor's profile that the support-us message opens: prefilled from the server, checked, stored.
@RunWith(RobolectricTestRunner.class)
public class DonateProfileTest
{
	private MainActivity activity;

	private Fragment profile;

	private void open(String name, String email) throws Exception
	{
		StubServer.ensureRunning();
		// The profile is looked up by the email saved here.
		new SessionManage(RuntimeEnvironment.getApplication()).createLogin(name, email);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		DonateProfile donateProfile = new DonateProfile();
		donateProfile.setTitle("Young Partners Plan");
		Bundle bundle = new Bundle();
		bundle.putString("Title", "Young Partners Plan");
		bundle.putInt("Position", 1);
		donateProfile.setArguments(bundle);
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, donateProfile).commit();
		shadowOf(Looper.getMainLooper()).idle();
		profile = donateProfile;
		// Waits for the latest dialog to close, which marks the end of the prefill;
		// getLatestDialog must already be non-null at this point.
		StubServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private EditText field(int id)
	{
		return (EditText) profile.getView().findViewById(id);
	}

	private void update(int id, String value, int toast)
	{
		// The field is put back afterwards, so the next check fails only on its own field.
		String before = field(id).getText().toString();
		field(id).setText(value);
		profile.getView().findViewById(R.id.update).performClick();
		assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
		field(id).setText(before);
	}

	@Test
	public void prefilledCheckedAndStored() throws Exception
	{
		open("John Samuel", "john@mail.example");
		assertEquals("Samuel", field(R.id.lname).getText().toString());
		assertEquals("600040", field(R.id.pincode).getText().toString());
		// Each bad value on its own gets the toast of its field.
		update(R.id.email, "john@mail", R.string.enter_email);
		update(R.id.phone, "5876543210", R.string.enter_phone);
		update(R.id.pincode, "060004", R.string.enter_pinCode);

		// an update that cannot reach the server says so and stays
		String again = activity.getString(R.string.tryAgain);
		// Closing the handle brings the stub's network back, even when the block throws.
		try (AutoCloseable down = StubServer.networkDown())
		{
			profile.getView().findViewById(R.id.update).performClick();
			StubServer.waitFor(() -> again.equals(ShadowToast.getTextOfLatestToast()));
		}
		assertEquals(again, ShadowToast.getTextOfLatestToast());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof DonateProfile);

		// nanoTime makes the street new on each run, so the stored value can only come from this
		// update.
		String street = "Street " + System.nanoTime();
		field(R.id.address2).setText(street);
		profile.getView().findViewById(R.id.update).performClick();
		StubServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof Young_Existing_Fragment);
		Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		assertTrue(form instanceof Young_Existing_Fragment);
		assertEquals("12 Church Street, " + street, form.getArguments().getString("address"));
		assertEquals("John Samuel", form.getArguments().getString("name"));
		JSONObject stored = new JSONObject(StubServer.read("store.json")).getJSONObject("profiles").getJSONObject("john@mail.example");
		assertEquals(street, stored.getString("address_line2"));
		// Fields the form does not show, such as the partner code, survive the update.
		assertEquals("P1024", stored.getString("partner_code"));
	}

	@Test
	public void userWithoutProfileGetsSignUpFieldsAndMustGiveTheAddress() throws Exception
	{
		open("Mary Grace", "mary@mail.example");
		assertEquals("9123456780", field(R.id.phone).getText().toString());
		profile.getView().findViewById(R.id.update).performClick();
		assertEquals(activity.getString(R.string.enter_address1), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void donorWhomTheServerDoesNotKnowFillsTheFormAndContinues() throws Exception
	{
		open("Grace Paul", "grace@mail.example");
		int[] ids = { R.id.name, R.id.lname, R.id.email, R.id.phone, R.id.address1, R.id.address2, R.id.city, R.id.state, R.id.pincode };
		String[] values = { "Grace", "Paul", "Grace@Mail.Example.co.in", "9123456789", "4 Hill Road", "Egmore", "Chennai", "Tamil Nadu", "600008" };
		for (int i = 0; i < ids.length; i++)
		{
			field(ids[i]).setText(values[i]);
		}
		profile.getView().findViewById(R.id.update).performClick();
		StubServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof Young_Existing_Fragment);
		assertEquals("4 Hill Road, Egmore", activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getArguments().getString("address"));
		// The profile is stored under the lower-cased email, although the email was typed in mixed
		// case.
		JSONObject stored = new JSONObject(StubServer.read("store.json")).getJSONObject("profiles").getJSONObject("grace@mail.example.co.in");
		assertEquals("Egmore", stored.getString("address_line2"));
	}
}
