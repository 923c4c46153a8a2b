/*
 * Downloads the TV broadcast schedule for the language saved in shared preferences and lists its
 * entries. onCreateView first runs setUpViews, which binds the list, opens the preferences and
 * initialises the image loader. It then calls fetchFromServer, which reads the preferences.
 * ScheduleTask performs the GET off the main thread under a progress dialog the user cannot
 * cancel. On the main thread it parses the JSON array into TVSchedule objects and sets a new
 * adapter on the list. When there is no connectivity or no body, a toast is shown instead.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.Adapter.TVScheduleAdapter;
import com.Model.TVSchedule;
import com.jc.english.MainActivity;
import com.jc.english.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.special.ResideMenu.ResideMenu;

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

public class TVScheduleFragment extends Fragment{
    private ListView list_schedule;
    private ResideMenu resideMenu;

    /**
     * Process-wide singleton from Universal Image Loader, configured in setUpViews.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    /**
     * Rebuilt from scratch on each parse, so the adapter never mixes entries from two downloads.
     */
    private ArrayList<TVSchedule> scheduleList;

    // name of the preference file
    private static final String PREF_NAME = "JesusCallsUpdate";
    private String language;
    private SharedPreferences sharedPreferences;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View parentView = inflater.inflate(R.layout.fragment_tv_schedule_list, container, false);
        setUpViews(parentView);
        fetchFromServer();
        return parentView;
    }

    private void setUpViews(View parentView) {

        MainActivity activity = (MainActivity) getActivity();

        list_schedule = (ListView) parentView.findViewById(R.id.list_schedule);
        // Must run before fetchFromServer reads the language, which the order in onCreateView
        // guarantees.
        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Builds the loader's default configuration from the activity's context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
    }



    private class ScheduleTask extends AsyncTask<String, Void, String> {

        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and not cancellable, so the dialog stays up until onPostExecute
            // dismisses it.
            pd = ProgressDialog.show(getActivity(), null, "please wait..", true, false);
        }

        @Override
        protected String doInBackground(String... urls) {
            // With several URLs only the last body is returned; fetchFromServer passes one.
            String output = null;
            for (String url : urls) {
                output = getOutputFromUrl(url);
            }
            return output;

        }

        // Get Output for each url
        private String getOutputFromUrl(String url) {
            // Any network or protocol failure is printed and leaves output null, which becomes the
            // connection toast.
            String output = null;
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If the fragment has left its activity, the method returns before using the dialog or
            // any views.
            if (getActivity() == null) {
                return;
            }
            pd.dismiss();
            if (s != null) {
                showSchedule(s);
            } else {
                Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG)
                        .show();
            }
        }

        private void showSchedule(String res) {
            scheduleList = new ArrayList<>();
            try {
                JSONArray arr = new JSONArray(res);
                // Each element must have the keys "language", "channel_name", "day" and "time". A
                // missing key throws, and the adapter is then never set, so the list stays empty
                // without any message.
                for (int i = 0; i < arr.length(); i++) {

                    JSONObject jsonProductObject = arr.getJSONObject(i);
                    Log.v("JSON", "" + jsonProductObject);

                    TVSchedule details = new TVSchedule();
                    details.setLanguage(jsonProductObject.getString("language"));
                    details.setChannel(jsonProductObject.getString("channel_name"));
                    details.setDay(jsonProductObject.getString("day"));
                    details.setTime(jsonProductObject.getString("time"));

                    scheduleList.add(details);

                    // Logs the whole list so far on each pass, so the last line shows every entry
                    // parsed.
                    Log.v("IMAGES", "" + String.valueOf(scheduleList));
                }

                setAdap(scheduleList);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void setAdap(ArrayList<TVSchedule> scheduleList) {
        // Runs in onPostExecute on the main thread, as setting an adapter requires; list_schedule
        // must still belong to the current view.
        list_schedule.setAdapter(new TVScheduleAdapter(scheduleList));
        }
    }

    /**
     * The codes "te", "ta", "ml" and "hi" pick their own schedule endpoint. Every other value,
     * including the default "en", uses English.
     */
    private void fetchFromServer() {
        if (isConnectingToInternet()) {
            ScheduleTask task = new ScheduleTask();

            // get selected language from shared prefernece

            language = sharedPreferences.getString("LANGUAGE", "en");

            if (language.equals("te")) {
                task.execute("http://api.example/mobile/index.php/tables/details/jc_telugu_tv_schedule");
                } else if (language.equals("ta")) {
                task.execute("http://api.example/mobile/index.php/tables/details/jc_tamil_tv_schedule");
                } else if (language.equals("ml")) {
                task.execute("http://api.example/mobile/index.php/tables/details/jc_mal_tv_schedule");
                } else if (language.equals("hi")) {
                task.execute("http://api.example/mobile/index.php/tables/details/jc_hindi_tv_schedule");
                } else
                task.execute("http://api.example/mobile/index.php/tables/details/jc_eng_tv_schedule");

        } else {
            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True when any network reports CONNECTED. False when the service or the array is missing, or
     * when no network is connected.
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




}
