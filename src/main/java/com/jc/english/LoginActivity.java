/*
 * Signs a user in against the server and starts MainActivity. When the stored session already
 * counts as logged in, the form is skipped entirely. onClick checks that username and password are
 * non-empty and then starts MyLoginAsync, or it opens the register or forgot-password screens. The
 * task posts the credentials off the main thread and keeps the status code, reason phrase and
 * body. Back on the main thread, any 200 OK body other than "false" counts as success: setJson
 * pulls a full name from the body, and the session stores it with the typed username before
 * MainActivity is launched on a cleared task.
 */
package com.jc.english;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener
{
	private EditText uname;

	private EditText password;

	private Button login_btn;

	private Button register_btn;

	private TextView forgot_btn;

	private String name;

	private String pass_word;

	private static final int RESPONSE = 2;

	/**
	 * Created in onCreate before any click can happen; onPostExecute relies on it being set.
	 */
	SessionManage session;

	private String fullName;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		initUI();

		// Session Manage Class
		session = new SessionManage(getApplicationContext());

		// finish() removes the login screen so that Back from MainActivity does not return to it.
		if (session.isLoggedIn())
		{
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(i);
			finish();
		}

	}

	private void initUI()
	{
		uname = (EditText) findViewById(R.id.user_name);

		password = (EditText) findViewById(R.id.first_name);

		login_btn = (Button) findViewById(R.id.login_btn);

		register_btn = (Button) findViewById(R.id.register_btn);
		
		forgot_btn = (TextView) findViewById(R.id.forgot);

		login_btn.setOnClickListener(this);

		register_btn.setOnClickListener(this);	
		
		forgot_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		Log.e("Id ", id + "");
		switch (v.getId())
		{
		case R.id.login_btn:
			// The username is checked first, so when both fields are empty only the username
			// message appears.
			if (!TextUtils.isEmpty(uname.getText()))
			{
				name = uname.getText().toString();
				if (!TextUtils.isEmpty(password.getText()))
				{
					pass_word = password.getText().toString();

					new MyLoginAsync(name, pass_word).execute();
				}
				else
				{
					Toast.makeText(this, "Enter Password", Toast.LENGTH_LONG).show();
				}

			}
			else
			{
				Toast.makeText(this, "Enter username", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.register_btn:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.forgot:
			Intent forgotPasswordIntent = new Intent(this,ForgotActivity.class);
			startActivity(forgotPasswordIntent);
			break;
		}

	}

	/**
	 * Expects a JSON array and reads firstname and lastname from its first element, but only when
	 * the array holds more than three elements. Otherwise, or on any parse error, fullName keeps
	 * its previous value, which is null if it was never set. For example, a four-element array
	 * whose first object has firstname A and lastname B gives "A B".
	 */
	private void setJson(String responseBody)
	{
		try 
		{
			JSONArray jsonArray = new JSONArray(responseBody);
			if(jsonArray.length()>3)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				String firstname = jsonObject.getString("firstname");
				String lastname = jsonObject.getString("lastname");
				fullName = firstname+" "+lastname;
				Log.v("LoginActivity", "name: "+fullName);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Reads the entire stream as one token through the \A delimiter and returns an empty string
	 * for an empty stream.
	 */
	private static String convertStreamToString(InputStream is)
	{
		@SuppressWarnings("resource")
		java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	/**
	 * Results pass from doInBackground to onPostExecute through the code, text and responseBody
	 * fields. A request that fails before any response leaves code at 0, which leads to the
	 * tryAgain message.
	 */
	private class MyLoginAsync extends AsyncTask<Void, Void, Void> 
	{
		private ProgressDialog pd;

		private int code;

		private String text;

		private String responseBody;

		private String uEmail;

		private String uPwd;

		MyLoginAsync(String uEmail, String uPwd)
		{
			this.uEmail = uEmail;
			this.uPwd = uPwd;
		}

		@Override
		protected void onPreExecute()
		{
			pd = ProgressDialog.show(LoginActivity.this, null, getResources().getString(R.string.please_wait), true, false);
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			// Create a new HttpClient and Post Header

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://app-server.example/mobileapi/index.php/update_1/login");
			// Post data to check invalid credential

			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			try
			{

				// Both values are URL-encoded, so a password like p&w=1 is sent as p%26w%3D1
				// rather than splitting the form into extra fields.
				String toSend = "email=" + URLEncoder.encode(uEmail, "UTF-8") + "&password=" + URLEncoder.encode(uPwd, "UTF-8");

				StringEntity entity = new StringEntity(toSend + "&EOF=NULL", "UTF-8");
				httppost.setEntity(entity);
				HttpResponse response = httpclient.execute(httppost);
				Log.v("Post Status", "Code1: " + response.getStatusLine().getStatusCode());
				Log.v("Post Status", "Text1: " + response.getStatusLine().getReasonPhrase());

				code = response.getStatusLine().getStatusCode();
				text = response.getStatusLine().getReasonPhrase();
				System.out.println("LoginActivity=> text: "+text);
				System.out.println("LoginActivity=> code: "+code);
				try
				{	
					HttpEntity r_entity = response.getEntity();
					if (r_entity != null)
					{

						InputStream instream = r_entity.getContent();
						responseBody = convertStreamToString(instream);
						Log.v("Post Status", "Response: " + responseBody);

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
		protected void onPostExecute(Void result)
		{
			try
			{
				if (pd.isShowing() && pd != null)
				{
					pd.dismiss();
				}
				System.out.println("LoginActivity=> code: "+code);
				System.out.println("LoginActivity=> text: "+text);
				System.out.println("LoginActivity: "+responseBody);
				
				// code is tested first, so the null text left by a failed request is never
				// dereferenced. Any exception thrown in this block, for example from the session
				// calls, is only printed.
				if (code == 200 && text.equalsIgnoreCase("Ok")&& responseBody != null)
				{
					   if (responseBody.equalsIgnoreCase("false"))
							{
								Toast.makeText(getApplicationContext(), getResources().getText(R.string.invalid_credential).toString(),
										Toast.LENGTH_SHORT).show();
						
							}
							else if(!responseBody.equalsIgnoreCase("false"))
							{
								Toast.makeText(LoginActivity.this, "Login Successful", Toast.LENGTH_LONG).show();
								setJson(responseBody);
								// Uses the current username field text, not the uEmail the task
								// sent, together with whatever fullName setJson produced.
								session.createLogin(fullName, uname.getText().toString());
								session.setKeyIsLoginFirst(true);
								Intent i = new Intent(getApplicationContext(), MainActivity.class);
								// CLEAR_TASK combined with NEW_TASK empties the task stack, so the
								// login screen cannot be reached again with Back.
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(i);
								finish();
						
							} 
				}
				else
				{
					Toast.makeText(LoginActivity.this, R.string.tryAgain, Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
