/*
 * Shows a list of daily blessings fetched over HTTP for the language stored in shared preferences,
 * and opens a detail fragment when one is tapped. onCreate prepares image options and preferences.
 * onCreateView inflates the view once and starts fetchFromServer, which runs BlessingTask off the
 * UI thread. The task's onPostExecute parses the JSON array into blessingList through
 * showBlessings, then setAdap binds BlessingAdapter and the click handler. The adapter, the click
 * handler and the parser all share blessingList, which stays null until a response arrives.
 */
package com.Zalnevan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Model.Blessing;
import com.jc.english.MainActivity;
import com.jc.english.MyApplication;
import com.jc.english.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.special.ResideMenu.ResideMenu;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlessingFragment extends Fragment {
    View parentView;
    /**
     * Shared singleton loader, initialised in setUpViews before any use.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built in onCreate: a placeholder on empty URI or failure, no disk cache, RGB_565 at 2 bytes
     * per pixel, and a 300 ms fade-in.
     */
    DisplayImageOptions options;
    private ResideMenu resideMenu;
    private ListView list_bless;
    private ArrayList<Blessing> blessingList;
    /**
     * Set in onAttach and never cleared, so it only marks that an attach has happened at least
     * once.
     */
    private boolean isAttached;
    private Typeface tf;
    private SharedPreferences sharedPreferences;
    /**
     * Preference file that holds the "LANGUAGE" key read by fetchFromServer.
     */
    private static final String PREF_NAME = "JesusCallsUpdate";
    /**
     * Filled from preferences on each fetch; any value other than te, ta, ml or hi selects the
     * English table.
     */
    private String language;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.before_load)
                .showImageOnFail(R.drawable.before_load).resetViewBeforeLoading(false).cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // Needs the host activity, which is available by onCreate; fetchFromServer depends on this
        // being set first.
        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroyView() {
        // The cached parentView is reused by onCreateView, so it must leave its old container
        // here; adding a view that still has a parent to a new one throws IllegalStateException.
        if (parentView.getParent() != null) {
            ((ViewGroup) parentView.getParent()).removeView(parentView);
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            isAttached = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pager can call this before the fragment is attached, when getActivity is null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // The catch also absorbs a ClassCastException if the host is not MainActivity.
                if (isAttached) {
                    ((MainActivity) getActivity()).setLinearOption();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating and fetching happen only for the first view of this instance. Returning from
        // the detail fragment reuses parentView, so the list comes back without a second request.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragement_blessings, container, false);
            setUpViews();
            fetchFromServer();
        }
        return parentView;
    }

    @Override
    public void onResume() {
        // Casts the host to MainActivity with no guard, unlike setUserVisibleHint.
        super.onResume();
        ((MainActivity) getActivity()).SetBackNavigation();
        // Set tracking screen
        MyApplication.getInstance().trackEvent("Today's Blessing", "Today's Promise", "Page");
        MyApplication.getInstance().trackScreenView("Today's Blessing Screen");
    }

    //Method to fetch data from server JSON Url
    private void fetchFromServer() {
        // With no connected network, no task runs and blessingList stays null. The adapter is never
        // set in that case.
        if (isConnectingToInternet()) {
            // An AsyncTask can be executed only once, so a new task is built for each fetch.
            BlessingTask task = new BlessingTask();
            //Pick the URL for the selected language
            language = sharedPreferences.getString("LANGUAGE", "en");
            // te - Telugu
            if (language.equals("te")) {
                String url_data = "http://blessings.example/mobile/index.php/tables/details/jc_telugu_blessing";
                task.execute(url_data);
            } else if (language.equals("ta")) {
                // ta - Tamil
                String url_data = "http://blessings.example/mobile/index.php/tables/details/jc_tamil_blessing";
                task.execute(url_data);
            } else if (language.equals("ml")) {
                // ml - Malayalam
                String url_data = "http://blessings.example/mobile/index.php/tables/details/jc_mal_blessing";
                task.execute(url_data);
            } else if (language.equals("hi")) {
                // Hindi
                String url_data = "http://blessings.example/mobile/index.php/tables/details/jc_hindi_blessing";
                task.execute(url_data);
            } else {
                // Fetch data for English
                String url_data = "http://blessings.example/mobile/index.php/tables/details/jc_eng_blessing";
                task.execute(url_data);
            }
        } else {
            // The activity is needed for the toast; this runs from onCreateView, where it is
            // attached.
            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_LONG).show();
        }
    }

    //    Configure all views
    private void setUpViews() {
        MainActivity parentActivity = (MainActivity) getActivity();
        list_bless = (ListView) parentView.findViewById(R.id.list_blessings);
        // Sets up the shared loader with the default configuration for this activity's context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
    }

    //Method to Add items to an array list
    private void showBlessings(String response) {
        // Create an array List
        blessingList = new ArrayList<Blessing>();
        try {
            // The body must be a top-level JSON array; an object or other text throws here and
            // leaves blessingList empty.
            JSONArray arr = new JSONArray(response);

            for (int i = 0; i < arr.length(); i++) {
                JSONObject jsonProductObject = arr.getJSONObject(i);
                Log.v("JSON", "" + jsonProductObject);
                Blessing details = new Blessing();

                // Every key is read with getString, so a missing key throws and ends parsing for
                // the rest of the array, and a toast says so.
                details.setTitle(jsonProductObject.getString("title"));
                details.setMonth(jsonProductObject.getString("month"));
                details.setSpeaker(jsonProductObject.getString("speaker"));
                details.setDate(jsonProductObject.getString("date"));
                details.setMessage(jsonProductObject.getString("message"));
                // The "verse" value is stored through setName and later passed on under the "Name"
                // key.
                details.setName(jsonProductObject.getString("verse"));
                details.setPrayer(jsonProductObject.getString("prayer"));
                details.setGist(jsonProductObject.getString("gist"));

                // Items added before a parse failure stay in the list, so a bad third object
                // leaves the first two visible.
                blessingList.add(details);
                Log.v("IMAGES", "" + blessingList);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.tryAgain, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The imgs argument is not read; the adapter and click handler both read blessingList directly.
     */
    public void setAdap(ArrayList<Blessing> imgs) {
        // A new adapter is set on each call, so the list always reflects the current blessingList.
        list_bless.setAdapter(new BlessingAdapter());
        // ClickListener
        list_bless.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes blessingList directly, which works because the adapter shows
                // the list in the same order with no header.
                Log.v("CC", blessingList.get(position).getMessage());
                // These keys are the arguments BlessMessagFragment receives; renaming one here
                // changes what the detail screen is given.
                Bundle bs = new Bundle();
                bs.putString("Title", blessingList.get(position).getTitle());
                bs.putString("Month", blessingList.get(position).getMonth());
                bs.putString("Speaker", blessingList.get(position).getSpeaker());
                bs.putString("Date", blessingList.get(position).getDate());
                bs.putString("Name", blessingList.get(position).getName());
                bs.putString("Message", blessingList.get(position).getMessage());
                bs.putString("Prayer", blessingList.get(position).getPrayer());
                bs.putString("Gist", blessingList.get(position).getGist());

                BlessMessagFragment fragment = new BlessMessagFragment();
                fragment.setArguments(bs);
                // Replaces the main container and records the step on the back stack, so Back
                // returns to this list.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.main_fragment, fragment);
                transaction.addToBackStack(fragment.getClass().getSimpleName());
                transaction.commit();
                Log.e(" fragment.getClass()", fragment.getClass().getSimpleName() + "");
            }
        });
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A null manager, a null array or no
     * connected network gives false.
     */
    public boolean isConnectingToInternet() {

        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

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

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread, so views are touched only in the first two.
     */
    private class BlessingTask extends AsyncTask<String, Void, String> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and not cancelable, so the user cannot dismiss it; only onPostExecute
            // closes it.
            pd = ProgressDialog.show(getActivity(), null, "please wait..", true, false);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Each URL is fetched in turn and only the last body is kept. fetchFromServer passes
            // one URL, and no arguments gives null.
            String data = null;
            for (String url : strings)
                data = getOutputFromUrl(url);
            return data;
        }

        private String getOutputFromUrl(String url) {
            // Any network or protocol failure is logged and gives null, which onPostExecute reports
            // with a toast.
            String output = null;
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                // Reads the whole body as a string, decoded with the charset the response
                // declares.
                output = EntityUtils.toString(httpEntity);
                httpClient.getConnectionManager().shutdown();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return output;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The request can outlive the fragment; with no activity, the method returns before it
            // touches the dialog or the views.
            if (getActivity() == null) {
                return;
            }
            pd.dismiss();
            // On a null result, showBlessings is skipped and a toast says so. blessingList then remains
            // null if it was never filled, and getCount reports 0 through its catch.
            if (result != null) {
                showBlessings(result);
            } else {
                Toast.makeText(getActivity(), R.string.tryAgain, Toast.LENGTH_SHORT).show();
            }
            // Runs after both success and failure, so a failed fetch still installs an adapter,
            // which shows 0 rows.
            setAdap(blessingList);
        }
    }

    private class BlessingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = 0;
            // The catch covers blessingList being null, which happens before any successful parse.
            // In that case the count stays 0.
            try {
                if (!blessingList.isEmpty()) {
                    count = blessingList.size();
                } else {
                    count = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return count;
        }

        /**
         * Returns the position, not a Blessing; the adapter and the click handler read
         * blessingList themselves.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // once for each inflated row.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.custom_blessing, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.month = (TextView) convertView.findViewById(R.id.month);
                holder.speaker = (TextView) convertView.findViewById(R.id.speaker);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(blessingList.get(position).getTitle());
            holder.date.setText(blessingList.get(position).getDate());
            holder.month.setText(blessingList.get(position).getMonth());
            holder.speaker.setText(blessingList.get(position).getSpeaker());

            return convertView;
        }

        /**
         * Caches the four row TextViews so that getView can rebind them without searching the view
         * again.
         */
        private class ViewHolder {
            public TextView title;
            public TextView date;
            public TextView month;
            public TextView speaker;
        }
    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading. The list is
     * static and synchronized, so it is shared by every instance and by loader threads, and it
     * grows with each new URI.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
