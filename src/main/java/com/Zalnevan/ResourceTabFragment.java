/*
 * Fetches the resource catalogue from the server and turns it into swipeable tabs. onCreateView
 * wires up the ViewPager and TabPageIndicator. If any network is connected, it starts
 * ResourcesTask, which POSTs speaker and language as a form body in the background while a
 * progress dialog is shown. On a 200 "OK" response, setJson collects tab names from numbered keys,
 * keeps the raw response in json and builds ResourceTabAdapter. Every page is a
 * ResourceSubTabFragment given that same response text, its tab name and its index, and parses its
 * own items from it.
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
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jc.english.MainActivity;
import com.jc.english.R;
import com.viewpagerindicator.TabPageIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class ResourceTabFragment extends Fragment {
    private static final String TAG="ResourceTbFr";
    private TabPageIndicator indicator;
    private ViewPager mpager;
    private ArrayList<String> stringArrayList;
    private String json;
    /**
     * Copied from the fragment arguments; sent with the request and forwarded to every page.
     */
    private String speaker,language;

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setResourceTop();

        ((MainActivity) getActivity()).SetTopNavigation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing arguments bundle is caught here and leaves both values null, which the request
        // then sends as empty values.
        try {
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
        View v = inflater.inflate(R.layout.resource_tab_layout, container, false);
        setUpUI(v);
        // Must follow setUpUI, because the task's result is shown through mpager and indicator.
        fetchFromServer(v);
        return v;
    }

    private void setUpUI(View view) {
        mpager=(ViewPager)view.findViewById(R.id.view_pager);
        indicator=(TabPageIndicator)view.findViewById(R.id.indicator);
    }

    /**
     * Uses the child fragment manager because the pages live inside this fragment. The indicator
     * is made visible only once tab names exist.
     */
    private void showTabs(ArrayList<String> stringArrayList){
        indicator.setVisibility(View.VISIBLE);
        Log.v("ResourceTbFr  Tab: ", "hi");
        mpager.setAdapter(new ResourceTabAdapter(getChildFragmentManager(),stringArrayList));
        indicator.setViewPager(mpager);
    }

    private void fetchFromServer(View v){
        // With no connection, no request is made, only a toast is shown, and the pager stays
        // empty.
        if (isConnectingToInternet()) {
            ResourcesTask task = new ResourcesTask(speaker,language,v);
            task.execute("http://app-server.example/mobile/index.php/update_1/resource");
        } else {
            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service or its
     * list is null or none is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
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


    /**
     * code, text and responseBody are written in doInBackground and read in onPostExecute, which
     * AsyncTask runs on the UI thread after the background work finishes.
     */
    private class ResourcesTask extends AsyncTask<String, Void, Void> {
        private String speaker;
        private String language;
        private ProgressDialog pd;
        private int code;
        private String text,responseBody;
        private View v;

        ResourcesTask(String speaker,String language,View v) {
            this.speaker = speaker;
            this.language=language;
            this.v=v;
        }

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
            // it.
            pd = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.please_wait), true, false);
        }

        @Override
        protected Void doInBackground(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try {
                try {
                    // The values are URL-encoded. A null speaker or language is sent as an
                    // empty value.
                    String s = "speaker=" + URLEncoder.encode(speaker == null ? "" : speaker, "UTF-8") + "&"	+ "language=" + URLEncoder.encode(language == null ? "" : language, "UTF-8");
                    // For speaker "a b" and language "en" the body is
                    // "speaker=a+b&language=en&EOF=NULL", since URLEncoder turns a space into "+".
                    StringEntity entity = new StringEntity(s + "&EOF=NULL", HTTP.UTF_8);
                    httppost.setEntity(entity);
                    HttpResponse hr = httpclient.execute(httppost);
                    Log.v("Post Status", "Code1: "+ hr.getStatusLine().getStatusCode());
                    Log.v("Post Status", "Text1: "+ hr.getStatusLine().getReasonPhrase());
                    // The status is stored before the body is read, so a failure while reading
                    // still leaves the status for onPostExecute.
                    code = hr.getStatusLine().getStatusCode();
                    text = hr.getStatusLine().getReasonPhrase();

                    try {
                        HttpEntity entity1 = hr.getEntity();
                        if (entity1 != null) {
                            // reading msg
                            InputStream instream = entity1.getContent();
                            responseBody = convertStreamToString(instream);


                        }
                    } catch (ClientProtocolException e) {
                        // The shutdown in finally also runs on every path, so the connection
                        // manager is closed even on success.
                        httpclient.getConnectionManager().shutdown();
                        e.printStackTrace();
                    } catch (IOException e) {
                        httpclient.getConnectionManager().shutdown();
                        e.printStackTrace();
                    }
                } catch (ClientProtocolException e) {

                }
            } catch (IOException e) {

            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            // If execute throws, code stays 0 and text stays null; onPostExecute then fails the
            // code check first and shows the retry toast without reaching text.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // The dialog is dismissed before parsing, so it also closes when parsing fails.
                if (pd.isShowing() && !pd.equals(null)) {
                    pd.dismiss();
                }
                // A response is parsed only if the status is 200 with the reason phrase "OK". Any
                // other status, or a failed request, leaves the pager empty and asks to try again.
                if ((code == 200) && text.equalsIgnoreCase("OK")) {
                    // A 200 "OK" response with no entity does nothing: no tabs and no toast.
                    if (responseBody != null) {
                        Log.v(TAG," response: "+responseBody);
                        setJson(responseBody,v);
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.tryAgain, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The "\\A" delimiter matches only at the start of input, so next() returns the whole stream;
     * an empty stream gives "".
     */
    private static String convertStreamToString(InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Stores the raw response in json first so getItem can pass it to each page. For "resource" =
     * {"0":"Audio","1":"Video"} the loop adds "Audio" and "Video" and stops at "2", because isNull
     * is true for a missing key or a JSON null. A parse error is printed and no tabs are shown.
     */
    private void setJson(String s, View v){
        try {
            stringArrayList=new ArrayList<String>();
            json=s;
            JSONObject object=new JSONObject(s);
            String resouce=object.getString("resource");
            JSONObject jsonObject=new JSONObject(resouce);
            // tab names are stored under consecutive numeric keys "0", "1", ...
            int i=0;
            while (!jsonObject.isNull(""+i)){
                String sec=jsonObject.getString(""+i);
                stringArrayList.add(sec);
                i++;
            }
            Log.v(TAG,"length: "+stringArrayList.size());
            showTabs(stringArrayList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * FragmentPagerAdapter keeps pages it has created in the child fragment manager, so getItem
     * runs only for pages not already there.
     */
    private class ResourceTabAdapter extends FragmentPagerAdapter {
        ArrayList<String> stringArrayList;
        ResourceTabAdapter(FragmentManager fm,ArrayList<String> stringArrayList) {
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
            ResourceSubTabFragment resourceSubTabFragment = new ResourceSubTabFragment();
            Bundle bundle = new Bundle();
            bundle.putString("json", json);
            bundle.putString("speaker", speaker);
            bundle.putString("language", language);
            // The tab name becomes the page's type, which is both its item-array key and its
            // click-routing switch.
            bundle.putString("type",stringArrayList.get(position));
            // The index lets the page check that the matching numbered key exists in "resource".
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
}
