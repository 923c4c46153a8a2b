/*
 * Shows a list of speakers fetched once from a server, where each speaker row expands to list that
 * speaker's languages. onCreateView inflates the layout only on its first call and starts
 * fetchFromServer, which checks connectivity and runs SpeakersTask to download the body off the
 * main thread. The task's onPostExecute passes the body to showSpeakers, which parses it into
 * Resource objects and attaches ResourceAdapter to listView. Tapping a language row calls
 * nextFragment, which swaps ResourceTabFragment1 into the main container and pushes the change on
 * the back stack. parentView is kept after the view is destroyed, so returning to this screen
 * reuses the same view and list without fetching again.
 */
package com.Zalnevan;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Model.Resource;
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

public class ResourceNewFragment extends Fragment {

    private ListView listView;
    /**
     * Cached for the whole life of the fragment instance; it is null only until the first
     * onCreateView.
     */
    View parentView;
    /**
     * Replaced on each showSpeakers call; the adapter is built on this same list object.
     */
    private ArrayList<Resource> resourceArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates and fetches. Later calls, such as after popping back to
        // this fragment, return the cached view, so the download runs once per fragment instance.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.resource_new_layout, container, false);
            setUpUI(parentView);
            fetchFromServer();
        }
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen is tracked as another view.
        MyApplication.getInstance().trackScreenView("Resources Screen");
        ((MainActivity) getActivity()).SetBackNavigation();
    }

    @Override
    public void onDestroyView() {
        // The cached view is detached from its old container here because onCreateView hands the
        // same view back later, and Android refuses to add a view that still has a parent.
        if (parentView.getParent() != null) {
            ((ViewGroup) parentView.getParent()).removeView(parentView);
        }
        super.onDestroyView();
    }

    private void setUpUI(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        // Debug output only.
        System.out.println("listView.getParent(): " + listView.getParent());
    }

    private void fetchFromServer() {
        // check is there internet connection
        if (isConnectingToInternet()) {

            String url = "http://content.example/mobile/index.php/update_1/resource_speakers";
            SpeakersTask speakersTask = new SpeakersTask();
            speakersTask.execute(url);

        } else {
            // alert dailog: Toast
            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Expects {"resource":{"0":name,"1":name,...,name:[languages]}}, where each speaker name is
     * also a key in the same object. For example,
     * {"resource":{"0":"A","1":"B","A":["x","y"],"B":["z"]}} yields speaker A with languages [x,y]
     * and size 2, then speaker B with [z] and size 1.
     */
    private void showSpeakers(String json) {
        resourceArrayList = new ArrayList<Resource>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString on a nested object returns its JSON text, which the next line parses again
            // as an object.
            String json1 = jsonObject.getString("resource");
            JSONObject jsonObject1 = new JSONObject(json1);
            // Stops at the first index key that is missing or null, so indices must run without
            // gaps from "0". With keys "0","1","3", only two speakers are read.
            for (int i = 0; !jsonObject1.isNull("" + i); i++) {
                Resource obj = new Resource();
                String speaker = jsonObject1.getString("" + i);
                // If a speaker's language entry is missing or is not an array, only that speaker
                // is skipped, and the loop goes on with the next index.
                try {
                    JSONArray jsonArray = new JSONArray(jsonObject1.getString(speaker));
                    String[] languages = new String[jsonArray.length()];
                    for (int j = 0; j < jsonArray.length(); j++) {
                        languages[j] = jsonArray.getString(j);
                    }
                    obj.setSpeaker(speaker);
                    obj.setLanguages(languages);
                    // Size always equals languages.length, and getView uses it to find the last
                    // language row.
                    obj.setSize(jsonArray.length());
                    resourceArrayList.add(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            System.out.println("json value length: " + resourceArrayList.size());
            // Reached only if the outer object and the "resource" value parse. On an outer failure
            // the error is only logged and no message is shown.
            setAdapter();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setAdapter() {
        // setting the arrayadapter on listView
        ResourceAdapter resourceAdapter = new ResourceAdapter(getActivity(), R.layout.resource_new_layout_list_new, resourceArrayList);
        listView.setAdapter(resourceAdapter);
    }

    /**
     * Returns true at the first network whose state is CONNECTED. It returns false when the
     * manager or the info array is null, or when no network is connected.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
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
     * Downloads one URL off the main thread. An AsyncTask instance can run only once, so
     * fetchFromServer creates a new one for each fetch.
     */
    private class SpeakersTask extends AsyncTask<String, Void, String> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate and cannot be cancelled, so it blocks the screen until
            // onPostExecute dismisses it.
            pd = ProgressDialog.show(getActivity(), null, "please wait...", true, false);
        }

        @Override
        protected String doInBackground(String... strings) {

            String result = null;

            // With several URLs only the last result would be returned; fetchFromServer passes
            // exactly one.
            for (String url : strings) {
                result = getOutputFromUrl(url);
            }
            return result;
        }

        /**
         * Returns the response body as a string, or null when any of the caught exceptions is
         * thrown. The first two catches are subclasses of IOException and are all handled the same
         * way, by logging.
         */
        private String getOutputFromUrl(String url) {

            String output = null;

            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                output = EntityUtils.toString(httpEntity);
                // Each call builds its own client and shuts its connection manager down once the
                // body has been read.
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
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // The fragment may be detached by the time the download finishes. Without an activity
            // there is no context for the toast or the adapter, so nothing further is done.
            if (getActivity() == null) {
                return;
            }
            pd.dismiss();
            // A non-null body can still be an error page; showSpeakers then fails to parse it and the
            // list stays empty.
            if (json != null) {
                System.out.println("json value: " + json);
                showSpeakers(json);
            } else {
                Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Each row shows a speaker name above a hidden panel, and the panel is filled with language
     * rows only when the name is tapped.
     */
    private class ResourceAdapter extends ArrayAdapter<Resource> {

        private ArrayList<Resource> resourceArrayList;

        ResourceAdapter(Context context, int resourceId, ArrayList<Resource> resourceArrayList) {
            super(context, resourceId, resourceArrayList);
            this.resourceArrayList = resourceArrayList;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View getView(final int position, View v, ViewGroup vg) {
            // Row views are recycled, so the panel is folded and the click listener is set again on
            // every bind to capture the current position and holder.
            final Holder holder1;
            if (v == null) {
                final Holder holder = new Holder();
                v = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.resource_new_layout_list_new, null);
                holder.textView = (TextView) v.findViewById(R.id.textView);
                holder.layout = (LinearLayout) v.findViewById(R.id.layout);
                v.setTag(holder);
                holder1 = holder;
            } else {
                holder1 = (Holder) v.getTag();
            }

            holder1.textView.setText(resourceArrayList.get(position).getSpeaker());
            holder1.layout.setVisibility(View.GONE);
            holder1.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the name toggles the panel: a folded panel is filled and shown, an
                    // open one is folded.
                    if (holder1.layout.getVisibility() == View.GONE) {
                        holder1.layout.setVisibility(View.VISIBLE);
                        // Clears rows left from an earlier expand, or from another position when
                        // this row view was recycled, so languages are not listed twice.
                        holder1.layout.removeAllViews();

                        // Counts the language rows added so far, so the last one can be found by
                        // comparing x with size - 1.
                        int x = 0;
                        for (final String language : resourceArrayList.get(position).getLanguages()) {
                            View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.resource_new_layout_list_text, null);
                            final TextView textView1 = (TextView) view.findViewById(R.id.textView);
                            textView1.setText(language);

                            textView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads the speaker at click time from the position captured
                                    // for this bind.
                                    String speaker = resourceArrayList.get(position).getSpeaker();
                                    nextFragment(speaker, language);
                                    // goto next fragment
                                }
                            });
                            // Only the final language row has its view_1 child hidden. With size
                            // 3, that happens when x is 2.
                            if (resourceArrayList.get(position).getSize() - 1 == x) {
                                view.findViewById(R.id.view_1).setVisibility(View.GONE);
                            }
                            holder1.layout.addView(view);
                            x++;
                        }
                    } else {
                        holder1.layout.setVisibility(View.GONE);
                    }
                }
            });

            return v;
        }

        private class Holder {
            TextView textView;
            LinearLayout layout;
        }
    }

    /**
     * Passes the chosen speaker and language to the new fragment under the keys "speaker" and
     * "language".
     */
    private void nextFragment(String speaker, String language) {
        // Debug output of the fragment currently in the main container.
        System.out.println("fragment:  " + getActivity().getSupportFragmentManager().findFragmentById(R.id.main_fragment));
        ResourceTabFragment1 resourceTabFragment = new ResourceTabFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("speaker", speaker);
        bundle.putString("language", language);
        resourceTabFragment.setArguments(bundle);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Replaces whatever occupies main_fragment and tags the new fragment with its class name.
        ft.replace(R.id.main_fragment, resourceTabFragment, resourceTabFragment.getClass().getName().toString());
        // The back stack entry lets the back button return here, where onCreateView reuses the
        // cached parentView.
        ft.addToBackStack(resourceTabFragment.getClass().getName().toString()).commit();
    }
}
