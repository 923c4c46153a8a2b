/*
 * Drives registration in Robolectric against the stub server. A filled form is submitted, and the
 * server's answer starts OtpActivity with a "Details" bundle. The code the server wrote to its sms
 * file is then either typed or delivered as an SMS broadcast, and login is checked through
 * SessionManage, the next started activity and the "JesusCallsUpdate" preferences. The phone field
 * is shared by setUp, the tests and register, so a test that changes it must do so before register
 * reads it.
 */
package com.jc.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.OtpActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest
{
	private Application app;

	private String phone;

	@Before
	public void setUp() throws Exception
	{
		StubServer.ensureRunning();
		app = RuntimeEnvironment.getApplication();
		// nanoTime modulo 10^9 has at most nine digits, so the number is "9" plus up to nine
		// digits; a nanoTime of 123456789012 gives "9456789012". Each run therefore registers a
		// number of its own.
		phone = "9" + (System.nanoTime() % 1000000000L);
	}

	// Fills the form, and returns the intent of OtpActivity that the server's answer starts.
	private Intent register(String email) throws Exception
	{
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.firstName)).setText("Ruth");
		((EditText) activity.findViewById(R.id.lastName)).setText("Paul");
		((EditText) activity.findViewById(R.id.email)).setText(email);
		((EditText) activity.findViewById(R.id.phone)).setText(phone);
		((EditText) activity.findViewById(R.id.password)).setText("ruth123");
		activity.findViewById(R.id.register_btn).performClick();
		// The register screen finishing is taken as the sign that the server's answer was handled;
		// only then is the OtpActivity intent there to fetch.
		StubServer.waitFor(activity::isFinishing);
		return shadowOf(app).getNextStartedActivity();
	}

	private void assertLoggedInAs(String email) throws Exception
	{
		// Login is polled for before MainActivity's intent is read. The stored username is the
		// form's first and last name joined by a space, "Ruth Paul".
		StubServer.waitFor(() -> new SessionManage(app).isLoggedIn());
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(email, app.getSharedPreferences("JesusCallsUpdate", Context.MODE_PRIVATE).getString("email", null));
		assertEquals("Ruth Paul", app.getSharedPreferences("JesusCallsUpdate", Context.MODE_PRIVATE).getString("username", null));
	}

	@Test
	public void typedCodeLogsIn() throws Exception
	{
		String email = "ruth" + phone + "@mail.example";
		phone = "+91" + phone; // an international number reaches the server with its plus sign
		Intent otp = register(email);
		assertEquals(OtpActivity.class.getName(), otp.getComponent().getClassName());
		Bundle details = otp.getBundleExtra("Details");
		assertEquals(phone, details.getString("Phone"));
		assertEquals(email, details.getString("Email"));

		OtpActivity activity = Robolectric.buildActivity(OtpActivity.class, otp).setup().get();
		// The sms file holds "Your OTP is: " followed by the code, so stripping that prefix leaves
		// the code alone.
		String code = StubServer.read("sms/" + phone + ".txt").replace("Your OTP is: ", "");
		EditText enterOtp = (EditText) activity.findViewById(R.id.enterOTP);
		// Picks a code certain to differ from the real one: "1111" when the real code is "0000",
		// else "0000". The first try must therefore be refused with the tryAgain toast.
		enterOtp.setText(code.equals("0000") ? "1111" : "0000");
		activity.findViewById(R.id.register_btn).performClick();
		String tryAgain = app.getString(R.string.tryAgain);
		StubServer.waitFor(() -> tryAgain.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(tryAgain, ShadowToast.getTextOfLatestToast());

		// The same screen then takes the real code, showing that a refused try leaves it usable.
		enterOtp.setText(code);
		activity.findViewById(R.id.register_btn).performClick();
		assertLoggedInAs(email);
	}

	@Test
	public void codeFromIncomingSmsLogsIn() throws Exception
	{
		String email = "ruth.sms" + phone + "@mail.example";
		OtpActivity activity = Robolectric.buildActivity(OtpActivity.class, register(email)).setup().get();
		String message = StubServer.read("sms/" + phone + ".txt");
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// One PDU goes under "pdus" with the "3gpp" format, the extras an SMS_RECEIVED broadcast
		// carries on a device.
		sms.putExtra("pdus", new Object[] { deliverPdu("5550100", message) });
		sms.putExtra("format", "3gpp");
		app.sendBroadcast(sms);
		StubServer.waitFor(() -> new SessionManage(app).isLoggedIn());
		// The OTP field must now hold the message's last four characters, filled in from the SMS
		// without typing.
		assertEquals(message.substring(message.length() - 4), ((EditText) activity.findViewById(R.id.enterOTP)).getText().toString());
		assertLoggedInAs(email);
	}

	@Test
	public void knownAddressIsRefused() throws Exception
	{
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.firstName)).setText("John");
		((EditText) activity.findViewById(R.id.email)).setText("john@mail.example");
		((EditText) activity.findViewById(R.id.phone)).setText(phone);
		((EditText) activity.findViewById(R.id.password)).setText("x");
		activity.findViewById(R.id.register_btn).performClick();
		String refused = app.getString(R.string.alreadyRegistered);
		StubServer.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());
	}

	// A GSM SMS-DELIVER PDU with a UCS-2 body, as a phone receives it.
	private static byte[] deliverPdu(String sender, String text)
	{
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0);
		pdu.write(0x04);
		// The length byte counts address digits, not octets: 7 for "5550100".
		pdu.write(sender.length());
		pdu.write(0x81);
		// Digits are packed two per byte with the second digit in the high nibble, and an odd
		// count is padded with F. So "5550100" becomes "5550100F" and is written as 0x55, 0x05,
		// 0x01, 0xF0.
		String digits = sender.length() % 2 == 0 ? sender : sender + "F";
		for (int i = 0; i < digits.length(); i += 2)
		{
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0);
		pdu.write(0x08);
		pdu.writeBytes(new byte[] { 0x62, 0x21, 0x21, 0x02, 0x00, 0x00, 0x00 });
		// Each character takes two bytes in UTF-16BE. Since write keeps only the low 8 bits of
		// body.length, the text must stay at 127 characters or fewer for the length byte to be
		// right.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.writeBytes(body);
		return pdu.toByteArray();
	}
}
