/*
 * Shows a grid of support entries downloaded for the language stored in shared preferences and
 * opens a detail screen for the tapped entry. fetchFromServer picks the endpoint and starts
 * SupportTask, which shows a progress dialog and fetches the body off the UI thread. Back on the
 * UI thread, SupportTask parses the body into Support objects. setAdap binds these to the grid
 * through ResourceAdapter. A tap packs the entry's title, cover-image URL, description and
 * redirect URL into arguments for ResourceMesFragment, which replaces the main container and goes
 * on the back stack.
 */
package com.Zalnevan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.Adapter.ResourceAdapter;
import com.Model.Support;
import com.jc.english.MainActivity;
import com.jc.english.MyApplication;
import com.jc.english.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Resource extends Fragment {

	private ArrayList<Support> imageList;
	private GridView list_albums;
	private String language;
	private SharedPreferences sharedPreferences;
	/**
	 * The same preferences file name as RefundFragment, so both screens read one stored language.
	 */
	private static final String PREF_NAME = "JesusCallsUpdate";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opened in onCreate so that fetchFromServer, triggered from onCreateView, can read the
		// language.
		sharedPreferences = getActivity().getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
	}

	 /**
	  * Switches the host to back navigation and records a screen view on every resume; the cast
	  * requires the host to be MainActivity.
	  */
	 @Override
	    public void onResume() {
	        super.onResume();

	        ((MainActivity) getActivity()).SetBackNavigation();
	       MyApplication.getInstance().trackScreenView("Support Us  Screen");
	    }


	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable final ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_resource, container,
				false);
		setUpViews(rootView);
		// Runs on every view creation, so coming back here from the detail screen downloads the
		// data and rebuilds the grid again.
		fetchFromServer();
		return rootView;
	}

	private void setUpViews(View rootView) {
		list_albums = (GridView) rootView.findViewById(R.id.gridView);
	}

	private void fetchFromServer() {
		if (isConnectingToInternet()) {
			String url = null;
			SupportTask task = new SupportTask();
			// No stored value gives "en"; codes other than te, ta, ml and hi fall through to the
			// English support table.
			language = sharedPreferences.getString("LANGUAGE", "en");
			if (language.equals("te")) {
				url = "http://content.example/mobile/index.php/tables/details/jc_telugu_support_us";
				task.execute(url);
			} else if (language.equals("ta")) {
				url = "http://content.example/mobile/index.php/tables/details/jc_tamil_support_us";
				task.execute(url);
			}else if (language.equals("ml")) {
				url = "http://content.example/mobile/index.php/tables/details/jc_mal_support_us";
				task.execute(url);
			}else if (language.equals("hi")) {
				url = "http://content.example/mobile/index.php/tables/details/jc_hindi_support_us";
				task.execute(url);
			}else {
				url = "http://content.example/mobile/index.php/tables/details/jc_eng_support_us";
				task.execute(url);
			}
		} else {
			Toast.makeText(getActivity(), "Please Enable Internet",
					Toast.LENGTH_LONG).show();
		}
	}
	
	private class SupportTask extends AsyncTask<String, Void, String> {
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(getActivity(), null, "please wait..",
					true, false);
		}

		@Override
		protected String doInBackground(String... strings) {
			// Only the last URL's body is returned; each execute call in fetchFromServer passes a
			// single URL.
			String json = null;
			// Action: Getting URL from List
			for (String url : strings) {
				json = getOutputFromUrl(url);
			}
			return json;
		}

		private String getOutputFromUrl(String url) {
			// Null tells onPostExecute that the request failed; otherwise the body is returned
			// whatever the HTTP status and is handed to setImage as-is.
			String json = null;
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
				json = EntityUtils.toString(httpEntity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// Skips all UI work, including the dialog, when the fragment has been detached during
			// the request.
			if (getActivity() == null) {
				return;
			}
			pd.dismiss();
			if (s != null) {
				setImage(s);
			} else {
				Toast.makeText(getActivity(),
						"Please check your internet connection",
						Toast.LENGTH_SHORT).show();
			}
		}

		private void setImage(String res) {
			// A fresh list is built for each response, so the grid never mixes entries from two
			// downloads.
			imageList = new ArrayList<>();
			try {
				JSONArray arr = new JSONArray(res);
				// Each object needs title, description, image_url and redirect_url. One missing
				// key throws JSONException, and because setAdap runs only after the loop, the grid
				// keeps whatever it showed before.
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonProductObject = arr.getJSONObject(i);
					Log.v("JSON", "" + jsonProductObject);
					Support details = new Support();
					details.setTitle(jsonProductObject.getString("title"));
					details.setDescription(jsonProductObject
							.getString("description"));
					details.setAlbum_cover(jsonProductObject
							.getString("image_url"));
					details.setWeburl(jsonProductObject
							.getString("redirect_url"));
					imageList.add(details);
					Log.v("IMAGES", "" + String.valueOf(imageList));
				}
				setAdap(imageList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The click listener indexes the same list that is handed to the adapter, so it reads the
	 * entry for the tapped position.
	 */
	private void setAdap(final ArrayList<Support> imageList) {
		list_albums.setAdapter(new ResourceAdapter(imageList));
		list_albums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {

				MyApplication.getInstance().trackEvent("Support", imageList.get(position).getTitle(),
						"User Clicked");
				Bundle arguments = new Bundle();
				// These four keys must match what ResourceMesFragment.getValues reads from its
				// arguments.
				arguments.putString("Title", imageList.get(position).getTitle());
				arguments.putString("Album_cover", imageList.get(position)
						.getAlbum_cover());
				arguments.putString("Description", imageList.get(position)
						.getDescription());
				arguments.putString("WebUrl", imageList.get(position).getWeburl());
				ResourceMesFragment fragment = new ResourceMesFragment();
				fragment.setArguments(arguments);
				FragmentTransaction transaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.main_fragment, fragment);
				// Added to the back stack, so Back returns to this grid.
				transaction.addToBackStack(fragment.getClass().getSimpleName());
				transaction.commit();
				Log.e(" fragment.getClass()", "" + fragment.getClass().getSimpleName());
			}
		});
	}

	/**
	 * True when any reported network is CONNECTED; false when the service or the list is missing
	 * or nothing is connected.
	 */
	private boolean isConnectingToInternet() {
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
}
