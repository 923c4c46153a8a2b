/*
 * Shows resource categories for the app's saved language, fetched once from a server endpoint that
 * the language selects. onCreate opens the shared preferences, and the first onCreateView inflates
 * and caches the layout, finds its views and starts fetchFromServer. CategoriesTask downloads the
 * body off the main thread, hiding the title and view_1 while it loads and showing them again when
 * a body arrives. showCategories keeps the raw JSON in json, parses the category names into
 * categories and attaches ResourceAdapter. Tapping a category calls nextFragment, which passes the
 * whole JSON, the category name and its index to ResourceNewFragment1Sub and pushes it on the back
 * stack.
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
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceNewFragment1 extends Fragment {

    private ListView listView;

    private ArrayList<String> categories;
    private static final String TAG = "ResourceNewFrag1";
    private View parentView;
    /**
     * Holds the raw response so the next screen can parse it again instead of fetching it.
     */
    private String json;

    /**
     * Opened in onCreate, which runs before onCreateView, so fetchFromServer can already read it.
     */
    private SharedPreferences sharedPreferences;
    private static final String PREF_NAME = "JesusCallsUpdate";
    private TextView title;
    private View view_1;
    /**
     * The language code read from preferences on the last fetch.
     */
    private String language;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // As in ResourceNewFragment, the view is built and the fetch started only once per
        // fragment instance.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.resource_new_layout_fragment, container, false);
            setUpUI(parentView);
            fetchFromServer();
        }
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Resources Screen");
        ((MainActivity) getActivity()).SetBackNavigation();
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached view from its old container, because onCreateView returns the same
        // view again and a view can have only one parent.
        if (parentView.getParent() != null) {
            ((ViewGroup) parentView.getParent()).removeView(parentView);
        }
        super.onDestroyView();
    }

    private void setUpUI(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        view_1 = (View) view.findViewById(R.id.view_1);
        title = (TextView) view.findViewById(R.id.title);
    }

    private void fetchFromServer() {
        // check is there internet connection
        if (isConnectingToInternet()) {
            // One task is created here and run in exactly one of the branches below.
            CategoriesTask categoriesTask = new CategoriesTask();
            // pick the resource list for the saved app language
            language = sharedPreferences.getString("LANGUAGE", "en");
            if (language.equals("te")) {
                String url = "http://content.example/mobile/index.php/update_1/get_telugu_resource";
                categoriesTask.execute(url);
            } else if (language.equals("ta")) {
                String url = "http://content.example/mobile/index.php/update_1/get_tamil_resource";
                categoriesTask.execute(url);
            } else if (language.equals("ml")) {
                String url = "http://content.example/mobile/index.php/update_1/get_mal_resource";
                categoriesTask.execute(url);
            } else if (language.equals("hi")) {
                String url = "http://content.example/mobile/index.php/update_1/get_hindi_resource";
                categoriesTask.execute(url);
            } else {
                String url = "http://content.example/mobile/index.php/update_1/get_resource";
                categoriesTask.execute(url);
            }
        } else {
            // alert dailog: Toast
            title.setVisibility(View.GONE);
            view_1.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The "\\A" delimiter matches only at the start of input, so one next() call returns the whole
     * stream. An empty stream gives "" rather than null.
     */
    private static String convertStreamToString(java.io.InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Expects {"resources":{"0":"Cat A","1":"Cat B",...}} and yields categories [Cat A, Cat B].
     * Other keys in that inner object are ignored here; ResourceNewFragment1Sub2 later looks up a
     * category name as a key in the same object.
     */
    private void showCategories(String json) {
        categories = new ArrayList<String>();
        // Saved before parsing, so json is set even when the parse below fails.
        this.json = json;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String json1 = jsonObject.getString("resources");
            JSONObject jsonObject1 = new JSONObject(json1);
            // Index keys must run without gaps from "0"; the first missing or null index ends the
            // list.
            for (int i = 0; !jsonObject1.isNull("" + i); i++){
                String category = jsonObject1.getString("" + i);
                Log.v(TAG, "category: " + category);

                categories.add(category);
            }
            System.out.println("json value length: " + categories.size());
            setAdapter();


        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure is reported with the same connection message as a failed download.
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    private void setAdapter() {
        // setting the arrayadapter on listView
        ResourceAdapter resourceAdapter = new ResourceAdapter(getActivity(), R.layout.resource_new_layout_list_fragment, categories);
        listView.setAdapter(resourceAdapter);
    }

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

    private class CategoriesTask extends AsyncTask<String, Void, String> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(getActivity(), null, "please wait...", true, false);
            // Hidden while loading; onPostExecute shows them again only when a body was received.
            title.setVisibility(View.GONE);
            view_1.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {

            String result = null;

            for (String url : strings) {
                result = getOutputFromUrl(url);
            }
            return result;
        }

        private String getOutputFromUrl(String url) {

            String output = null;

            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGet);

                HttpEntity httpEntity = httpResponse.getEntity();

                httpEntity = httpResponse.getEntity();

                // With no entity, output stays null, and onPostExecute reports it as a connection
                // problem.
                if (httpEntity != null) {
                    java.io.InputStream instream = httpEntity.getContent();
                    // Unlike ResourceNewFragment, the body is read from the raw stream through
                    // convertStreamToString rather than EntityUtils.
                    output = convertStreamToString(instream);

                }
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
            if (getActivity() == null) {
                return;
            }
            pd.dismiss();
            if (json != null) {
                // Shown before parsing, so they remain visible even if showCategories then fails.
                title.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.VISIBLE);

                System.out.println("json value: " + json);
                showCategories(json);
            } else {
                Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Each row shows one category name; clicks are handled by a listener on the row's text view.
     */
    private class ResourceAdapter extends ArrayAdapter<String> {

        private ArrayList<String> resourceArrayList;

        ResourceAdapter(Context context, int resourceId, ArrayList<String> resourceArrayList) {
            super(context, resourceId, resourceArrayList);
            this.resourceArrayList = resourceArrayList;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View getView(final int position, View v, ViewGroup vg) {
            final Holder holder1;
            if (v == null) {
                final Holder holder = new Holder();
                v = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.resource_new_layout_list_fragment, null);
                holder.textView = (TextView) v.findViewById(R.id.textView);
                v.setTag(holder);
                holder1 = holder;
            } else {
                holder1 = (Holder) v.getTag();
            }

            holder1.textView.setText(resourceArrayList.get(position));
            // The listener is set again on every bind, so a recycled row opens the category at its
            // current position.
            holder1.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextFragment(position);
                    // goto next fragment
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
     * i indexes categories, which matches the adapter's positions because both use the
     * same list.
     */
    private void nextFragment(int i) {
        System.out.println("fragment:  " + getActivity().getSupportFragmentManager().findFragmentById(R.id.main_fragment));
        ResourceNewFragment1Sub categoryFragment = new ResourceNewFragment1Sub();
        Bundle bundle = new Bundle();
        // The whole response goes along as a string, so the child screens parse it again instead
        // of fetching.
        bundle.putString("Json", json);
        bundle.putString("Category", categories.get(i));
        // The index is passed as well as the category name.
        bundle.putInt("position", i);
        categoryFragment.setArguments(bundle);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.main_fragment, categoryFragment, categoryFragment.getClass().getName().toString());
        ft.addToBackStack(categoryFragment.getClass().getName().toString()).commit();
    }
}
