/*
 * Shows a payment result that arrives as a JSON string in the "payment_id" extra and reports its
 * status back to the server. onCreate first calls getJsonReport, which copies selected keys into
 * fields and builds a label/value table. It then calls updateTransactionStatus, which runs
 * TransactionStatusTask to post those fields when a network is connected. That order matters
 * because the task reads BillingPhone and PaymentStatus, which the parse sets. The button only
 * closes the screen, and the server reply is logged, not shown.
 */
package com.jc.english;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSuccessActivity extends Activity
{
	private static final String TAG = "PaymentSuccessActivity";

	/**
	 * Holds the whole JSON text from the intent extra; getJsonReport parses it, and the task also
	 * sends it unchanged as transaction_id.
	 */
	String payment_id;

	String plan;

	String amount;

	String PaymentId;

	String AccountId;

	String PaymentStatus;

	String BillingName;

	String BillingEmail;

	String BillingPhone;

	String SecureHash;

	String ResponseCode;

	String BillingAddress;

	String BillingCity;

	String BillingPostalCode;

	String BillingState;

	String BillingCountry;

	String DeliveryAddress;

	String DeliveryCity;

	String DeliveryName;

	String DeliveryPhone;

	String DeliveryState;

	String DeliveryPostalCode;

	String DeliveryCountry;

	String Description;

	String Amount;

	String PaymentMode;

	String DateCreated;

	String MerchantRefNo;

	String IsFlagged;

	String Mode;

	String jc_id;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_success);
		payment_id = getIntent().getStringExtra("payment_id");
		System.out.println("payment_id " + payment_id);
		getJsonReport();
		updateTransactionStatus();

		Button btn_payment_success = (Button) findViewById(R.id.btn_payment_success);
		btn_payment_success.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

	}

	/**
	 * Every getString runs before any view is created, so a missing key throws JSONException and
	 * leaves the table empty. Fields read before the failure keep their values and the rest stay
	 * null.
	 */
	private void getJsonReport()
	{
		try
		{
			JSONObject jObject = new JSONObject(payment_id);
			PaymentId = jObject.getString("PaymentId");
			AccountId = jObject.getString("AccountId");

			PaymentStatus = jObject.getString("PaymentStatus");
			BillingName = jObject.getString("BillingName");

			BillingEmail = jObject.getString("BillingEmail");

			// Key-to-field mapping: plan comes from BillingAddress, amount from BillingPostalCode
			// and BillingPhone from DeliveryCity, and these fields feed both the table and the
			// status post.
			plan = jObject.getString("BillingAddress");
			amount = jObject.getString("BillingPostalCode");
			BillingPhone = jObject.getString("DeliveryCity");

			TableLayout table_payment = (TableLayout) findViewById(R.id.table_payment);

			// The label list and the value list pair up by index, so both must keep the same order
			// and length; for example, index 3 shows the label Id with the BillingPhone value.
			ArrayList<String> arrlist = new ArrayList<String>();
			arrlist.add("PaymentId");
			arrlist.add("AccountId ");
			arrlist.add("PaymentStatus");
			arrlist.add("Id");
			arrlist.add("Name");
			arrlist.add("Email");
			arrlist.add("Plan");
			arrlist.add("Amount");

			ArrayList<String> arrlist1 = new ArrayList<String>();
			arrlist1.add(PaymentId);
			arrlist1.add(AccountId);
			arrlist1.add(PaymentStatus);
			arrlist1.add(BillingPhone);
			arrlist1.add(BillingName);
			arrlist1.add(BillingEmail);
			arrlist1.add(plan);
			arrlist1.add(amount);

			// Each row holds three TextViews: the label, a colon separator and the value in bold.
			for (int i = 0; i < arrlist.size(); i++)
			{
				TableRow row = new TableRow(this);
				TextView textH = new TextView(this);
				TextView textC = new TextView(this);
				TextView textV = new TextView(this);

				textH.setText(arrlist.get(i));
				textC.setText(":  ");
				textV.setText(arrlist1.get(i));
				textV.setTypeface(null, Typeface.BOLD);

				row.addView(textH);
				row.addView(textC);
				row.addView(textV);
				table_payment.addView(row);
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void updateTransactionStatus()
	{

		// Without a connected network the status is not posted, and only a toast is shown.
		if (isConnectingToInternet())
		{
			TransactionStatusTask task = new TransactionStatusTask();
			task.execute("http://app-server.example/mobileapi/index.php/update_1/update_transaction_status");
		}
		else
		{
			Toast.makeText(PaymentSuccessActivity.this, "Please Enable Internet", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when the service or
	 * the info array is missing, or when no network is connected.
	 */
	public boolean isConnectingToInternet()
	{
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null)
		{
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
			{
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}

			}
		}
		return false;
	}

	private static String convertStreamToString(InputStream is)
	{
		@SuppressWarnings("resource")
		java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	/**
	 * Posts the transaction fields to the URL given to execute; code, text and responseBody carry
	 * the result to onPostExecute.
	 */
	private class TransactionStatusTask extends AsyncTask<String, Void, Void>
	{
		private ProgressDialog pd;

		private int code;

		private String text;

		private String responseBody;

		private String emailValue;

		TransactionStatusTask()
		{

		}

		TransactionStatusTask(String emailValue)
		{

			this.emailValue = emailValue;
		}

		@Override
		protected void onPreExecute()
		{
			pd = ProgressDialog.show(PaymentSuccessActivity.this, null, getResources().getString(R.string.please_wait), true, false);
		}

		@Override
		protected Void doInBackground(String... arg0)
		{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(arg0[0]);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			try
			{

				// Values are joined as they are, without URL encoding, and a null field appears as
				// the text null. Since payment_id holds the whole JSON payload, its braces and
				// quotes go into the form body unchanged.
				String toSend = "jc_transaction_id=" + BillingPhone + "&transaction_id=" + payment_id + "&transaction_status=" + PaymentStatus;

				StringEntity entity = new StringEntity(toSend + "&EOF=NULL", "UTF-8");
				httppost.setEntity(entity);
				HttpResponse response = httpclient.execute(httppost);
				Log.v("Post Status", "Code1: " + response.getStatusLine().getStatusCode());
				Log.v("Post Status", "Text1: " + response.getStatusLine().getReasonPhrase());

				code = response.getStatusLine().getStatusCode();
				text = response.getStatusLine().getReasonPhrase();
				try
				{
					HttpEntity r_entity = response.getEntity();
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

				// code is checked first, so when no response arrived (code 0) the null text is not
				// touched; a successful reply is only logged.
				if (code == 200 && text.equalsIgnoreCase("OK") && responseBody != null)
				{
					Log.v(TAG, " response: " + responseBody);
				}
			}
			catch (Exception e)
			{
			}
		}

	}
}
