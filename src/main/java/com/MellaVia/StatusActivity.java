/*
 * Displays the result of a payment passed in through Intent extras and reports it to a backend
 * endpoint. onCreate reads the saved language to pick a header image, fills the text views from
 * the extras, chooses a failure or success title by matching the status text, then calls
 * updateTransactionStatus. That call starts a TransactionStatusTask only if some network reports a
 * connection. The task posts the transaction ids and status as a form body on a background thread
 * and keeps the HTTP code, reason and body in its own fields for onPostExecute. The button returns
 * to MainActivity and clears the activities above it.
 */
package com.MellaVia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jc.english.MainActivity;
import com.jc.english.MyApplication;
import com.jc.english.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 *  <p>This Activity shows the payment status and reports the transaction status to the server.<p/>
 */
public class StatusActivity extends Activity {

	private TextView transStatus,paymentid,plan,amount,name,email,tv_payment_success_title;
	private String paymentStatus,payment_id,jsondata,BillingPhone;
	private static final String TAG = StatusActivity.class.getSimpleName();
	/**
	 * Name of the preferences file; here only its LANGUAGE key is read.
	 */
	private static final String PREF_NAME = "JesusCallsUpdate";
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	private String language;
	private SharedPreferences sharedPreferences;
	private ImageView top_bar_image;

