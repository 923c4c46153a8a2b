/*
 * Downloads a prayer tower index as JSON for the language saved in preferences, lists its
 * countries, and on a tap opens either a state list or, when a country has one state, that state's
 * region list directly. onCreateView inflates the layout once, binds the views and starts
 * DownloadJson. DownloadJson shows a progress dialog, keeps the raw body in jsonText and fills
 * countryList from the keys "0", "1", … of "prayertowers". Its onPostExecute then sets the adapter
 * and a click listener, which parses jsonText again for the tapped country. The root view is kept
 * across view recreation, so the download runs once per fragment instance.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.CountryListAdapter;
import com.Model.Country;
import com.Model.Region;
import com.Model.State;
import com.jc.english.MainActivity;
import com.jc.english.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class PrayerTowersFragment extends Fragment {
    View view_1;
    /**
     * Static, so one list is shared by every instance of this fragment; onCreate replaces it and
     * each country tap clears and refills it.
     */
    static ArrayList<State> stateList;
    ArrayList<Region> regionArrayList;
    /**
     * This instance's countries: replaced in onCreate and filled by its own download, so the
     * download of an instance that was recreated meanwhile does not add to them.
     */
    public ArrayList<Country> countryList;
    View rootView;
    TextView countryText;
    CountryListAdapter adapter;
    ListView list;
    DisplayImageOptions options;
    /**
     * rootObject, prayerTowersObject and countryObject are set only in the click handler, each
     * time from a new parse of jsonText.
     */
    JSONObject rootObject;
    /**
     * Raw response body, assigned by the background task; it stays null until a 200 response has
     * been read, and the click handler parses it.
     */
    StringBuilder jsonText=null;
    JSONObject prayerTowersObject;
    JSONObject countryObject;
    // preferences
    private static final String PREF_NAME = "JesusCallsUpdate";
    private SharedPreferences sharedPreferences;
    private String language;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        countryList = new ArrayList<>();
        // Replacing the static field here also affects any other live instance that reads
        // stateList.
        stateList = new ArrayList<>();
        regionArrayList = new ArrayList<>();
         // preferences
        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).SetBackNavigation();
    }

    @Override
    public void onDestroyView() {
        // The cached root view is detached from its old parent, because onCreateView returns the
        // same view later and a view that still has a parent cannot be added to a new container.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and downloads; later calls return the cached view with its
        // adapter already set, so coming back from the back stack does not fetch again.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.prayer_towers_layout_country, container, false);
            // Views must be bound before fetchFromServer, because both the offline branch and the
            // task's onPreExecute change countryText and view_1.
            setUpViews(rootView);
            fetchFromServer();
        }
        return rootView;
    }

    private void setUpViews(View v) {
        list = (ListView) v.findViewById(R.id.list);
        countryText = (TextView) v.findViewById(R.id.countryName);
        view_1 = v.findViewById(R.id.view_1);
        Log.e("ListView ",list.toString());
    }

    /**
     * Picks the endpoint from the "LANGUAGE" preference, defaulting to "en": "te", "ta", "ml" and
     * "hi" each have their own endpoint, and any other value uses the English one. When offline,
     * it hides the header and divider and shows a toast; nothing here retries later.
     */
    private void fetchFromServer() {
        if(isConnectingToInternet()){
            DownloadJson downloadJson = new DownloadJson();
            // get language from preference manager.
            language = sharedPreferences.getString("LANGUAGE", "en");
            if (language.equals("te")){
                downloadJson.execute("http://api.example/mobileapi/index.php/update_1/telugu_prayertowers");
            }else if(language.equals("ta")){
                downloadJson.execute("http://api.example/mobileapi/index.php/update_1/tamil_prayertowers");
            }else if(language.equals("ml")){
                downloadJson.execute("http://api.example/mobileapi/index.php/update_1/mal_prayertowers");
            }else if(language.equals("hi")){
                downloadJson.execute("http://api.example/mobileapi/index.php/update_1/hindi_prayertowers");
            }else{
                downloadJson.execute("http://api.example/mobileapi/index.php/update_1/eng_prayertowers");
            }
        }else{
            countryText.setVisibility(View.GONE);
            view_1.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Please enable internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. If the query throws, it shows a toast
     * and falls through to false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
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
            } catch (IllegalStateException e) {
                Toast.makeText(getActivity(),"Internet Down",Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                Toast.makeText(getActivity(),"Internet Down",Toast.LENGTH_SHORT).show();

            }

        }
        return false;
    }

    /**
     * Its result is true only when the status is 200 and the body parses up to the end of the
     * country loop; every other path returns false.
     */
    private class DownloadJson extends AsyncTask<String, Void, Boolean> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Header and divider stay hidden until the list is ready. The dialog is indeterminate
            // and cannot be cancelled, and onPostExecute dismisses it.
            countryText.setVisibility(View.GONE);
            view_1.setVisibility(View.GONE);
            dialog = ProgressDialog.show(getActivity(), null, "please wait..", true, false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            StringBuilder builder = new StringBuilder();
            HttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(params[0]);
            try {
                HttpResponse response = client.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    InputStream content = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            content, "iso-8859-1"), 8);
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    jsonText=builder;
                    Log.e("URL==>", params[0]);
                    Log.e("Contents===>", builder.toString());
                    JSONObject jsonRootObject = new JSONObject(builder.toString());
                    JSONObject jsonObject = jsonRootObject.getJSONObject("prayertowers");
                    Log.e("jsonObject(0:)",jsonObject.isNull("0")+"");
                    int i= 0;
                    // isNull is true for a missing key or a JSON null, so the loop stops at the
                    // first gap. For {"0":"a","1":"b","3":"c"} it adds the countries a and b and
                    // never reaches "3".
                    while(!jsonObject.isNull(i+"")){
                        Country c = new Country();
                        String id = jsonObject.getString(i+"");
                        c.setCountryId(id);
                        Log.e("1",c.getCountryId());
                        countryList.add(c);
                        Log.e("countryId",""+countryList.size());
                        i++;
                    }
                      // True is returned even when key "0" is absent. In that case the header is
                      // shown over an empty list.
                      return true;
                } else {
                    Log.e("==>", "f");
                }
            } catch (Exception e) {
                // Any network or JSON failure lands here and the task reports false. Countries
                // added before the failure stay in countryList.
                Log.e("i am in catch ",e.toString());
                e.printStackTrace();
            } finally {
                // Runs on every path, including after the return in the success branch.
                client.getConnectionManager().shutdown();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // If the fragment is no longer attached there is no context for toasts or the adapter,
            // so the method stops here.
            if (getActivity() == null) {
                return;
            }
            dialog.dismiss();
            if (!result){
                Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }else {
                countryText.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.VISIBLE);
                // The adapter is given this instance's countryList, which was filled in the
                // background before this callback ran on the main thread.
                adapter = new CountryListAdapter(getActivity(),R.layout.prayers_tower_country_list_layout,countryList);
                list.setAdapter(adapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The list is cleared first so that repeated taps do not add one country's
                        // states to another's.
                        stateList.clear();
                        try {
                            rootObject = new JSONObject(jsonText.toString());
                            prayerTowersObject = rootObject.getJSONObject("prayertowers");
                            // Each country ID in the index is also a key of "prayertowers" whose
                            // object lists that country's states by the same "0", "1", … scheme.
                            String countryId = countryList.get(position).getCountryId();
                            countryObject = prayerTowersObject.getJSONObject(countryId);
                            int i = 0;
                            // Same stopping rule as the country loop: it counts states up to the
                            // first missing or null numeric key.
                            while (!countryObject.isNull(i + "")) {
                                State s = new State();
                                String stateId = countryObject.getString(i + "");
                                s.setStateId(stateId);
                                stateList.add(s);
                                i++;
                            }

                            // i counts the states. Two or more show a state list. One, or zero if
                            // key "0" is absent, goes to the direct region path, where zero makes
                            // getString("0") throw, nothing opens and the user is asked to try again.
                            if (i > 1) {
                                Log.e("PrayerTower","sateList: " + stateList.size());
                                StateFragment stateFragment = new StateFragment();
                                // The new fragment receives the state list, the country's JSON
                                // object, the full body text and the country ID, so it can resolve
                                // deeper levels without downloading again.
                                stateFragment.setStateList(stateList);
                                stateFragment.setJson(countryObject);
                                stateFragment.setJsonNew(jsonText.toString());
                                stateFragment.setCountry(countryList.get(position).getCountryId());
                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                fragmentTransaction.replace(R.id.main_fragment, stateFragment);
                                // Adding the transaction to the back stack lets Back return to
                                // this list, whose cached view is then reused.
                                fragmentTransaction.addToBackStack(stateFragment.getClass().getSimpleName());
                                fragmentTransaction.commit();
                            } else {
                                try {
                                    // Single-state path, for example
                                    // {"0":"S","S":{"0":"R","R":[…]}}: the state ID S leads to its
                                    // object, whose "0" names region R, and R holds the array of
                                    // towers.
                                    String s = countryObject.getString("0");
                                    JSONObject regionObject = countryObject.getJSONObject(s);
                                    String region = regionObject.getString("0");
                                    JSONArray array = regionObject.getJSONArray(region);
                                    Log.e("Json Array ",""+array.length());
                                    // The same list is reused, so it is cleared before the towers
                                    // of this tap are added.
                                    regionArrayList.clear();
                                    for(int j=0;j<array.length();j++){
                                        JSONObject object = array.getJSONObject(j);
                                        String longitude1 = object.getString("longitude");
                                        String latitude1 = object.getString("latitude");
                                        String address = object.getString("address");
                                        String contact = object.getString("contact");
                                        String  contact_info = object.getString("contact_info");
                                        String prayer_tower_name = object.getString("prayer_tower_name");
                                        // An empty longitude or latitude leaves both at 0.0. A
                                        // non-numeric value throws, and the catch below then stops
                                        // the whole list from opening and asks to try again.
                                        double longitude = 0.0, latitude = 0.0;
                                        if(!longitude1.isEmpty() && !latitude1.isEmpty()){
                                            longitude = Double.parseDouble(longitude1);
                                            latitude = Double.parseDouble(latitude1);
                                        }
                                        // Here id is the clicked row's id from onItemClick, not a
                                        // tower value.
                                        Log.e("Id ",id+" logn "+longitude+" lat "+latitude+" contact "+contact+" Address "+address);
                                        regionArrayList.add(new Region(address,contact,latitude,longitude,contact_info,prayer_tower_name));
                                    }
                                    FragmentManager fm = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                    RegionFragment regionFragment = new RegionFragment();
                                    // The region name read from key "0" is passed along with the
                                    // tower list.
                                    regionFragment.setArrayList(regionArrayList,region);

                                    fragmentTransaction.replace(R.id.main_fragment,regionFragment)
                                            .addToBackStack(regionFragment.getClass().getSimpleName()).commit();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("Error",e.toString());
                                    Toast.makeText(getActivity(), R.string.tryAgain, Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (Exception e) {
                            // Failures while reading the country or its states are only logged;
                            // unlike the region path, the user sees no message.
                            Log.e("Exception: ", e.toString());
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
