/*
 * Shows the home screen as a swipeable slideshow whose slide data comes from a server endpoint
 * chosen by the saved language code. onCreate prepares the preferences and today's date. The first
 * onCreateView inflates the layout, sets up the views and starts ImagesTask, which downloads JSON
 * off the UI thread and parses it into Home items. Those items go both into the static imagesList,
 * which sizes the pager, and into MainActivity, which the page fragments read by position. A bell
 * icon is shown only while today falls inside one of two fixed date windows.
 */
package com.Zalnevan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Model.Home;
import com.jc.english.MainActivity;
import com.jc.english.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.special.ResideMenu.ResideMenu;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

	/**
	 * Read from preferences just before each fetch and used only to pick the endpoint.
	 */
	private String language;
	private ViewPager mypager;
	private CirclePageIndicator titleIndicator;
	/**
	 * Static, so it is shared by every instance and replaced wholesale by each successful parse;
	 * the adapter's page count reads it, so the adapter is attached only after setImage fills it.
	 */
	private static ArrayList<Home> imagesList = null;
	private SlideScreenAdapter adapter;
	private ResideMenu resideMenu;
	private View view;
    private SharedPreferences sharedPreferences;
    /**
     * Preferences file that holds the LANGUAGE key read in fetchFromServer.
     */
    private static final String PREF_NAME = "JesusCallsUpdate";
	private RelativeLayout rl_home;
	/**
	 * Connection timeout in milliseconds; only connecting is bounded, not reading the response.
	 */
	private int timeoutConnection = 4000;
	private ProgressBar spinner;
	private TextView swipe;
	private ProgressDialog progress;
	ImageView bell;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Day precision only, so every parsed date is midnight of its day, which keeps the window
	 * comparisons by whole day.
	 */
	SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
	Date todaysDate = null;
	Date startDate = dateformat.parse("06/12/2017");
	Date endDate = dateformat.parse("07/01/2018");
	Date startDate2 = dateformat.parse("06/12/2018");
	Date endDate2 = dateformat.parse("07/01/2019");


	/**
	 * Declares ParseException because the field initializers above call dateformat.parse during
	 * construction.
	 */
	public HomeFragment() throws ParseException {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.before_load)
				.showImageOnFail(R.drawable.before_load)
				.showImageOnLoading(R.drawable.before_load).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();

		sharedPreferences = getActivity().getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		// Formatting and re-parsing drops the time of day, so 15:30 today becomes 00:00 today,
		// matching the midnight window bounds.
		String date = dateformat.format(new Date());
		try {
			todaysDate = dateformat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		// onCreateView hands back the same cached view, so it must be detached from its old parent
		// here; adding a view that still has a parent to a new container throws
		// IllegalStateException.
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// reuse the inflated view so the slides are not reloaded
		if (view == null) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			view = inflater.inflate(R.layout.fragment_home_screen, container, false);
			setUpViews(view);
			// Runs only on the first inflation; later calls reuse the view and the slides already
			// loaded.
			fetchFromServer();

		}
		return view;
	}

	/**
	 * Starts one ImagesTask against the endpoint for the stored language code, falling back to the
	 * default endpoint for any unmatched code; when offline it only shows a toast and the pager
	 * keeps no adapter.
	 */
	private void fetchFromServer() {
		try{
			if (isConnectingToInternet()) {
				ImagesTask task = new ImagesTask();
				// Defaults to "en" when no language has been saved, which lands in the final else
				// branch.
				language = sharedPreferences.getString("LANGUAGE", "en");
				if (language.equals("te")) {
					task.execute("http://app.example/mobileapi/index.php/tables/details/jc_telugu_home");
				} else if (language.equals("ta")) {
					task.execute("http://app.example/mobileapi/index.php/tables/details/jc_tamil_home");
				} else if (language.equals("ml")) {
					task.execute("http://app.example/mobileapi/index.php/tables/details/jc_mal_home");
				} else if (language.equals("hi")) {
					task.execute("http://app.example/mobileapi/index.php/tables/details/jc_hindi_home");
				} else {
					task.execute("http://app.example/mobileapi/index.php/tables/details/jc_eng_home");
				}
			} else {
				Toast.makeText(getActivity().getApplicationContext(),
						"Enable Internet", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		((MainActivity) getActivity()).SetBackNavigation();
	}

	private void setUpViews(final View view) {

	MainActivity parentActivity = (MainActivity) getActivity();
	// The image loader singleton must be initialised before any page fragment calls displayImage.
	imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
	rl_home = (RelativeLayout)view.findViewById(R.id.rl_home);
	mypager = (ViewPager) view.findViewById(R.id.view_pager);
	titleIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
	bell = (ImageView)view.findViewById(R.id.bell);
		// && binds tighter than ||, so this reads as inside window one or inside window two; both
		// ends are exclusive, so on a start or end day itself the bell stays invisible.
		if (todaysDate.after(startDate) && todaysDate.before(endDate) ||
				todaysDate.after((startDate2)) && todaysDate.before(endDate2) ) {
			bell.setVisibility(View.VISIBLE);
		} else{
			bell.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * The pager's page count comes from the static imagesList, which setImage has filled before
	 * calling this.
	 */
	public void setAdap(ArrayList<Home> slides) {
		mypager.setAdapter(new SlideScreenAdapter(getChildFragmentManager()));
		titleIndicator.setViewPager(mypager);
		// Keeps four pages on each side of the current one alive, so up to nine page fragments
		// stay in memory and do not reload while swiping.
		mypager.setOffscreenPageLimit(4);
	}

	/**
	 * Builds one HomeScreenViewFragment per slide position; the page receives only its index.
	 */
	public class SlideScreenAdapter extends FragmentPagerAdapter {
		public SlideScreenAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			HomeScreenViewFragment homeScreenViewFragment = null;
			try {
				// Only the index is stored; the page looks up its image, text and category from
				// MainActivity's list.
				homeScreenViewFragment=HomeScreenViewFragment.newInstance(position);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return homeScreenViewFragment;
		}

		@Override
		public int getCount() {
			return imagesList.size();
		}
		
	}

	private void setClick(final int position) {
	
		rl_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imagesList.get(position).getUrl()));
				startActivity(intent);
			}
		});
	}

	/**
	 * onPreExecute shows a blocking dialog, doInBackground downloads the body off the UI thread,
	 * and onPostExecute parses it back on the UI thread.
	 */
	private class ImagesTask extends AsyncTask<String, Void, String> {

		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it.
			pd = ProgressDialog.show(getActivity(), null, "please wait..",
					true, false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// If the fragment is no longer attached there is no activity to update, so the result
			// is dropped.
			if (getActivity() == null) {
				return;
			}

			// A null result means the download failed, since getOutputFromUrl catches its
			// exceptions and returns null.
			if (result != null) {
				setImage(result);
			} else {
				Toast.makeText(getActivity(),
						"Please check your internet connection",
						Toast.LENGTH_SHORT).show();
			}
			pd.dismiss();

		}

		private void setImage(String res) {
			// Replaces the static list, so a second fetch does not append to old slides.
			imagesList = new ArrayList<Home>();

			try {
				// Expects a top-level array of objects each carrying image_url, redirect_url and
				// category; a missing key throws JSONException and stops the parse, leaving the
				// activity and pager unchanged.
				JSONArray arr = new JSONArray(res);
				
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonProductObject = arr.getJSONObject(i);
					Log.v("JSON", "" + jsonProductObject);
					Home details = new Home();
					details.setImage(jsonProductObject.getString("image_url"));
					details.setUrl(jsonProductObject.getString("redirect_url"));
					details.setCategory(jsonProductObject.getString("category"));
					imagesList.add(details);
					Log.v("IMAGES", "" + String.valueOf(imagesList));

				}

				MainActivity parentActivity = (MainActivity) getActivity();
				// Must run before setAdap, because the pages created by the adapter read their
				// data through MainActivity.getHomeList.
				parentActivity.setHomeList(imagesList);

				setAdap(imagesList);

			} catch (JSONException e) {
                e.printStackTrace();
				Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected String doInBackground(String... args) {

			String output = null;
			// Each URL overwrites output, so only the last one's body is returned; fetchFromServer
			// passes exactly one.
			for (String url : args) {
				output = getOutputFromUrl(url);
			}
			return output;

		}

		private String getOutputFromUrl(String url) {
			String output = null;
			try {
				HttpGet httpGet = new HttpGet(url);

				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				// Reads the whole body as a string, using the entity's declared charset or the
				// library default when none is given.
				output = EntityUtils.toString(httpEntity);
				// Releases the client's connections; an exception earlier in the block skips this
				// line.
				httpClient.getConnectionManager().shutdown();

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (UnsupportedOperationException e) {
			}

			// Null on any caught failure, which onPostExecute reports as a connection problem.
			return output;
		}

	}

	/**
	 * Returns true as soon as any network reports CONNECTED; returns false when the service is
	 * unavailable, none is connected, or the lookup throws.
	 */
	public boolean isConnectingToInternet() {

		ConnectivityManager connectivity = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			try {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
