/*
 * Checks the donation forms through to the status screens and the stub server's store. open puts a
 * form into main_fragment with profile details as arguments. pay types an amount, presses pay and
 * returns the intent that is started. reported polls store.json for the matching transaction.
 * PaymentGateway's paid flag decides the outcome: while it is unset the donation is declined, and
 * tearDown clears it after every test so a paid test cannot leak into the next.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.MellaVia.StatusActivity;
import com.Zalnevan.DonationNewFragment;
import com.Zalnevan.SupportForm;
import com.Zalnevan.Young_Existing_Fragment;
import com.Zalnevan.Young_New_Fragment;
import com.payment.gateway.PaymentGateway;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// The donation forms hand the donation to the payment gateway; its answer opens StatusActivity or
// PaymentSuccessActivity, which report the status to the server.
@RunWith(RobolectricTestRunner.class)
public class StatusActivityTest
{
	private ActivityController<MainActivity> controller;

	private MainActivity activity;

	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
		new SessionManage(RuntimeEnvironment.getApplication()).createLogin("John Samuel", "john@mail.example");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown()
	{
		PaymentGateway.setPaid(false);
	}

	// Opens the form with the bundle DonateProfile gives it.
	private SupportForm open(SupportForm form, String title)
	{
		Bundle bundle = new Bundle();
		for (String[] pair : new String[][] { { "Title", title }, { "FULL_NAME", "John Samuel" }, { "name", "John Samuel" },
				{ "address", "12 Church Street, Anna Nagar" }, { "city", "Chennai" }, { "state", "Tamil Nadu" },
				{ "pincode", "600040" }, { "phone", "9876543210" } })
		{
			bundle.putString(pair[0], pair[1]);
		}
		form.setArguments(bundle);
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, form).commit();
		// Idling commits the replace, so the form's view exists when open returns.
		shadowOf(Looper.getMainLooper()).idle();
		return form;
	}

	private Intent pay(SupportForm form, String amount)
	{
		((EditText) form.getView().findViewById(R.id.support_amount)).setText(amount);
		form.getView().findViewById(R.id.support_pay).performClick();
		// No wait follows the click, so the started activity must be there as soon as it returns;
		// otherwise this is null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static JSONArray transactions() throws Exception
	{
		return new JSONObject(StubServer.read("store.json")).getJSONArray("transactions");
	}

	// The server's report of that transaction, after the `before` earlier ones, once it is there.
	private JSONObject reported(int before, String jcTransactionId) throws Exception
	{
		// A one-element array lets the lambda record the match, since captured locals cannot be
		// assigned.
		JSONObject[] found = new JSONObject[1];
		StubServer.waitFor(() -> {
			try
			{
				JSONArray all = transactions();
				// Only entries from index before onward are searched, and the loop stops at the
				// first match; with before 3 and five entries, only indices 3 and 4 are checked.
				for (int i = before; i < all.length() && found[0] == null; i++)
				{
					found[0] = all.getJSONObject(i).getString("jc_transaction_id").equals(jcTransactionId) ? all.getJSONObject(i) : null;
				}
			}
			catch (Exception e)
			{
			}
			// Parsing errors above are swallowed, so an unreadable or incomplete store.json only
			// means not found yet, and polling goes on.
			return found[0] != null;
		});
		return found[0];
	}

	private String statusTitle(Intent intent)
	{
		assertEquals(StatusActivity.class.getName(), intent.getComponent().getClassName());
		StatusActivity status = Robolectric.buildActivity(StatusActivity.class, intent).setup().get();
		assertEquals(intent.getStringExtra("plan"), ((TextView) status.findViewById(R.id.plan)).getText().toString());
		return ((TextView) status.findViewById(R.id.tv_payment_success_title)).getText().toString();
	}

	@Test
	public void declinedDonationFails() throws Exception
	{
		SupportForm form = open(new Young_Existing_Fragment(), "Family Blessing Plan");
		((EditText) form.getView().findViewById(R.id.support_detail)).setText("M-204");
		// Counted before paying so that the search skips reports left by earlier tests.
		int before = transactions().length();
		Intent intent = pay(form, "1200");
		assertEquals("1200", intent.getStringExtra("amount"));
		assertEquals("john@mail.example", intent.getStringExtra("email"));
		assertEquals(activity.getString(R.string.transaction_failed), statusTitle(intent));
		JSONObject reported = reported(before, intent.getStringExtra("transid"));
		assertEquals("Transaction Declined!", reported.getString("transaction_status"));
		// The server keeps the intent's jsondata as transaction_id, while the transid extra is
		// matched against jc_transaction_id.
		assertEquals(intent.getStringExtra("jsondata"), reported.getString("transaction_id"));
	}

	@Test
	public void paidDonationsSucceed() throws Exception
	{
		PaymentGateway.setPaid(true);
		int before = transactions().length();
		SupportForm form = open(new Young_New_Fragment(), "Young Partners Plan");
		EditText date = (EditText) form.getView().findViewById(R.id.support_date);
		date.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based, so 4 is May; only the year is checked.
		picker.updateDate(2015, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(date.getText().toString().contains("2015"));

		// the picker open over a rotation writes into the date field of the new screen
		date.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		controller.recreate();
		// After recreate, the picker is the dialog of the DialogFragment tagged "date" in the new
		// activity.
		picker = (DatePickerDialog) ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("date")).getDialog();
		picker.updateDate(2016, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The date is checked on the form the recreated activity holds, not on the earlier
		// reference.
		form = (SupportForm) controller.get().getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		assertTrue(((EditText) form.getView().findViewById(R.id.support_date)).getText().toString().contains("2016"));
		// open below commits into activity's fragment manager, so the field must follow the
		// recreated activity.
		activity = controller.get();
		assertEquals(activity.getString(R.string.paymnet_success), statusTitle(pay(form, "500")));

		Intent intent = pay(open(new DonationNewFragment(), "General Donation"), "750");
		PaymentSuccessActivity success = Robolectric.buildActivity(PaymentSuccessActivity.class, intent).setup().get();
		TableLayout table = (TableLayout) success.findViewById(R.id.table_payment);
		Map<String, String> rows = new HashMap<>();
		for (int i = 0; i < table.getChildCount(); i++)
		{
			TableRow row = (TableRow) table.getChildAt(i);
			// Each row holds a label in cell 0 and its value in cell 2; for example, "Amount" maps
			// to "750".
			rows.put(((TextView) row.getChildAt(0)).getText().toString(), ((TextView) row.getChildAt(2)).getText().toString());
		}
		assertEquals("John Samuel", rows.get("Name"));
		assertEquals("General Donation", rows.get("Plan"));
		assertEquals("750", rows.get("Amount"));
		assertEquals("Transaction Successful!", rows.get("PaymentStatus"));
		// The receipt's Id row is looked up as the jc_transaction_id, which the server must report
		// as successful.
		assertEquals("Transaction Successful!", reported(before, rows.get("Id")).getString("transaction_status"));
	}
}
