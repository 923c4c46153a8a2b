/*
 * Downloads a JSON list of "about" entries for the language saved in preferences and shows each
 * entry as a page in a ViewPager with a circle indicator. onCreateView binds the views and starts
 * the download, which runs only when a network reports itself connected. AboutDownloadPage fetches
 * the body off the main thread, then on the main thread parses it into the static imagesList,
 * hands that list to MainActivity, attaches the pager adapter and writes the raw body to a cache
 * file. The adapter's page count reads the same static list, so it must be filled before the
 * adapter is attached.
 */
package com.Zalnevan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Model.About;
import com.jc.english.MainActivity;
import com.jc.english.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.special.ResideMenu.ResideMenu;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutFragment extends Fragment {
	

	/**
	 * Static, so the list outlives any single fragment instance; it stays null until setData first
	 * runs and is replaced on every later parse.
	 */
	private static ArrayList<About> imagesList = null;
	private ViewPager mypager;
	private CirclePageIndicator titleIndicator;
	private AboutAdapter adapter;
	private ProgressDialog progress;
	private ProgressBar spinner;
	private ResideMenu resideMenu;
	private TextView swipe;
	private String res;
	private SharedPreferences sharedPreferences;
	private String language;
	private String locale;
	
	/**
	 * Name of the preferences file that holds the "LANGUAGE" key read by fetchFromServer.
	 */
	private static final String PREF_NAME = "JesusCallsUpdate";
    /**
     * ImageLoader
     */
    public ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance

    // Setting options
    DisplayImageOptions options;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// Clears each view before loading, skips disk caching, scales images exactly to the target
		// and uses RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), fading in over 300 ms.
		options = new DisplayImageOptions.Builder()
        .resetViewBeforeLoading(true)  
        .cacheOnDisk(false) 
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .considerExifParams(true)
        .displayer(new FadeInBitmapDisplayer(300))
        .build();
		 
		 // Must be assigned here, before onCreateView, because fetchFromServer reads the language
		 // from it.
		 sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		 
		 // The cached body is only logged here; read returns null when no cache file exists yet or
		 // it cannot be deserialized.
		 String s = read();
		 if(s != null)
		 {
			 Log.v("About", "s: " + s);
		 }
		 
	}

	/**
	 * Takes each provider's last known fix in turn, reverse-geocodes it to at most one address and
	 * stops at the first country name found; providers with no fix and failed lookups are skipped,
	 * so the toast can carry null.
	 */
	private void showCountry() {

		String country_name = null;
		
		LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

		Geocoder geocoder = new Geocoder(getActivity());
		
		List<String> list = lm.getAllProviders();
		
		for (String provider : list) {
				
			Location location = lm.getLastKnownLocation(provider);
			
			if (location == null) {
				continue;
			}
			
			try {
				
				List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if(addresses != null && addresses.size() > 0){
					country_name = addresses.get(0).getCountryName();
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
		
		Toast.makeText(getActivity(), country_name, Toast.LENGTH_LONG).show();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		View root = inflater.inflate(R.layout.fragment_about_viewpager, container, false);		
		// Views must be bound before the download starts, because setAdap in onPostExecute uses
		// mypager and titleIndicator.
		setUpViews(root);
		fetchFromServer();
		
		return root;
		
	}

	private void setUpViews(View root) {
		
		// The singleton loader is initialised with the default configuration each time the view is
		// built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		mypager = (ViewPager) root.findViewById(R.id.view_pager);
		titleIndicator = (CirclePageIndicator) root.findViewById(R.id.indicator);
		
	}
	
	private void fetchFromServer(){
		
		// Without a connected network nothing is fetched and the pager is left without an adapter.
		if(isConnectingToInternet()){
			AboutDownloadPage task =  new AboutDownloadPage();			
			// Defaults to "en"; any code other than te, ta, ml or hi, such as "fr", falls through
			// to the last URL.
			language = sharedPreferences.getString("LANGUAGE", "en");

			if(language.equals("te"))
				task.execute("http://content.example/mobile/index.php/tables/details/jc_telugu_about_us");
			else if(language.equals("ta"))
				task.execute("http://content.example/mobile/index.php/tables/details/jc_tamil_about_us");
			else if(language.equals("ml"))
				task.execute("http://content.example/mobile/index.php/tables/details/jc_mal_about_us");
			else if(language.equals("hi"))
				task.execute("http://content.example/mobile/index.php/tables/details/jc_hindi_about_us");
			else
				task.execute("http://content.example/mobile/index.php/tables/details/jc_eng_about_us");
		}
		else
			Toast.makeText(getActivity(), "Please enable internet connection", Toast.LENGTH_LONG).show();
	}
	
	private void save(String string) {
		
		ObjectOutput out;
		try {
			// The path is the cache directory's path string with "cacheFile.srl" appended; read
			// builds it the same way, so the two must change together. Each call overwrites the
			// single stored string.
			out = new ObjectOutputStream(new FileOutputStream(new File(getActivity().getCacheDir(), "") + "cacheFile.srl"));
			out.writeObject(string);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Deserializes the one object written by save and returns its toString; any exception, such as
	 * a missing file on first run, yields null.
	 */
	private String read() {

		String res = null;
		
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(new File(getActivity().getCacheDir(), "") + "cacheFile.srl")));
			if(in != null) 
				res = in.readObject().toString();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();					
		}
		
		return res;
	}
	
	/**
	 * Builds a new list from the JSON array, where each element must have name, description and
	 * image_url. A missing key or malformed JSON stops parsing, so neither the activity list nor
	 * the adapter is updated, and a toast says so.
	 */
	private void setData(String res) {
		
		imagesList = new ArrayList<About>();
		
		 try {
			 
			 JSONArray arr = new JSONArray(res );			
			 
			 // Each array element becomes one About in array order, which is also the page order.
			 for (int i = 0; i < arr.length(); i++) {			
				
				JSONObject jsonProductObject = arr.getJSONObject(i);
				
				Log.v("JSON", ""+jsonProductObject);

				About details = new About();				
				details.setTitle(jsonProductObject.getString("name"));
				details.setDescription(jsonProductObject.getString("description"));
				details.setImage(jsonProductObject.getString("image_url"));
				imagesList.add(details);
				
				Log.v("IMAGES", ""+ imagesList);
			}	
			 
			((MainActivity) getActivity()).setList(imagesList);
			setAdap(imagesList);    
		    
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
		}		
	}

	/**
	 * Creates a fresh adapter on each call; the page count comes from the static imagesList, not
	 * from the images argument.
	 */
	public void setAdap(ArrayList<About> images)
	{
		mypager.setAdapter(new AboutAdapter(getChildFragmentManager()));     	// attach viewpager along with adapter
		// The indicator is bound after the adapter is set, so it reads the new page count.
		titleIndicator.setViewPager(mypager);                                                    // attach indicator along with viewpager
	}

	public class AboutAdapter extends FragmentPagerAdapter {
		private LayoutInflater inflater;

		public AboutAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
        public Fragment getItem(int position) {
			// Each page is built from its position alone.
			return ProfileFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			// Attached only by setAdap after setData has assigned imagesList, so the list is
			// non-null here.
			return imagesList.size();
		}
	}
	
	/**
	 * Returns true as soon as any network reports CONNECTED; returns false when there are no
	 * networks, when the array is null, or when an exception occurs (which also shows a toast).
	 */
	public boolean isConnectingToInternet() {
		
		ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			try {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();

				if (info != null)
					for (int i = 0; i < info.length; i++)
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}

			} catch (IllegalStateException e) {
				Toast.makeText(getActivity(), "Internet Down", Toast.LENGTH_SHORT).show();
			}
			catch (Exception e) {
				Toast.makeText(getActivity(), "Internet Down", Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}

	
	/*
	 * AboutDownloadPage - AsyncTask to download a page from a given URL
	 */
	private class AboutDownloadPage extends AsyncTask<String, Void, String> {

	    //Progress dialog shown while downloading
		private ProgressDialog pd;
		
		@Override
	    protected void onPreExecute() {
			super.onPreExecute();
			
			// Non-cancelable and indeterminate. It is dismissed in onPostExecute on both success
			// and failure, unless the fragment has left its activity (the window went with it).
			pd = ProgressDialog.show(getActivity(), null, "please wait..", true, false);
	    }

	    @Override
	    protected String doInBackground(String... strings) {

	        String output = null; //Return string

	        // fetchFromServer passes one URL; with several, each is fetched in turn and only the
	        // last output is kept.
	        for (String url : strings) {
	            output = getOutputFromUrl(url);
	        }

	        return output;
	    }
	    
	    /**
	     * Get a String URL and return the output
	     */
	    private String getOutputFromUrl(String url) {
	    	
	        String output = null;
	        
	        try {
			    
			    HttpClient httpClient = new DefaultHttpClient();
	            HttpGet httpGet = new HttpGet(url);
	            
	            /*** Handling connection timeout ***/
	            final HttpParams httpParams = new BasicHttpParams();
	            // 30000 ms limits only connection setup to 30 seconds; no socket read timeout is
	            // set on these params.
	            HttpConnectionParams.setConnectionTimeout(httpParams, 30000); // connection timeout in milliseconds

	        	// Replaces the client created above so that the timeout params apply.
	        	httpClient = new DefaultHttpClient(httpParams);
	        	HttpResponse httpResponse = httpClient.execute(httpGet);                      
	            HttpEntity httpEntity = httpResponse.getEntity(); 

	            // Reads the whole body into memory, decoded with the entity's charset or
	            // ISO-8859-1 when none is declared.
	            output = EntityUtils.toString(httpEntity);
	            httpClient.getConnectionManager().shutdown();
	        	
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        catch(NullPointerException e){
	        	e.printStackTrace();
	        }
	        
	        // Null after any caught failure; onPostExecute turns null into a toast.
	        return output;
	    }
	    
	    /**
	     * return the output
	     */
	    @Override
	    protected void onPostExecute(String result) {
	        super.onPostExecute(result);
	        // If the fragment was detached during the download, setData's getActivity calls would
	        // have no activity, so the result is dropped.
	        if (getActivity() == null) {
	        	return;
	        }
	        
	        if (result != null)
	        {	
	        	setData(result);
	        	// Runs after setData whatever its outcome, because setData catches JSONException
	        	// itself, so even a body that failed to parse is cached.
	        	save(result);
	        }
	        else
	        	Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
	        
	        pd.dismiss();
	    }

		
	}

}
