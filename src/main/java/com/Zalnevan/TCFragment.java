/*
 * Fetches the terms-and-conditions text for the language saved in shared preferences and shows it
 * in one TextView. onCreate opens the preferences before onCreateView runs. onCreateView binds the
 * view and calls fetchFromServer, which checks connectivity, picks an endpoint by language code
 * and starts TermsTask. The task shows a cancellable progress dialog and downloads the body on a
 * background thread with the Apache HTTP client. Back on the main thread, it passes the body to
 * showTerms to parse. A lack of connectivity, a null body or a parse error each end in a toast.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jc.english.MainActivity;
import com.jc.english.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class TCFragment extends Fragment {

    // name of the preference file
    private static final String PREF_NAME = "JesusCallsUpdate";
    private String language;
    private TextView textView;
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here because fetchFromServer, called from onCreateView, reads this field, and the
        // lifecycle runs onCreate first.
        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tc_layout, container, false);
        // textView must be bound before the fetch starts, since showTerms writes to it when the
        // task finishes.
        setUpViews(view);

        fetchFromServer();

        return view;
    }

    private void setUpViews(View parentView) {

        textView = (TextView) parentView.findViewById(R.id.textView);

    }

    @Override
    public void onResume() {
        super.onResume();

        //SET THE TOP BAR TITLE
        ((MainActivity) getActivity()).SetTopNavigation();
        ((MainActivity) getActivity()).setTermsTop();

    }

    /**
     * The language codes "te", "ta", "ml" and "hi" each select their own endpoint. Any other
     * value, including the default "en", falls through to English.
     */
    private void fetchFromServer() {
        if (isConnectingToInternet()) {
            TermsTask task = new TermsTask();

            // get selected language from shared prefernece

            language = sharedPreferences.getString("LANGUAGE", "en");
            if(language!=null){
                if(language.equals("te")){
                    task.execute("http://api.example/mobile/index.php/tables/details/jc_telugu_terms_conditions");
                }
                else if(language.equals("ta")){
                    task.execute("http://api.example/mobile/index.php/tables/details/jc_tamil_terms_conditions");
                }
                else if(language.equals("ml")){
                    task.execute("http://api.example/mobile/index.php/tables/details/jc_mal_terms_conditions");
                }
                else if(language.equals("hi")){
                    task.execute("http://api.example/mobile/index.php/tables/details/jc_hindi_terms_conditions");
                }
                else
                    task.execute("http://api.example/mobile/index.php/tables/details/jc_eng_terms_conditions");


            }

        } else {
            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the service or
     * the network array is missing, or when none is connected.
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

    private class TermsTask extends AsyncTask<String, Void, String> {

        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last two arguments make the dialog not indeterminate and cancellable, so the
            // user can dismiss it while the download carries on.
            pd = ProgressDialog.show(getActivity(), null, "please wait..", false, true);
        }

        @Override
        protected String doInBackground(String... urls) {
            // With several URLs only the last body is returned; fetchFromServer always passes
            // exactly one.
            String output = null;
            for (String url : urls) {
                output = getOutputFromUrl(url);
            }
            return output;

        }

        // Get Output for each url
        private String getOutputFromUrl(String url) {
            // Any I/O or protocol failure leaves output null, which onPostExecute reports as a
            // connection toast.
            String output = null;
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                // Reads the whole response body into a String using the charset the response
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The fragment may have left its activity by now (the dialog can be cancelled).
            if (getActivity() == null) {
                return;
            }
            // Dismissed only after the activity check, so a detached fragment never touches the
            // dialog's window.
            pd.dismiss();
            if (s != null) {

                showTerms(s);
                Log.v("TCFragment", "value: " + s);

            } else {
                Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    private void showTerms(String s) {
        try {

            // A body that is not a JSON array, for example an HTML error page, throws here and
            // shows the toast below.
            JSONArray jsonarray = new JSONArray(s);

            // Text is shown only when the array holds exactly one object; an empty or longer array
            // leaves the view unchanged without any message, a parse failure shows a toast.
            if(jsonarray.length()==1){
                // A missing "id" or "description" key throws and ends in the same toast as a parse
                // failure.
                String id = jsonarray.getJSONObject(0).getString("id");
                String description = jsonarray.getJSONObject(0).getString("description");

                Log.v("TCFragment", "id: " + id + " description: " + description);
                textView.setText(String.valueOf(description));

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

}
