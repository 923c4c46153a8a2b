/*
 * Lets a user enter an email address, checks it on the device, then asks the server whether it
 * belongs to an account before moving on to ResetPassword. onClick validates the field and starts
 * ValidateEmailTask. The task's background step posts the form and records the status code, reason
 * phrase and body. Its main-thread step dismisses the progress dialog and uses those values to
 * pick either a message or the next screen.
 */
package com.jc.english;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ForgotActivity extends Activity implements View.OnClickListener
{
	String email;

	private Button resetPassword;

	private TextView tv1;

	private EditText forgotEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password_layout);

		setUpUI();
		resetPassword.setOnClickListener(this);
	}

	void setUpUI()
	{
		tv1 = (TextView) findViewById(R.id.textView);
		forgotEmail = (EditText) findViewById(R.id.forgotEmail);
		resetPassword = (Button) findViewById(R.id.resetPassword);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.resetPassword:

			// Empty input shows emailEmpty, and a non-empty value that fails the platform email
			// pattern shows invalidEmail; only a matching address reaches the server.
			if (forgotEmail.getText().toString().equals(null) || forgotEmail.getText().toString().equals(""))
			{
				Toast.makeText(this, R.string.emailEmpty, Toast.LENGTH_SHORT).show();
			}
			else if (!Patterns.EMAIL_ADDRESS.matcher(forgotEmail.getText().toString()).matches())
			{
				Toast.makeText(this, R.string.invalidEmail, Toast.LENGTH_SHORT).show();
			}
			else
			{
				email = forgotEmail.getText().toString();
				new ValidateEmailTask(email).execute();
			}
			break;
		}
	}

	/**
	 * Fields are written in doInBackground and read in onPostExecute, which AsyncTask runs in that
	 * order. If the request fails before any response arrives, code stays 0 and text stays null,
	 * so onPostExecute takes the tryAgain branch.
	 */
	private class ValidateEmailTask extends AsyncTask<Void, Void, Void>
	{
		private int code;

		private String text;

		private ProgressDialog pd;

		private String responseBody;

		private String email;

		ValidateEmailTask(String email)
		{
			this.email = email;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The dialog is indeterminate and not cancelable, so the user waits until
			// onPostExecute dismisses it.
			pd = ProgressDialog.show(ForgotActivity.this, null, getResources().getString(R.string.please_wait), true,
					false);
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://app-server.example/mobileapi/index.php/validate_email");
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			try
			{

				// The address is URL-encoded so characters such as + and @ survive the form body;
				// for example a+b@host is sent as email=a%2Bb%40host&EOF=NULL.
				String toSend = "email=" + URLEncoder.encode(email, "UTF-8");

				StringEntity entity = new StringEntity(toSend + "&EOF=NULL", "UTF-8");
				httppost.setEntity(entity);
				HttpResponse response1 = httpclient.execute(httppost);
				Log.v("Post Status", "Code1: " + response1.getStatusLine().getStatusCode());
				Log.v("Post Status", "Text1: " + response1.getStatusLine().getReasonPhrase());

				try
				{
					code = response1.getStatusLine().getStatusCode();
					text = response1.getStatusLine().getReasonPhrase();
					HttpEntity r_entity = response1.getEntity();
					if (r_entity != null)
					{

						InputStream instream = r_entity.getContent();
						responseBody = convertStreamToString(instream);

					}

				}
				catch (ClientProtocolException e)
				{
					httpclient.getConnectionManager().shutdown();
					e.printStackTrace();
				}
				catch (IOException e)
				{
					httpclient.getConnectionManager().shutdown();
					e.printStackTrace();
				}
			}
			catch (ClientProtocolException e)
			{

			}
			catch (IOException e)
			{

			}
			finally
			{
				httpclient.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void arg0)
		{
			try
			{
				if (pd.isShowing() && pd != null)
				{
					pd.dismiss();
				}
			}
			catch (Exception e)
			{
			}
			// "OK" is compared from the literal side, so a null reason phrase does not throw. Only
			// a 200 response with a body reaches the true/false checks, and any other body text on
			// that path shows nothing.
			if ("OK".equalsIgnoreCase(text) && code == 200 && responseBody != null)
			{
				if (responseBody.equalsIgnoreCase("false"))
				{
					Toast.makeText(getApplicationContext(), getResources().getText(R.string.wrongEmail).toString(),
							Toast.LENGTH_SHORT).show();
				}

				else if (responseBody.equalsIgnoreCase("true"))
				{
					// Passes the email the task validated, not the current field text, so edits
					// made during the request do not change what ResetPassword receives.
					Intent ResetPasswordIntent = new Intent(ForgotActivity.this, ResetPassword.class);
					ResetPasswordIntent.putExtra("Email", email);
					startActivity(ResetPasswordIntent);
				}

			}
			else
			{
				Toast.makeText(ForgotActivity.this, R.string.tryAgain, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The \A delimiter matches only at the start of input, so the Scanner returns the whole stream
	 * as one token; an empty stream yields an empty string.
	 */
	private static String convertStreamToString(InputStream is)
	{
		@SuppressWarnings("resource")
		java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}
}
