/*
 * Shows a list of speakers fetched from a server, each row opening into its categories, and opens
 * SpeakerCategory for a chosen category. onCreate reads the title argument and the preferences;
 * onCreateView builds the view once and calls fetchFromServer, which picks an endpoint from the
 * stored "LANGUAGE" value and runs PrayersTask, posting the title as the speaker. The task returns
 * the body to onPostExecute on the main thread, which hands it to showPrayers; that method parses
 * it into Resource items and installs ResourceAdapter. The raw body is kept in json so
 * nextFragment can pass it on whole, together with the chosen speaker and category.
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
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Model.Resource;
import com.jc.english.MainActivity;
import com.jc.english.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakerPrayer1 extends Fragment {
    private TextView text1;
    private ListView listView;
    private ArrayList<String> stringArrayList;
    private String title;
    /**
     * Read once in fetchFromServer for the "LANGUAGE" key.
     */
    private SharedPreferences sharedPreferences;
    private static final String PREF_NAME = "JesusCallsUpdate";
    /**
     * Last response body seen by showPrayers; nextFragment hands it on unparsed.
     */
    private String json;
    private ArrayList<Resource> resourceArrayList;
    private String language;
    private RelativeLayout layout;

    /**
     * title becomes the speaker field of the POST request and the "Speaker" argument of the next
     * fragment.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (getArguments().getString("title") != null) {
                title = getArguments().getString("title");
            }
            sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Kept across view teardown, so a return from the back stack shows the built list again
     * without a second fetch.
     */
    View parentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the fetch happen once per fragment instance.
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


        ((MainActivity) getActivity()).SetTopNavigation();
        ((MainActivity) getActivity()).setPrayers();
        ((MainActivity) getActivity()).goneEventShare();

    }

    public void onDestroyView() {
        // Detaches the cached view from its old container; adding a view that still has a parent
        // throws IllegalStateException on the next onCreateView.
        if (parentView.getParent() != null) {
            ((ViewGroup) parentView.getParent()).removeView(parentView);
        }
        super.onDestroyView();
    }

    private void setUpUI(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        System.out.println("listView.getParent(): " + listView.getParent());
    }

    /**
     * Without any connected network only a toast is shown and the list stays empty.
     */
    private void fetchFromServer() {
        if (isConnectingToInternet()) {
            PrayersTask task = new PrayersTask(title);
            System.out.println("SpeakerPrayer1 title: "+title);
            // Falls back to "en" when nothing is stored; "te", "ta", "ml" and "hi" choose their
            // own endpoints and every other value takes the English one.
            language = sharedPreferences.getString("LANGUAGE", "en");
            if (language.equals("te")) {
                task.execute("http://prayers.example/mobile/index.php/Update_1/telugu_online_prayers/");
            } else if (language.equals("ta")) {
                task.execute("http://prayers.example/mobile/index.php/Update_1/tamil_online_prayers/");
            } else if (language.equals("ml")) {
                task.execute("http://prayers.example/mobile/index.php/Update_1/mal_online_prayers/");
            } else if (language.equals("hi")) {
                task.execute("http://prayers.example/mobile/index.php/Update_1/hindi_online_prayers/");
            } else {
                task.execute("http://prayers.example/mobile/index.php/Update_1/eng_online_prayers/");
            }
        } else {
            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_LONG).show();
        }
    }
    private static String convertStreamToString(InputStream is) {

        // The \A delimiter matches only at the start of input, so the whole stream comes back as
        // one token; an empty stream gives "".
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
    /**
     * The "onlineprayers" value is itself a JSON string. Its keys "0", "1" and so on hold speaker
     * names, and each name is also a key whose object lists categories under "0", "1" and so on.
     * For {"0":"A","A":{"0":"c1","1":"c2"}} this yields one item A with categories c1 and c2.
     */
    private void showPrayers(String s) {
        resourceArrayList = new ArrayList<>();
        try {
            this.json = s;
            String onlineprayer = new JSONObject(s).getString("onlineprayers");
            JSONObject jsonObject1 = new JSONObject(onlineprayer);
            int i = 0;
            while (true) {
                // isNull is true for a missing key and for JSON null, so the first gap in the
                // numbering ends the list.
                if (!jsonObject1.isNull(""+i)) {
                    Resource resource = new Resource();
                    String onlineprayers = jsonObject1.getString(""+i);
                    // A speaker whose category object is missing or broken is skipped, and the
                    // outer loop moves on to the next index.
                    try {
                        JSONObject jsonObject = new JSONObject(jsonObject1.getString(onlineprayers));
                        List<String> split = new ArrayList<>();
                        int k = 0;
                        while(true){
                            if(!jsonObject.isNull(""+k)){
                                String s1 = jsonObject.getString(""+k);
                                split.add(s1);
                                k++;
                            }else{
                                break;
                            }
                        }
                            // Speakers with no categories get no row.
                            if (split.size() > 0) {
                                String[] temp = new String[split.size()];
                                for (int j = 0; j < temp.length; j++) {
                                    temp[j] = split.get(j);
                                }
                                resource.setSpeaker(onlineprayers);
                                resource.setLanguages(temp);
                                // The adapter compares against this count to hide the divider
                                // after the last category.
                                resource.setSize(temp.length);
                                resourceArrayList.add(resource);
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    i++;
                } else {

                    break;
                }
            }
            System.out.println("json value length: " + resourceArrayList.size());
            // The adapter is set even when no speaker passed, giving an empty list.
            setAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Oops! something went wrong ", Toast.LENGTH_LONG).show();
        }

    }


    private void setAdapter() {
        // Replaces any adapter already on the list view.
        listView.setAdapter(new ResourceAdapter(getActivity(), R.layout.resource_new_layout_list_new, resourceArrayList));

    }


    /**
     * Returns true as soon as any network reports CONNECTED; a null service or network array
     * counts as offline.
     */
    private boolean isConnectingToInternet() {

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
     * Single use, as AsyncTask allows one execute per instance; onPreExecute and onPostExecute run
     * on the main thread around the background fetch.
     */
    private class PrayersTask extends AsyncTask<String, Void, String> {

        private String responseBody;
        private ProgressDialog pd;
        private String speaker;
        private String text;
        private int code;

        PrayersTask(String speaker) {
            this.speaker = speaker;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and not cancelable, so it stays until onPostExecute dismisses it.
            pd = ProgressDialog.show(getActivity(), null, "please wait...", true, false);
        }

        @Override
        protected String doInBackground(String... strings) {
            String o = null;
            // Every URL is fetched in turn and only the last result is returned; fetchFromServer
            // passes one.
            for (String url : strings) {
                o = getOutputFromUrl(url);
            }
            return o;
        }

        private String getOutputFromUrl(String url) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

            String s = null;
            try {

                // A null speaker is turned into the literal text "null" by the string
                // concatenation.
                String e = "speaker=" + (speaker != null ? URLEncoder.encode(speaker, "UTF-8") : null);

                // The body is form encoded, "speaker=<value>&EOF=NULL", matching the Content-Type
                // header.
                httppost.setEntity(new StringEntity(e + "&EOF=NULL", HTTP.UTF_8));
                HttpResponse response = httpclient.execute(httppost);
                Log.v("Post Status", "Code1: " + response.getStatusLine().getStatusCode());
                Log.v("Post Status", "Text1: " + response.getStatusLine().getReasonPhrase());
                code = response.getStatusLine().getStatusCode();
                text = response.getStatusLine().getReasonPhrase();

                // Get hold of the response entity (-> the data):
                try {
                    HttpEntity entity = response.getEntity();

                    if (entity != null) {
                        InputStream instream = entity.getContent();
                        responseBody = convertStreamToString(instream);
                        // The body is returned whatever the HTTP status, so an error page is still
                        // passed on to showPrayers. null comes back only when there is no entity or
                        // an IOException occurs.
                        return responseBody;
                    }


                } catch (ClientProtocolException e1) {
                    httpclient.getConnectionManager().shutdown();
                    e1.printStackTrace();
                } catch (IOException e1) {
                    httpclient.getConnectionManager().shutdown();
                    e1.printStackTrace();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                // Runs after the body has been read into a string, because convertStreamToString
                // finishes before the return hands control to finally.
                httpclient.getConnectionManager().shutdown();
            }
            return s;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // When the fragment is no longer attached it returns without touching any view or the
            // dialog.
            if (getActivity() == null) {
                return;
            }
            pd.dismiss();
            // null means no entity or an exception in the request; a non-null body goes to
            // showPrayers even if it is not the expected JSON.
            if (s != null) {
                System.out.println("SpeakerPrayer1 json value: " + s);
                showPrayers(s);
            } else {
                Toast.makeText(getActivity(), "Oops! something went wrong ", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * s is the speaker row text, which SpeakerCategory uses as the second-level key under
     * "onlineprayers", and s1 is the category key below it.
     */
    private void nextFragment(String s, String s1) {
        Bundle bundle = new Bundle();
        bundle.putString("language", s);
        bundle.putString("category", s1);
        bundle.putString("json", json);
        bundle.putString("Speaker", title);
        Fragment fragment = new SpeakerCategory();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // add keeps this fragment underneath the new one, and the back stack entry lets the back
        // key remove it again.
        transaction.add(R.id.main_fragment, fragment, fragment.getClass().getName()).addToBackStack(fragment.getClass().getName()).commit();
    }

    private class ResourceAdapter extends ArrayAdapter<Resource> {

        /**
         * The same list given to the superclass; getView reads speakers and categories from it by
         * position.
         */
        private ArrayList<Resource> resourceArrayList;

        ResourceAdapter(Context context, int resource, ArrayList<Resource> resourceArrayList) {
            super(context, resource, resourceArrayList);
            this.resourceArrayList = resourceArrayList;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Rows are recycled through a Holder tag. A recycled row's category panel is closed
            // below, so it never shows the categories of the speaker it held before.
            View v = view;
            final Holder holder;
            if (v == null) {
                holder = new Holder();
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.resource_new_layout_list_new, null);
                holder.textView = (TextView) v.findViewById(R.id.textView);
                holder.layout = (LinearLayout) v.findViewById(R.id.layout);
                v.setTag(holder);
            } else {
                holder = (Holder) v.getTag();

            }
            holder.textView.setText(resourceArrayList.get(position).getSpeaker());
            holder.layout.setVisibility(View.GONE);
            // Set again on every bind, so the listener refers to the row's current position and
            // holder.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Opening rebuilds the category rows from scratch after removeAllViews, so
                    // opening again does not duplicate them; a second tap hides the panel.
                    if(holder.layout.getVisibility() == View.GONE){
                        holder.layout.setVisibility(View.VISIBLE);

                        holder.layout.removeAllViews();
                        int i = 0;
                        for (final String s : resourceArrayList.get(position).getLanguages()) {
                            LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View v1 = vi.inflate(R.layout.resource_new_layout_list_text,null);
                            final TextView textView = (TextView) v1.findViewById(R.id.textView);
                            textView.setText(s);
                            
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                   // Passes the speaker row text and the tapped category text.
                                   nextFragment(holder.textView.getText().toString(), textView.getText().toString());
                                }
                            });

                            // i counts the rows added so far; with three categories i is 2 at the
                            // last row, whose divider is hidden.
                            if(resourceArrayList.get(position).getSize()-1 == i){
                                v1.findViewById(R.id.view_1).setVisibility(View.GONE);
                            }

                            holder.layout.addView(v1);
                            i = i+1;
                        }
                    }else{
                        holder.layout.setVisibility(View.GONE);
                    }


                    
                }
            });
            return v;
        }

        /**
         * Caches the two views found in a row so a recycled row skips findViewById.
         */
        private class Holder{
            TextView textView;
            LinearLayout layout;
        }
    }


}