	@Override
	public void onResume(){
		super.onResume();
		MyApplication.getInstance().trackScreenView("MellaVia StatusActivity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_status);

		sharedPreferences = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		top_bar_image = (ImageView)findViewById(R.id.top_bar_image);

		// Defaults to "en" when no language was saved. Only "hi" keeps its own code. Telugu, Tamil
		// and Malayalam get their own header image but language is reset to "en", and any other
		// value gets the default image.
		language=sharedPreferences.getString("LANGUAGE", "en");
		if(language.equals("te")){
			language="en";
			top_bar_image.setImageResource(R.drawable.support_tel);
		}else if(language.equals("ta")){
			language="en";
			top_bar_image.setImageResource(R.drawable.support_us_top_ta);
		}else if(language.equals("ml")){
			language="en";
			top_bar_image.setImageResource(R.drawable.support_us_mal);
		}else if(language.equals("hi")){
			language="hi";
			top_bar_image.setImageResource(R.drawable.support_us_hin);
		}else{
			language="en";
			top_bar_image.setImageResource(R.drawable.support_us_top);
		}


		Intent mainIntent = getIntent();
		// The activity must be started with a "transStatus" extra, because paymentStatus is
		// dereferenced in the title check below. The other extras are only shown as text.
		paymentStatus=mainIntent.getStringExtra("transStatus");
		payment_id=mainIntent.getStringExtra("transid");
		String names=mainIntent.getStringExtra("name");
		String emails=mainIntent.getStringExtra("email");
		String amounts=mainIntent.getStringExtra("amount");
		String plans=mainIntent.getStringExtra("plan");
		jsondata=mainIntent.getStringExtra("jsondata");

	    transStatus = (TextView)findViewById(R.id.playmentstatus);
		tv_payment_success_title=(TextView)findViewById(R.id.tv_payment_success_title);
		paymentid= (TextView)findViewById(R.id.paymentid);
		plan= (TextView)findViewById(R.id.plan);
		amount= (TextView)findViewById(R.id.amount);
		name= (TextView)findViewById(R.id.name);
		email= (TextView)findViewById(R.id.email);


		transStatus.setText(paymentStatus);
		paymentid.setText(payment_id);
		plan.setText(plans);
		email.setText(emails);
		name.setText(names);
		amount.setText(amounts);

		// Only these four texts, compared without case, count as failure; any other status,
		// including an empty one, shows the success title.
		if(paymentStatus.equalsIgnoreCase("Transaction Declined!") || paymentStatus.equalsIgnoreCase("Transaction Cancelled!") || paymentStatus.equalsIgnoreCase("Status Not Known!")  || paymentStatus.equalsIgnoreCase("Transaction Failed")){
			tv_payment_success_title.setText(R.string.transaction_failed);
		}else{
			tv_payment_success_title.setText(getString(R.string.paymnet_success));
		}

		// Runs after the fields above are set, because the task reads payment_id, jsondata and
		// paymentStatus from this activity.
		updateTransactionStatus();

		Button btn_payment_success=(Button)findViewById(R.id.btn_payment_success);
		btn_payment_success.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				// CLEAR_TOP reuses a MainActivity already in the back stack and removes the
				// activities above it; finish() also drops this one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();

			}
		});
	}

	private void updateTransactionStatus() {
		if (isConnectingToInternet()) {

			TransactionStatusTask statusTask = new TransactionStatusTask();
			statusTask.execute("http://app-backend.example/mobile/index.php/update_1/update_transaction_status");

		} else {
			Toast.makeText(this, "Please Enable Internet", Toast.LENGTH_LONG)
					.show();

		}

	}

	/**
	 * Returns true as soon as any network reports CONNECTED. A null manager or a null info array
	 * yields false.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		return false;
	}

	private class TransactionStatusTask extends AsyncTask<String, Void, Void> {

		private ProgressDialog pd;
		private String emailValue;
		/**
		 * Set on the background thread and read in onPostExecute, which AsyncTask runs on the main
		 * thread after doInBackground returns.
		 */
		private int code;
		private String text, responseBody;

		TransactionStatusTask() {

		}

		TransactionStatusTask(String emailValue) {
			this.emailValue = emailValue;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... arg0) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(arg0[0]);

			httppost.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");

			try {
				String configString = "";
				// Values are joined without URL encoding. For example, payment_id "A1", jsondata
				// "T9" and status "Success" give
				// "jc_transaction_id=A1&transaction_id=T9&transaction_status=Success&EOF=NULL". An
				// "&" or "=" inside a value changes how the body splits into fields.
				configString += "jc_transaction_id" + "=" + payment_id + "&";
				configString += "transaction_id" + "=" + jsondata + "&";
				configString += "transaction_status" + "=" + paymentStatus;

				StringEntity myEntity = new StringEntity(configString + "&EOF=NULL",
						"UTF-8");
				httppost.setEntity(myEntity);

				HttpResponse response = httpclient.execute(httppost);
				Log.v("Post Status",
						"Code1: "
								+ response.getStatusLine()
										.getStatusCode());
				Log.v("Post Status",
						"Text1: "
								+ response.getStatusLine()
										.getReasonPhrase());
				// If execute throws, these lines never run, so code stays 0 and text stays null.
				code = response.getStatusLine().getStatusCode();
				text = response.getStatusLine().getReasonPhrase();
				// Errors while reading the body shut down the client's connection manager. Errors
				// from execute itself fall to the outer handlers below, which do nothing.
				try {

					HttpEntity entity = response.getEntity();

					if (entity != null) {
						InputStream instream = entity.getContent();

						responseBody = convertStreamToString(instream);

						System.out.print("Response: " + responseBody);

					}

				} catch (ClientProtocolException e) {

					httpclient.getConnectionManager().shutdown();
					e.printStackTrace();
				} catch (IOException e) {
					httpclient.getConnectionManager().shutdown();
					e.printStackTrace();
				}
			} catch (ClientProtocolException e) {

			} catch (IOException e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// The && stops the check when code is not 200, so text is only read after it was
				// set. A successful response is only logged and nothing is shown to the user.
				if (code == 200 && text.equalsIgnoreCase("OK")) {
					if (responseBody != null) {
						Log.v(TAG, " response: " + responseBody);
					}
				}
			} catch (Exception e) {

			}
		}
	}// END of Asynctask

	public void showToast(String msg) {
		Toast.makeText(this, "Toast: " + msg, Toast.LENGTH_LONG).show();
	}

	private static String convertStreamToString(java.io.InputStream is) {

		// "\\A" matches only at the start of input, so the first token is the whole stream. An
		// empty stream returns "".
		Scanner s = new Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}
}
