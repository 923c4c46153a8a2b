/*
 * Collects a new user's names, e-mail, phone and password, checks them on the device, and posts
 * them as a url-encoded form to the registration call. onClick validates in order and starts
 * MyRegisterAsync only when every check passes. The task shows a blocking dialog, sends the form
 * in the background, and reads the plain reply: "true" moves on to OtpActivity with phone, e-mail
 * and name in a "Details" bundle, "false" means the address is taken, and anything else asks to
 * try again.
 */
package com.jc.english;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.OtpActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// Registration form: the server stores the user and sends a one-time code to the phone, which
// OtpActivity then checks.
public class RegisterActivity extends Activity implements View.OnClickListener
{
	private EditText firstName, lastName, email, phone, password;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		firstName = (EditText) findViewById(R.id.firstName);
		lastName = (EditText) findViewById(R.id.lastName);
		email = (EditText) findViewById(R.id.email);
		phone = (EditText) findViewById(R.id.phone);
		password = (EditText) findViewById(R.id.password);
		((Button) findViewById(R.id.register_btn)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Last name is the only optional field; the checks run in order, so only the first problem
		// found gets its toast.
		if (TextUtils.isEmpty(firstName.getText()) || TextUtils.isEmpty(email.getText())
				|| TextUtils.isEmpty(phone.getText()) || TextUtils.isEmpty(password.getText()))
		{
			Toast.makeText(this, R.string.fillAllFields, Toast.LENGTH_SHORT).show();
		}
		else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches())
		{
			Toast.makeText(this, R.string.invalidEmail, Toast.LENGTH_SHORT).show();
		}
		else if (!Patterns.PHONE.matcher(phone.getText().toString()).matches())
		{
			// The phone number is later sent exactly as typed, without normalising it.
			Toast.makeText(this, R.string.invalidPhone, Toast.LENGTH_SHORT).show();
		}
		else
		{
			// The order matters: doInBackground reads first name, last name, e-mail, phone and
			// password by index 0 to 4.
			new MyRegisterAsync().execute(firstName.getText().toString(), lastName.getText().toString(),
					email.getText().toString(), phone.getText().toString(), password.getText().toString());
		}
	}

	private class MyRegisterAsync extends AsyncTask<String, Void, String>
	{
		private ProgressDialog pd;

		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs after the
		 * background step has finished.
		 */
		private String name, mail, mobile;

		@Override
		protected void onPreExecute()
		{
			pd = ProgressDialog.show(RegisterActivity.this, null, getResources().getString(R.string.please_wait), true, false);
		}

		@Override
		protected String doInBackground(String... values)
		{
			// Example: "Ann" with an empty last name gives "Ann", not "Ann ".
			name = (values[0] + " " + values[1]).trim();
			mail = values[2];
			mobile = values[3];
			try
			{
				String toSend = "firstname=" + URLEncoder.encode(values[0], "UTF-8") + "&lastname=" + URLEncoder.encode(values[1], "UTF-8")
						+ "&email=" + URLEncoder.encode(mail, "UTF-8") + "&phone=" + URLEncoder.encode(mobile, "UTF-8")
						+ "&password=" + URLEncoder.encode(values[4], "UTF-8");
				// ServerCalls.post appends its own terminator, so the form ends at the password.
				return ServerCalls.post("https://app.example/mobile/index.php/update_1/register", toSend);
			}
			catch (UnsupportedEncodingException e)
			{
				// UTF-8 is always supported, but a null here would lead to the try-again toast.
				return null;
			}
		}

		@Override
		protected void onPostExecute(String responseBody)
		{
			if (pd.isShowing())
			{
				pd.dismiss();
			}
			// Comparing from the constant's side lets a null body from an unreachable server fall
			// through to the try-again toast without throwing.
			if ("true".equalsIgnoreCase(responseBody))
			{
				Bundle details = new Bundle();
				details.putString("Phone", mobile);
				details.putString("Email", mail);
				details.putString("Name", name);
				Intent intent = new Intent(RegisterActivity.this, OtpActivity.class);
				intent.putExtra("Details", details);
				startActivity(intent);
				// Finishing keeps the user from returning to the filled form after the code step.
				finish();
			}
			else if ("false".equalsIgnoreCase(responseBody))
			{
				Toast.makeText(RegisterActivity.this, R.string.alreadyRegistered, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(RegisterActivity.this, R.string.tryAgain, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
