/*
 * Downloads the privacy policy for the language saved in preferences and shows its description in
 * a single TextView. onCreate gets the preferences, and onCreateView binds the view and starts
 * PolicyTask each time the view is created. PolicyTask returns the raw body, or null if the
 * request threw. onPostExecute passes a non-null body to showPolicy, which parses it as a JSON
 * array and sets the text.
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

public class PrivacyFragment extends Fragment {
    // preferences.
    private static final String PREF_NAME = "JesusCallsUpdate";
    private SharedPreferences sharedPreferences;
    private String language;

    private TextView textView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // preferences
        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on every call, so the policy is downloaded again whenever the
        // view is recreated, for example on returning from the back stack.
        View view = inflater.inflate(R.layout.tc_layout,container,false);
        setUpViews(view);
        fetchFromServer();
        return view;
    }

    private void setUpViews(View view) {
        textView = (TextView) view.findViewById(R.id.textView);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).SetTopNavigation();
        ((MainActivity)getActivity()).setPrivacyTop();
    }


    /**
     * Uses the same language mapping as the other screens: "te", "ta", "ml" and "hi" get their own
     * endpoints, and any other value, including the default "en", uses the English one.
     */
    private void fetchFromServer(){
        if(isConnectingToInternet()) {
            PolicyTask policyTask = new PolicyTask();
            // get language.
            language = sharedPreferences.getString("LANGUAGE", "en");
            if (language != null) {
                if (language.equals("te")) {
                    policyTask.execute("http://api.example/mobileapi/index.php/tables/details/jc_telugu_privacy_policy");
                } else if (language.equals("ta")) {
                    policyTask.execute("http://api.example/mobileapi/index.php/tables/details/jc_tamil_privacy_policy");
                } else if (language.equals("ml")) {
                    policyTask.execute("http://api.example/mobileapi/index.php/tables/details/jc_mal_privacy_policy");
                } else if (language.equals("hi")) {
                    policyTask.execute("http://api.example/mobileapi/index.php/tables/details/jc_hindi_privacy_policy");
                } else {
                    policyTask.execute("http://api.example/mobileapi/index.php/tables/details/jc_eng_privacy_policy");
                }
            }

        }else {
            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED; there is no try block, so an
     * exception from the query reaches the caller.
     */
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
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
     * Runs the request off the main thread and returns the body as a String, or null when the
     * request threw.
     */
    private class PolicyTask extends AsyncTask<String, Void, String>
    {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The non-cancellable dialog stays up until onPostExecute dismisses it.
            pd = ProgressDialog.show(getActivity(), null, "please wait..", true, false);
        }

        @Override
        protected String doInBackground(String... strings) {
            String policy = null;
            // Each URL is fetched in turn and only the last body is kept; fetchFromServer passes
            // exactly one.
            for (String url : strings)
            {
                policy = getOutputFromUrl(url);
            }
            return policy;
        }

        private String getOutputFromUrl(String url)
        {
            // Stays null if any of the caught exceptions occurs, which onPostExecute reports as a
            // connection problem.
            String output = null;

            try
            {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                // The body is returned without checking the status code, so an error page reaches
                // showPolicy and fails to parse there.
                output = EntityUtils.toString(httpEntity);
                httpClient.getConnectionManager().shutdown();
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            catch (ClientProtocolException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return output;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If the fragment has been detached there is no context for the dialog's owner or for
            // toasts, so it returns here.
            if (getActivity() == null) {
                return;
            }

            pd.dismiss();
            // A null result means the request failed. A non-null body may still be an error page,
            // which showPolicy then fails to parse.
            if(s != null)
            {
                showPolicy(s);
                Log.v("PrivacyFragment", "value: " + s);
            }else{
                Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
            }

        }
    }

    private void showPolicy(String value) {
        try
        {
            /** Creating the JSONArray from JSON string */
            JSONArray jArray = new JSONArray(value);
            // Text is set only when the array has exactly one element. Any other length leaves the
            // view unchanged with no message; a parse failure shows a toast.
            if(jArray.length() == 1)
            {

                // The expected shape is [{"id":…,"description":…}]; only the description is
                // displayed, and id is only logged.
                String id = jArray.getJSONObject(0).getString("id");
                String description = jArray.getJSONObject(0).getString("description");
                Log.v("PrivacyFragment", "id: " + id + " description: " + description);
                textView.setText(String.valueOf(description));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // A parse failure shows the same message as a network failure, so the two cannot be
            // told apart on screen.
            Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
