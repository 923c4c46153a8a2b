/*
 * Takes a new password twice, checks that the two match, and posts it with the e-mail passed in as
 * "Email" to the reset call. MyResetAsync blocks the screen with a dialog while the request runs.
 * A plain "true" reply shows a confirmation and returns to LoginActivity, and any other reply, or
 * none, asks to try again.
 */
package com.jc.english;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// Sets a new password for the address ForgotActivity found, then goes back to the login.
public class ResetPassword extends Activity implements View.OnClickListener
{
	private EditText newPassword, confirmPassword;

	private String email;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_layout);
		// The address is taken from the starting intent and posted unchanged, without further
		// checks here.
		email = getIntent().getStringExtra("Email");
		newPassword = (EditText) findViewById(R.id.newPassword);
		confirmPassword = (EditText) findViewById(R.id.confirmPassword);
		((Button) findViewById(R.id.resetPassword)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		String password = newPassword.getText().toString();
		// Only emptiness is checked here; the confirmation must then match character for
		// character.
		if (TextUtils.isEmpty(password))
		{
			Toast.makeText(this, "Enter Password", Toast.LENGTH_SHORT).show();
		}
		else if (!password.equals(confirmPassword.getText().toString()))
		{
			Toast.makeText(this, R.string.passwordMismatch, Toast.LENGTH_SHORT).show();
		}
		else
		{
			// doInBackground reads the e-mail as values[0] and the password as values[1].
			new MyResetAsync().execute(email, password);
		}
	}

	private class MyResetAsync extends AsyncTask<String, Void, String>
	{
		private ProgressDialog pd;

		@Override
		protected void onPreExecute()
		{
			pd = ProgressDialog.show(ResetPassword.this, null, getResources().getString(R.string.please_wait), true, false);
		}

		@Override
		protected String doInBackground(String... values)
		{
			try
			{
				// Both values are url-encoded so that characters such as & or = in the password
				// can't break the form.
				String toSend = "email=" + URLEncoder.encode(values[0], "UTF-8") + "&password=" + URLEncoder.encode(values[1], "UTF-8");
				return ServerCalls.post("http://app-server.example/mobileapi/index.php/update_1/reset_password", toSend);
			}
			catch (UnsupportedEncodingException e)
			{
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
			// A null body from an unreachable server is not "true", so it gets the try-again
			// toast.
			if ("true".equalsIgnoreCase(responseBody))
			{
				Toast.makeText(ResetPassword.this, R.string.passwordChanged, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(ResetPassword.this, LoginActivity.class);
				// When a LoginActivity is already in the task, CLEAR_TOP closes the screens above
				// it, so back doesn't lead to the reset flow again.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			else
			{
				Toast.makeText(ResetPassword.this, R.string.tryAgain, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
