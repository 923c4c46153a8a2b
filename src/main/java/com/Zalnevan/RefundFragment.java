/*
 * Shows the refund-policy text fetched over HTTP in the language saved in shared preferences. When
 * the view is created, fetchFromServer checks connectivity, picks an endpoint from the stored
 * language code and starts PolicyTask. PolicyTask shows a blocking progress dialog, downloads the
 * body on a background thread and hands it back on the UI thread. showPolicy then parses the body
 * as a JSON array and writes the single entry's description into the text view, and every failure
 * path ends in a toast.
 */
package com.Zalnevan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jc.english.MainActivity;
import com.jc.english.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class RefundFragment extends Fragment {
	
	/**
	 * Language code read at each fetch; it is kept as a field but is read and used only inside
	 * fetchFromServer.
	 */
	private String language;
	private SharedPreferences sharedPreferences;
	private static final String PREF_NAME = "JesusCallsUpdate";
	private TextView textView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opened here rather than in onCreateView so that fetchFromServer, which onCreateView
		// calls, can already read the stored language.
		sharedPreferences = getActivity().getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tc_layout, container, false);
		// Views are looked up before the fetch starts, so textView is already set by the time
		// showPolicy runs on the UI thread.
		setUpViews(view);
		// A new request runs each time the view is recreated, for example when the user comes back
		// to this screen from the back stack.
		fetchFromServer();
		return view;
	}
	
	private void setUpViews(View parentView) {
		textView = (TextView) parentView.findViewById(R.id.textView);
	}

	 /**
	  * The cast requires the host activity to be MainActivity; both calls adjust its top bar for
	  * this screen on every resume.
	  */
	 @Override
	    public void onResume() {
	        super.onResume();

	        ((MainActivity) getActivity()).SetTopNavigation();

			((MainActivity)getActivity()).setRefundTop();

		 }

	 private void fetchFromServer() {
			if (isConnectingToInternet()) {
				String url = null;
				PolicyTask task = new PolicyTask();
				// A missing preference gives "en". Any code other than te, ta, ml or hi, such as
				// "en" or "fr", falls to the last branch and loads the English table, while "ml",
				// for example, selects the Malayalam refund-policy table.
				language = sharedPreferences.getString("LANGUAGE", "en");
				if (language != null) {
					if (language.equals("te")) {
						url = "http://content.example/mobile/index.php/tables/details/jc_telugu_refund_policy";
						task.execute(url);
					} else if (language.equals("ta")) {
						url = "http://content.example/mobile/index.php/tables/details/jc_tamil_refund_policy";
						task.execute(url);
					}else if (language.equals("ml")) {
						url = "http://content.example/mobile/index.php/tables/details/jc_mal_refund_policy";
						task.execute(url);
					}else if (language.equals("hi")) {
						url = "http://content.example/mobile/index.php/tables/details/jc_hindi_refund_policy";
						task.execute(url);
					} else {
						url = "http://content.example/mobile/index.php/tables/details/jc_eng_refund_policy";
						task.execute(url);
					}
				}
			} else {
				Toast.makeText(getActivity(), "Please Enable Internet",
						Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * Returns true as soon as any network reported by the system is in the CONNECTED state,
		 * and false when the service or the list is unavailable or nothing is connected.
		 */
		public boolean isConnectingToInternet() {
			ConnectivityManager connectivity = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
			return false;
		}
		
		private class PolicyTask extends AsyncTask<String, Void, String> {
			private ProgressDialog pd;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is indeterminate and not cancelable, so the user waits until
				// onPostExecute dismisses it.
				pd = ProgressDialog.show(getActivity(), null, "please wait..",
						true, false);
			}

			@Override
			protected String doInBackground(String... strings) {
				// Only the last URL's body survives the loop; every execute call in
				// fetchFromServer passes exactly one URL.
				String value = null;
				// Action: Getting URL from List
				for (String url : strings) {
					value = getOutputFromUrl(url);
				}
				return value;
			}

			private String getOutputFromUrl(String url) {
				// Returns the raw response body whatever the HTTP status, or null when one of the
				// caught I/O errors occurs; the connection manager is shut down only after a body
				// has been read.
				String value = null;
				try {
					// Action: Initialise HTTPClient
					DefaultHttpClient httpClient = new DefaultHttpClient();
					// Action: Creating HTTP GET URL
					HttpGet httpGet = new HttpGet(url);
					// Action: Passing HTTP GET to HTTP Client
					HttpResponse httpResponse = httpClient.execute(httpGet);
					// Action: Getting Response from the HTTP Client
					HttpEntity httpEntity = httpResponse.getEntity();
					// Action: Reading Values
					value = EntityUtils.toString(httpEntity);
					httpClient.getConnectionManager().shutdown();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return value;
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				// The fragment may have been detached while the request ran, so returning early
				// keeps toasts and view updates away from a missing activity.
				if (getActivity() == null) {
					return;
				}
				pd.dismiss();
				// A null body means the request failed; a non-null but unparsable body gets the
				// same toast inside showPolicy.
				if (s != null) {
					showPolicy(s);
					Log.v("TCFragment", "value: " + s);
				} else {
					Toast.makeText(getActivity(),
							"Please Check your internet connection",
							Toast.LENGTH_LONG).show();
				}
			}
		}
		
		/**
		 * Shows the description only when the response array has exactly one element; an empty or
		 * longer array, or a parse error, leaves the text unchanged (a parse error with a toast).
		 */
		private void showPolicy(String s) {
			try {
				JSONArray jsonArray = new JSONArray(s);
				if (jsonArray.length() == 1) {
					String id = jsonArray.getJSONObject(0).getString("id");
					String description = jsonArray.getJSONObject(0)
							.getString("description");
					Log.v("TCFragment", "id: " + id + " description: "
							+ description);
					textView.setText(String.valueOf(description));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Missing "id" or "description" keys also land here, because JSONObject.getString
				// throws for an absent key.
				Toast.makeText(getActivity(),
						"Please Check your internet connection",
						Toast.LENGTH_LONG).show();
			}
		}

	
}
