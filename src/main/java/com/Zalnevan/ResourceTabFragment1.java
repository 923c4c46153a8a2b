/*
 * Shows a row of tabs whose titles come from a server response, with one page per title. onCreate
 * reads speaker and language from the arguments. onCreateView finds the pager and tab strip, then
 * starts ResourcesTask, which posts both values as a form and keeps the status and body. On a 200
 * OK with a body, setJson stores the whole body in json, pulls the tab titles out of it and calls
 * showTabs, which hands them to ResourceTabAdapter. Each page the adapter builds gets the same
 * json, speaker and language, plus its own title and index.
 */
package com.Zalnevan;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.jc.english.MainActivity;
import com.jc.english.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class ResourceTabFragment1 extends Fragment {
    private static final String TAG="ResourceTbFr1";

    /**
     * Set in setUpUI and read in showTabs, which runs later from the task's onPostExecute.
     */
    private PagerSlidingTabStrip tabs;
    private ViewPager mpager;
    /**
     * Whole response body, stored by setJson before parsing, so it holds the body even when title
     * parsing fails; every page receives it.
     */
    private String json;
    /**
     * Tab titles in key order, rebuilt from scratch by each setJson call.
     */
    private ArrayList<String> stringArrayList;

    /**
     * Taken from the fragment arguments in onCreate and null when the argument is absent; copied
     * into each task and into every page's arguments.
     */
    private String speaker;
    private String language;


    @Override
    public void onResume() {
        // The casts require the host activity to be MainActivity; any other host throws
        // ClassCastException here on each resume.
        super.onResume();
        ((MainActivity)getActivity()).setResourceTop();
        ((MainActivity)getActivity()).SetTopNavigation();

    }

      @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          try{
              // getArguments() is null when the fragment was created without arguments; the
              // resulting exception is caught, so speaker and language stay null and the request
              // later sends them as empty values.
              if(getArguments().getString("speaker")!=null){
                  speaker=getArguments().getString("speaker");
              }
              if(getArguments().getString("language")!=null){
                  language=getArguments().getString("language");
              }
          }catch (Exception e){
              e.printStackTrace();
          }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.fragment_categories, container, false);


        setUpUI(v);
        // Runs after setUpUI because the task's result ends in showTabs, which uses the mpager and
        // tabs references set there.
        fetchFromServer(v);


        return v;
    }

    private void setUpUI(View view){
        mpager = (ViewPager)view. findViewById(R.id.view_pager);
        tabs = (PagerSlidingTabStrip)view. findViewById(R.id.tabs);
        // Colors are resolved against the activity, so this needs the fragment attached. The
        // indicator height is in pixels, and setShouldExpand spreads the tabs across the strip's
        // full width.
        tabs.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
        tabs.setIndicatorColor(ContextCompat.getColor(getActivity(),R.color.purple));
        tabs.setIndicatorHeight(7);
        tabs.setShouldExpand(true);
    }

    private void showTabs(ArrayList<String> stringArrayList) {
        Log.v("ResourceTbFr  Tab: ", "hi");
        // Pages are nested fragments, so the child fragment manager owns them. The adapter is set
        // before setViewPager because the strip takes its titles and count from the pager's
        // adapter.
        mpager.setAdapter(new ResourceTabAdapter(getChildFragmentManager(),stringArrayList));
        tabs.setViewPager(mpager);
    }




    /**
     * Pages come straight from the title list: the count is its size and each title becomes that
     * page's type, so position n shows stringArrayList.get(n).
     */
    private class ResourceTabAdapter extends FragmentPagerAdapter {
        ArrayList<String> stringArrayList;
        ResourceTabAdapter(FragmentManager fm,ArrayList<String> stringArrayList)  {
            super(fm);
            this.stringArrayList=stringArrayList;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            Log.v("ResourceTbFr string: ",""+stringArrayList.get(position));

            return stringArrayList.get(position);
        }




        @Override
        public Fragment getItem(int position) {
            // Each new page reads the outer fragment's current json, speaker and language when it
            // is built, and also gets its own title as type and its index; json is handed over
            // through setJson1 as well as in the bundle.
            ResourceSubTabFragment resourceSubTabFragment = new ResourceSubTabFragment();
            Bundle bundle=new Bundle();
            bundle.putString("json",json);
            bundle.putString("speaker",speaker);
            bundle.putString("language",language);
            bundle.putString("type",stringArrayList.get(position));
            bundle.putInt("position",position);
            resourceSubTabFragment.setJson1(json);
            resourceSubTabFragment.setArguments(bundle);

            return resourceSubTabFragment;
        }

        @Override
        public int getCount() {
            return stringArrayList.size();
        }




    }



    private void fetchFromServer(View v){
        // Without a connected network no task starts, only a toast appears, and the pager is left
        // with no adapter.
        if (isConnectingToInternet()) {
            ResourcesTask task = new ResourcesTask(speaker,language,v);
            task.execute("http://resources.example/mobile/index.php/update_1/resource");
        } else {
            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Scans every network the ConnectivityManager reports and returns true on the first one in
     * state CONNECTED; no manager, no list or no connected entry gives false.
     */
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }

        }
        return false;
    }


    /**
     * Posts speaker and language, then records the status code, reason phrase and body for
     * onPostExecute on the UI thread. It keeps its own speaker and language from construction, and
     * holds the view only to pass it on to setJson.
     */
    private class ResourcesTask extends AsyncTask<String, Void, Void>{
        private ProgressDialog pd;
        private String speaker;
        private String language;
        private String text;
        private int code;
        private String responseBody;
        private View v;

        ResourcesTask(String speaker,String language,View view){
            this.speaker=speaker;
            this.language=language;
            this.v=view;

        }

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
            // it.
            pd = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.please_wait), true, false);

        }

        /**
         * Fields are written here on the background thread and read in onPostExecute. AsyncTask
         * makes those writes visible on the UI thread. If the request fails, code stays 0 and
         * responseBody stays null.
         */
        @Override
        protected Void doInBackground(String... urls) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try {

                // The values are joined as URL-encoded form fields. A null speaker or language is
                // sent as an empty value.
                String myvalues ="speaker=" + URLEncoder.encode(speaker == null ? "" : speaker, "UTF-8") + "&" + "language=" + URLEncoder.encode(language == null ? "" : language, "UTF-8");
                // Example: speaker "A B" and language "en" give the body
                // speaker=A+B&language=en&EOF=NULL, since URLEncoder turns a space into +.
                httppost.setEntity(new StringEntity(myvalues + "&EOF=NULL", "UTF-8"));

                HttpResponse response = httpclient.execute(httppost);
                Log.v("Post Status", "Code1: " + response.getStatusLine().getStatusCode());
                Log.v("Post Status", "Text1: " + response.getStatusLine().getReasonPhrase());
                // Status and reason are kept before the body is read, so a failure while reading
                // still leaves them set, with responseBody null.
                code=response.getStatusLine().getStatusCode();
                text=response.getStatusLine().getReasonPhrase();

                try {

                    HttpEntity entity = response.getEntity();

                    // A response without an entity leaves responseBody null, which onPostExecute
                    // treats as nothing to show.
                    if (entity != null) {
                        InputStream instream = entity.getContent();
                        responseBody = convertStreamToString(instream);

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


            } finally {
                // Runs on every path, success included, releasing the client's connections.
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Tabs are built only for status 200 with reason phrase "OK" and a non-null body. A
            // failed request or another status asks to try again.
            try {
                // The dialog is dismissed before the result is checked, so it closes whatever the
                // outcome.
                if (pd.isShowing() && pd != null) {

                    pd.dismiss();
                }


                if (code == 200) {
                    // A 200 whose reason phrase is not OK, or one without a body, shows neither
                    // tabs nor the retry toast.
                    if (text.equalsIgnoreCase("OK")) {

                        if(responseBody!=null) {
                            Log.v(TAG, " response: " + responseBody);
                            setJson(responseBody,v);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.tryAgain, Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){

            }

        }

    }

    /**
     * Expects a top-level field "resource" whose value is parsed again as a JSON object keyed "0",
     * "1" and so on. Keys are read in order until the first one that is missing or null, so
     * {"0":"Audio","1":"Video"} yields two tabs, while a gap after "0" stops at one. Any parse
     * error is printed and showTabs is not called.
     */
    private void setJson(String response, View v) {
        try {
            stringArrayList = new ArrayList<>();
            json=response;
            JSONObject jsonObject=new JSONObject(response);
            String resource=jsonObject.getString("resource");
            JSONObject jsonObject1=new JSONObject(resource);
            int i=0;
            while(!jsonObject1.isNull(""+i)) {
                String type = jsonObject1.getString("" + i);
                stringArrayList.add(type);
                i++;
            }
            Log.v(TAG,"length: "+stringArrayList.size());
          showTabs(stringArrayList);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole stream as
     * one token; an empty stream yields "".
     */
    private static String convertStreamToString(java.io.InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

}
