/*
 * Collects a prayer request (name, email, optional phone and partner code, request text) and posts
 * it as URL-encoded form data over HTTP. onCreate loads the shared preferences, onCreateView
 * inflates the form and prefills the saved email and username, and the submit click checks the
 * fields in a fixed order before sendRequest checks connectivity and starts a background task. The
 * task shows a blocking progress dialog and posts on a worker thread, keeping status code, reason
 * phrase and body in its own fields. Back on the UI thread it dismisses the dialog and, when the
 * body is the quoted string true, clears the optional fields. A mail helper and a Mail-building
 * check read the same edit fields.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.Model.Mail;
import com.jc.english.MyApplication;
import com.jc.english.R;
import com.kristijandraca.backgroundmaillibrary.BackgroundMail;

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

public class PrayerFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "PrayerFragment";
    private ArrayList<String> utils;
    private Button submit;
    private EditText name;
    private EditText phone;
    private EditText email;
    private EditText request;
    private EditText member;
    private String sName;
    private String sEmail;
    private String s;
    private static final String PREF_NAME = "JesusCallsUpdate";
    private SharedPreferences pref;
    private SharedPreferences pref1;

    /**
     * An optional leading plus followed by 10 to 13 digits only, so "+123456789012" (12 digits)
     * matches while "12345" or a number with spaces or dashes fails.
     */
    String phonePattern = "^[+]?[0-9]{10,13}$";
    /**
     * These hold the optional values for the current submit and are reset to empty when their
     * fields are blank, so a value from an earlier submit is not sent again.
     */
    private String phone1 = "";
    private String member1 = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because initUI reads pref to prefill the form.
        pref = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Overrides Fragment.onResume and reports a screen view each time the fragment comes back to
     * the foreground.
     */
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Prayers Screen");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_request_form, container,
                false);
        initUI(rootView);

        return rootView;
    }

    /**
     * Registers this fragment as the submit listener; the saved keys default to "", so the fields
     * stay empty when nothing was saved.
     */
    private void initUI(View rootView) {

        name = (EditText) rootView.findViewById(R.id.name_field);
        phone = (EditText) rootView.findViewById(R.id.phone_field);
        email = (EditText) rootView.findViewById(R.id.email_field);
        member = (EditText) rootView.findViewById(R.id.member_field);
        request = (EditText) rootView.findViewById(R.id.prayer_field);
        submit = (Button) rootView.findViewById(R.id.submit_btn);
        submit.setOnClickListener(this);

        if(pref != null){
            email.setText(pref.getString("email","")); //Adding saved email to the edit field
            name.setText(pref.getString("username","")); //Adding saved username to the edit field
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // Checks run nested: name, email, phone (optional, but it must match phonePattern
                // if given), member (optional), then request; only the first failing check shows a
                // toast. For example, with name and email filled and phone "12345", the phone
                // toast appears even if the request is empty.
                boolean submittable = true;
                if (name.getText().toString() != null && !TextUtils.isEmpty(name.getText().toString())) {
                    if (email.getText().toString() != null && !TextUtils.isEmpty(email.getText().toString())) {

                        if (phone.getText().toString() != null && !TextUtils.isEmpty(phone.getText().toString())) {
                            if (phone.getText().toString().matches(phonePattern)) {
                                phone1 = phone.getText().toString();
                            } else {
                                submittable = false;

                            }
                        } else {
                            phone1 = "";
                        }
                        if (member.getText().toString() != null && !TextUtils.isEmpty(member.getText().toString())) {
                            member1 = member.getText().toString();
                        } else {
                            member1 = "";
                        }
                        // If all the fields are okay then we proceed
                        if (submittable) {
                            // The request text is checked only after the phone passes, so an
                            // invalid phone hides a missing request.
                            if (request.getText().toString() != null && !TextUtils.isEmpty(request.getText().toString())) {

                                sendRequest(name.getText().toString(), email.getText().toString(), phone1, member1, request.getText().toString());


                            } else {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.enter_prayer_request), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.enter_phone), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.enter_email), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.enter_name), Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;

        }
    }

    /**
     * Connectivity is checked first so no dialog or task starts when offline; a new task is built
     * for each submit, since an AsyncTask instance can be executed only once.
     */
    private void sendRequest(String name, String email, String phone, String member, String request) {
        if(isConnectingToInternet()) {
            PrayerRequestTask task = new PrayerRequestTask(name, email, phone, member, request);
            task.execute("https://prayers.example/mobile/index.php/update_1/prayer_request");
        } else{
            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only when an active network reports CONNECTED; a null manager or no active network
     * gives false. Needs the fragment to be attached, since it calls getActivity.
     */
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo nInfo = connectivity.getActiveNetworkInfo();
            if (nInfo != null && nInfo.getState() == NetworkInfo.State.CONNECTED)
            {
                return true;
            }

        }
        return false;
    }

    /**
     * Copies the form values when it is created, so later edits do not change what is posted; code
     * stays 0 and text stays null unless a response arrives.
     */
    private class PrayerRequestTask extends AsyncTask<String, Void, Void> {
        private int code;
        private String responseBody;
        private String text;
        private ProgressDialog pd;
        private View v;
        private String name1;
        private String phone1;
        private String email1;
        private String request1;
        private String member1;

        PrayerRequestTask(String name, String email, String phone, String member, String request) {
            this.name1 = name;
            this.email1 = email;
            this.phone1 = phone;
            this.member1 = member;
            this.request1 = request;
        }

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable (last argument false), so the user cannot dismiss
            // it while the post is running.
            pd = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.please_wait), true, false);


        }

        @Override
        protected Void doInBackground(String... arg0) {
            // A fresh client for each request; its connection manager is shut down in the finally
            // block.
            HttpClient httpclient = new DefaultHttpClient();

            // Send data
            HttpPost httppost = new HttpPost(arg0[0]);

            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try {

                // Each value is encoded so that an & or = in the request text cannot split fields;
                // "a&b" is sent as "a%26b", and an empty phone gives "phone=".
                String content = "name=" + URLEncoder.encode(name1, "UTF-8")
                        + "&email=" + URLEncoder.encode(email1, "UTF-8")
                        + "&phone=" + URLEncoder.encode(phone1, "UTF-8")
                        + "&partner_code=" + URLEncoder.encode(member1, "UTF-8")
                        + "&prayer_request=" + URLEncoder.encode(request1, "UTF-8");
                // An extra EOF=NULL pair is appended after the five form fields.
                httppost.setEntity(new StringEntity(content + "&EOF=NULL", "UTF-8"));

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                Log.v("Post Status", "Code1: " + response.getStatusLine().getStatusCode());
                Log.v("Post Status", "Text1: " + response.getStatusLine().getReasonPhrase());
                // Set only once a response has arrived; an exception from execute leaves code at 0
                // and text null.
                this.code = response.getStatusLine().getStatusCode();
                this.text = response.getStatusLine().getReasonPhrase();


                // Reading the body has its own handlers, which shut the connection manager down
                // early; the outer finally shuts it down again.
                try {
                    HttpEntity entity = response.getEntity();


                    if (entity != null) {

                        InputStream instream = entity.getContent();
                        // responseBody stays null when the response has no entity.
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
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (pd.isShowing() && pd != null) {
                    pd.dismiss();
                }
                // A failed request leaves text null; code is then 0, so the short-circuit skips
                // text.equalsIgnoreCase and the user is asked to try again.
                if (code == 200 && text.equalsIgnoreCase("OK")) {
                    // With status 200 OK but a null body, or any body other than the quoted true
                    // (for example "\"false\""), no toast is shown at all.
                    if (responseBody != null) {

                        Log.v(TAG, " response: " + responseBody);

                        // The match ignores case but includes the double quotes, so the body must
                        // be exactly "true" in quotes, as a JSON-encoded string would be.
                        if (responseBody.equalsIgnoreCase("\"true\"")) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.sendingMessageSuccess), Toast.LENGTH_LONG).show();

                            // Name and email are left in place for the next request; only phone,
                            // partner code and request are cleared and their hints restored.
                            phone.setText(null);
                            phone.setHint(getResources().getString(R.string.hint_phone_optional));
                            member.setText(null);
                            member.setHint(getResources().getString(R.string.hint_partner_code));
                            request.setText(null);
                            request.setHint(getResources().getString(R.string.hint_prayer_request));

                        }
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.tryAgain), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

            }

        }
    }

    private static String convertStreamToString(InputStream is) {

        @SuppressWarnings("resource")
        Scanner s = new Scanner(is).useDelimiter("\\A");
        // An empty stream has no token, so "" is returned.
        return s.hasNext() ? s.next() : "";
    }


    /**
     * Builds a plain-text body of "Label:value" lines joined by the platform line separator, taken
     * straight from the edit fields without any checks.
     */
    private void sendMail() {
        String eol = System.getProperty("line.separator");

        // The language passed to BackgroundMail comes from the "LANGUAGE" preference and defaults
        // to "en".
        String langauage = pref.getString("LANGUAGE", "en");
        BackgroundMail bm = new BackgroundMail(getActivity(), langauage);
        // Set your gmail userename and password
        bm.setGmailUserName("sender@mail.example");
        bm.setGmailPassword("YOUR_PASSWORD");
        bm.setMailTo("prayers@mail.example");

        bm.setFormSubject("Prayer Line Mobile Application Android");
        bm.setFormBody("Name:" + name.getText().toString() + eol
                + "Email:" + email.getText().toString() + eol
                + "Phone:" + phone.getText().toString() + eol
                + "Member:" + member.getText().toString() + eol
                + "Request:" + request.getText().toString());

        bm.send();
    }

    /**
     * Checks name, email and request in that order and returns null after the first empty one's
     * toast; phone and member are copied unchecked, with no phonePattern test, and a filled Mail
     * is returned otherwise.
     */
    private Mail validate() {
        final Mail mailed = new Mail();

        if (TextUtils.isEmpty(name.getText())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.enter_name), Toast.LENGTH_LONG).show();
            return null;
        } else {
            mailed.setName(name.getText().toString());
            mailed.setPhone(phone.getText().toString());
            if (TextUtils.isEmpty(email.getText())) {
                Toast.makeText(getActivity(), getResources().getString(R.string.enter_email), Toast.LENGTH_LONG).show();
                return null;
            } else {
                mailed.setEmail(email.getText().toString());
                if (TextUtils.isEmpty(request.getText())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.enter_prayer_request), Toast.LENGTH_LONG).show();
                    return null;
                } else {
                    mailed.setPrayer(request.getText().toString());
                    mailed.setMember(member.getText().toString());
                }
            }
        }


        return mailed;
    }

}
