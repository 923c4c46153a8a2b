/*
 * Shows a profile form that the server fills in and that posts the edited profile back before
 * opening a follow-up support form. On first creation the fragment reads the saved email from
 * shared preferences and posts it to a details endpoint in a background task. That task's reply
 * fills the text fields through setJson. Pressing the button validates every field in a fixed
 * order, stores the full name and posts the whole profile to an update endpoint in a second task.
 * When that update succeeds, openSupportForm replaces this fragment with the form picked by the
 * "Position" argument and hands it the entered name and address values.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jc.english.MainActivity;
import com.jc.english.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment keeps its inflated view and the last accepted form values in fields, so state lives
 * for as long as the fragment instance does.
 */
public class DonateProfile extends Fragment{

    /**
     * Each input widget is bound once in setUpUI. The click handler reads them, and setJson writes
     * server values into them.
     */
    private EditText name,lname,email,address1,address2,city,state,phone,pincode,partner_code;
    private ImageView imageView;
    private View view;
    private Button update;
    /**
     * Read from the "Position" argument in onCreate, defaulting to 0 when absent. openSupportForm
     * only acts on values 0 to 3.
     */
    private int postion;
    /**
     * title is only set through setTitle and is passed on only to the two Young fragments.
     * support_title comes from the "Title" argument and must be non-null for openSupportForm to
     * navigate anywhere.
     */
    private String title,support_title;

    /**
     * setJson fills fname and lastname from the server, but the click handler declares its own
     * local fname. Only lastname is shared between the two paths, and sname is "first last" built
     * at submit time.
     */
    private String fname,lastname,sname;

    private String emailValue;
    String emailPattern = "[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";

    /**
     * Exactly ten digits whose first digit is 7, 8 or 9, such as "9876543210". Because the click
     * handler requires this pattern as well as the general one, it is this pattern that decides
     * which numbers pass.
     */
    String phonePatternIndia = "^[789]\\d{9}$";
    /**
     * An optional leading "+" followed by 10 to 13 digits.
     */
    String phonePattern = "^[+]?[0-9]{10,13}$";

    /**
     * Six digits with a non-zero first digit, so "560001" passes and "060001" fails.
     */
    String pinCodePattern = "^[1-9][0-9]{5}$";
    private static final String TAG = "UserDetails";

    int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * Preference file shared with the rest of the app. KEY_EMAIL is read from it in onCreate, and
     * KEY_USER_NAME is written to it on submit.
     */
    private static final String PREF_NAME = "JesusCallsUpdate";
    private SharedPreferences sharedPreferences;
    public static final String KEY_EMAIL = "email";
    public static final String KEY_USER_NAME = "username";

    /**
     * Set only after every field passes validation. openSupportForm later reads them to build the
     * arguments for the next fragment.
     */
    private String saddress,scity,sstate,spincode,sphone;

    /**
     * Inflation, widget binding, listener setup and the server fetch all happen only while view is
     * null. When the fragment comes back from the back stack, the same view is returned without a
     * second fetch.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.user_profile, container, false);

            setUpUI(view);
            update.setText(getResources().getString(R.string.continue_and_update));
            update.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(name.getText()
                            .toString()) && name.length() > 0) {
                        String fname = name.getText().toString();
                        if (!TextUtils.isEmpty(lname.getText()
                                .toString()) && lname.length() > 0) {
                            lastname = lname.getText().toString();
                            if (email.getText()
                                    .toString().matches(emailPattern) && email.getText()
                                    .toString().length() > 0) {
                                String femail = email.getText().toString();
                                // Email and phone are matched on the untrimmed text, so a trailing
                                // space makes them fail. The other fields are trimmed only after
                                // their non-empty check, so a value made only of spaces still
                                // passes that check.
                                if (phone.getText()
                                        .toString().matches(phonePattern) && phone.getText()
                                        .toString().matches(phonePatternIndia) && phone.getText()
                                        .toString().length() > 0) {
                                    String fphone = phone.getText().toString().trim();
                                    if (!TextUtils.isEmpty(address1.getText()
                                            .toString()) && address1
                                            .getText().toString().length() > 0) {
                                        String faddress1 = address1.getText().toString().trim();
                                        if (!TextUtils.isEmpty(address2.getText()
                                                .toString()) && address2
                                                .getText().toString().length() > 0) {
                                            String faddress2 = address2.getText().toString().trim();
                                            if (!TextUtils.isEmpty(city.getText()
                                                    .toString()) && city
                                                    .getText().toString().length() > 0) {
                                                String fcity = city.getText().toString().trim();
                                                if (!TextUtils.isEmpty(state.getText()
                                                        .toString()) && state
                                                        .getText().toString().length() > 0) {
                                                    String fstate = state.getText().toString().trim();
                                                    // The pin code must be non-empty and match
                                                    // pinCodePattern, and the same toast is shown for
                                                    // both failures.
                                                    if (!TextUtils.isEmpty(pincode.getText()
                                                            .toString()) && pincode
                                                            .getText().toString().length() > 0 && pincode.getText().toString().matches(pinCodePattern)) {
                                                        String fpincode = pincode.getText().toString().trim();
                                                    // The partner code is optional and is read without
                                                    // any check, so it may be an empty string.
                                                    String fpartner_code = partner_code.getText().toString().trim();
                                                        // For example, "Ann" and "Lee" give sname "Ann Lee".
                                                        // This value is stored in preferences here and is
                                                        // also passed to the next fragment as both
                                                        // "FULL_NAME" and "name".
                                                        sname=fname+" "+lastname;

                                                        // apply() writes the preference asynchronously and
                                                        // does not report failure.
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        editor.putString(KEY_USER_NAME, sname);
                                                        editor.apply();

                                                        // Sends the update whether or not a profile was loaded from the server
                                                        if(fname!=null && lastname!=null){
                                                            // Both names come from text that passed the
                                                            // non-empty checks above, so this condition holds
                                                            // whenever execution reaches it.
                                                            updateProfile(fname,lastname,femail,fphone,faddress1,faddress2,fcity,fstate,fpincode,fpartner_code);
                                                        }
                                                        // These fields are assigned after the update task is
                                                        // started, yet they are still in place in time.
                                                        // onPostExecute runs on the main thread, so it
                                                        // cannot run until this click handler has returned.
                                                        // For example, "12 Main St" and "Block B" give
                                                        // saddress "12 Main St, Block B".
                                                        saddress=faddress1+", "+faddress2;
                                                        scity=fcity;
                                                        sstate=fstate;
                                                        spincode=fpincode;
                                                        sphone=fphone;

                                                    } else {
                                                        Toast.makeText(getActivity(), getResources()
                                                                .getString(R.string.enter_pinCode), Toast.LENGTH_LONG).show();
                                                    }

                                                } else {
                                                    Toast.makeText(getActivity(), getResources()
                                                            .getString(R.string.enter_state), Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(getActivity(), getResources()
                                                        .getString(R.string.enter_city), Toast.LENGTH_LONG).show();
                                            }

                                        } else {
                                            Toast.makeText(getActivity(), getResources()
                                                    .getString(R.string.enter_address2), Toast.LENGTH_LONG).show();
                                        }


                                    } else {
                                        Toast.makeText(getActivity(), getResources()
                                                .getString(R.string.enter_address1), Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    Toast.makeText(getActivity(), getResources()
                                            .getString(R.string.enter_phone), Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Toast.makeText(getActivity(), getResources()
                                        .getString(R.string.enter_email), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(getActivity(), getResources()
                                    .getString(R.string.enter_name), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), getResources()
                                .getString(R.string.enter_name), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // The fetch starts after the listener is set, so the button is already live while the
            // server details are loading.
            fetchFromServer();

        }



        return view;
    }


    /**
     * Stores a title that openSupportForm passes to the Young fragments. Call it before navigation
     * happens, or they receive null.
     */
    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Must run before anything touches the widget fields. onCreateView calls it right after
     * inflating.
     */
    private void setUpUI(View view) {
        name = (EditText) view.findViewById(R.id.name);
        lname = (EditText) view.findViewById(R.id.lname);
        email = (EditText) view.findViewById(R.id.email);
        phone = (EditText) view.findViewById(R.id.phone);
        partner_code =  (EditText) view.findViewById(R.id.partner_code);


        address1 = (EditText) view.findViewById(R.id.address1);
        address2 = (EditText) view.findViewById(R.id.address2);
        city = (EditText) view.findViewById(R.id.city);
        state = (EditText) view.findViewById(R.id.state);
        pincode = (EditText) view.findViewById(R.id.pincode);



        update = (Button) view.findViewById(R.id.update);

    }


    /**
     * Without a connected network it only shows a toast, and the fields stay empty until the
     * fragment is recreated.
     */
    private void fetchFromServer(){
        if (isConnectingToInternet()) {
            // emailValue may be null if no email was ever saved, in which case encodeParam sends
            // it as an empty value.
            ProfileDetailsTask profileDetailsTask = new ProfileDetailsTask(emailValue);
            profileDetailsTask
                    .execute("http://ministry.example/appMobile/index.php/update_1/profile_details");

        } else {
            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true as soon as any reported network is in the CONNECTED state. It returns false
     * when the service or the network list is null, or when no network is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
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
     * onCreate runs before onCreateView, so the preferences and argument values are ready before
     * the fetch and the click handler use them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Null when the preference has never been written.
        emailValue = sharedPreferences.getString(KEY_EMAIL, null);

        Log.v(TAG, "email: "+emailValue);


        // Without arguments, support_title stays null and postion stays 0, so a successful update
        // opens nothing.
        Bundle bundle = getArguments();
        if (bundle!=null){
            if(bundle.getString("Title")!=null){
                support_title = bundle.getString("Title");
                Log.v(TAG, "Support Title: "+support_title);
            }
            // getInt returns 0 when "Position" is missing, which selects the first case in
            // openSupportForm.
            postion = bundle.getInt("Position");
        }

    }

    /**
     * The "\A" delimiter matches only at the start of input, so the first token is the whole
     * stream, decoded with the platform default charset. An empty stream has no token and gives
     * "".
     */
    private static String convertStreamToString(java.io.InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * A null value becomes an empty string. Other values are form-encoded as UTF-8, so "a b&c"
     * becomes "a+b%26c" and cannot break the key=value&... body.
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Expects a JSON array and uses only its first object. Any parse error or missing key is
     * caught and only printed.
     */
    private void setJson(String resposnse){
        try {
            // A reply that is not a JSON array throws here and leaves every field as the user sees
            // it.
            JSONArray myAraay = new JSONArray(resposnse);
            if (myAraay != null && myAraay.length() > 0) {
                JSONObject jsonObject=myAraay.getJSONObject(0);

                        // getString throws if a key is absent. Because all ten reads come before
                        // any setText, one missing key means no field is filled at all.
                        fname=jsonObject.getString("firstname");
                        lastname=jsonObject.getString("lastname");
                        String emaill=jsonObject.getString("email");
                        String phonee=jsonObject.getString("phone");
                        String partner_codee=jsonObject.getString("partner_code");
                        String address11=jsonObject.getString("address_line1");
                        String address22=jsonObject.getString("address_line2");
                        String cityy=jsonObject.getString("city");
                        String statee=jsonObject.getString("state");
                        String pincodee=jsonObject.getString("pincode");

                        // Only non-empty server values overwrite a field, so an empty value from
                        // the server leaves whatever text the field already holds.
                        if(fname.length()>0){
                            name.setText(fname);
                        }if(lastname.length()>0){
                            lname.setText(lastname);
                        }
                        if(lastname.length()>0){
                            lastname="";
                        }if(emaill.length()>0){
                            email.setText(emaill);
                        }if(phonee.length()>0){
                            phone.setText(phonee);
                        }if(partner_codee.length()>0){
                            partner_code.setText(partner_codee);
                        }if(address11.length()>0){
                            address1.setText(String.valueOf(address11));
                        }if(address22.length()>0){
                            address2.setText(String.valueOf(address22.substring(0, address22.length())));
                        }if(cityy.length()>0){
                            city.setText(cityy);
                        }if(statee.length()>0){
                            state.setText(statee);
                        }if(pincodee.length()>0){
                            pincode.setText(pincodee);
                        }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the saved email and keeps the status code, reason phrase and body in instance fields.
     * doInBackground writes them and onPostExecute reads them on the main thread.
     */
    private class ProfileDetailsTask extends
            AsyncTask<String, Void, Void> {
        private String responseBody,text;
        private int code;
        private ProgressDialog pd;
        /**
         * A copy of the email taken at construction time, so later changes to the fragment field
         * do not affect a task that is already running.
         */
        private String emailValue;

        ProfileDetailsTask(String emailValue){
            this.emailValue=emailValue;
        }

        /**
         * The dialog is indeterminate and not cancelable, so the user waits until onPostExecute
         * dismisses it.
         */
        protected void onPreExecute() {
            pd = ProgressDialog.show(
                    getActivity(),
                    null,
                    getResources()
                            .getString(R.string.please_wait),
                    true, false);
        }

        @Override
        protected Void doInBackground(String... arg0) {


            // A new client is created for each request, and its connection manager is shut down in
            // the finally block below.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(arg0[0]);
            httppost.addHeader("Content-Type",
                    "application/x-www-form-urlencoded; charset=utf-8");
            try {

                try {
                    String s = "email="+encodeParam(emailValue);
                    StringEntity se = new StringEntity(s
                            + "&EOF=NULL", HTTP.UTF_8);
                    httppost.setEntity(se);
                    HttpResponse response1 = httpclient.execute(httppost);

                    Log.v("Post Status", "Code1: "
                            + response1.getStatusLine().getStatusCode());
                    Log.v("Post Status", "Text1: "
                            + response1.getStatusLine().getReasonPhrase());
                    // These are set only once execute returns a response. If the request throws,
                    // code stays 0 and text stays null, which onPostExecute treats as failure.
                    code = response1.getStatusLine().getStatusCode();
                    text = response1.getStatusLine().getReasonPhrase();

                    try {

                        // Any error while reading the body shuts the client down and leaves
                        // responseBody null. The finally block then shuts it down again.
                        HttpEntity entity = response1.getEntity();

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
                }

            } catch (IOException e) {

            } finally {
                // This runs after both success and failure. Request exceptions themselves are
                // swallowed, so failures show up only through the unset code.
                httpclient.getConnectionManager().shutdown();
            }
            return null;

        }

        /**
         * Dismisses the dialog and acts only if the status is 200 and the reason phrase is "OK" in
         * any case. Every exception here, including one from a missing activity, is caught and
         * ignored.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {

                if (pd.isShowing() && pd != null) {
                    pd.dismiss();
                }
                // code is checked first, so a failed request with code 0 never calls
                // equalsIgnoreCase on a null text.
                if (code == 200 && text.equalsIgnoreCase("OK")) {
                    if (responseBody != null) {
                        Log.v(TAG, " response: "+responseBody);
                        // A 200 reply with no entity leaves responseBody null, so nothing is
                        // filled and no toast is shown.
                        setJson(responseBody);
                    }

                } else {
                    Toast.makeText(getActivity(), R.string.tryAgain, Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {

            }
        }

    }

    /**
     * Starts the update task only when a network is connected. Otherwise it shows a toast and
     * skips navigation, but the name has already been saved to preferences by the caller.
     */
    private void updateProfile(String fname,String lastname,String femail,String fphone,String faddress1,String faddress2,String fcity,String fstate,String fpincode,String fpartner_code){
        if (isConnectingToInternet()) {
            ProfileUpdateTask profileUpdateTask = new ProfileUpdateTask(fname,lastname,femail,fphone,faddress1,faddress2,fcity,fstate,fpincode,fpartner_code);
            profileUpdateTask
                    .execute("https://ministry.example/appMobile/index.php/update_1/profile_update");
        } else {
            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Has the same request and response handling as ProfileDetailsTask. It sends the ten profile
     * fields and navigates on success instead of filling the form.
     */
    private class ProfileUpdateTask extends
            AsyncTask<String, Void, Void> {
        private String responseBody,text;
        private int code;
        private ProgressDialog pd;
        private String emailValue;

        /**
         * Every value defaults to "", and the constructor then overwrites all of them with the
         * values passed in from the click handler.
         */
        String fname="";
        String lastname="";
        String email1="";
        String phone1="";
        String address11="";
        String address22="";
        String city1="";
        String state1="";
        String pincode1="";
        String partner_code1="";
        ProfileUpdateTask(String fname,String lastname,String email1,String phone1,String address11,String address22,String city1,String state1,String pincode1,String partner_code1){
            this.fname=fname;
            this.lastname=lastname;
            this.email1=email1;
            this.phone1=phone1;
            this.address11=address11;
            this.address22=address22;
            this.city1=city1;
            this.state1=state1;
            this.pincode1=pincode1;
            this.partner_code1=partner_code1;
        }

        protected void onPreExecute() {
            pd = ProgressDialog.show(
                    getActivity(),
                    null,
                    getResources()
                            .getString(R.string.please_wait),
                    true, false);
        }

        @Override
        protected Void doInBackground(String... arg0) {


            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(arg0[0]);
            httppost.addHeader("Content-Type",
                    "application/x-www-form-urlencoded; charset=utf-8");
            try {

                try {
                    // Each value is encoded separately and the pairs are joined with "&". For
                    // example, it produces "firstname=Ann&lastname=Lee&...&partner_code=", and an
                    // empty partner code gives an empty value that is still sent.
                    String s = "firstname="+encodeParam(fname)+"&lastname="+encodeParam(lastname)+"&email="+encodeParam(email1)+"&phone="+encodeParam(phone1)+"&address_line1="+encodeParam(address11)+"&address_line2="+encodeParam(address22)+"&city="+encodeParam(city1)+"&state="+encodeParam(state1)+"&pincode="+encodeParam(pincode1)+"&partner_code="+encodeParam(partner_code1);
                    StringEntity se = new StringEntity(s
                            + "&EOF=NULL", HTTP.UTF_8);
                    httppost.setEntity(se);
                    HttpResponse response1 = httpclient.execute(httppost);

                    Log.v("Post Status", "Code1: "
                            + response1.getStatusLine().getStatusCode());
                    Log.v("Post Status", "Text1: "
                            + response1.getStatusLine().getReasonPhrase());
                    code = response1.getStatusLine().getStatusCode();
                    text = response1.getStatusLine().getReasonPhrase();

                    try {

                        HttpEntity entity = response1.getEntity();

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
                }

            } catch (IOException e) {

            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;

        }

        /**
         * Navigation happens only on a 200/"OK" reply with a body. Any other status shows the
         * retry toast, and the entered values stay in the form.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {

                if (pd.isShowing() && pd != null) {
                    pd.dismiss();
                }
                if (code == 200 && text.equalsIgnoreCase("OK")) {
                    if (responseBody != null) {
                        Log.v(TAG, " response: "+responseBody);
                        // By this point the click handler has finished and sname, saddress, scity,
                        // sstate, spincode and sphone hold the submitted values.
                        openSupportForm();
                    }

                } else {
                    Toast.makeText(getActivity(), R.string.tryAgain, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * The cast requires the host activity to be MainActivity. Any other host throws a
     * ClassCastException on every resume.
     */
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).SetTopNavigation();
        ((MainActivity) getActivity()).setSupportTop();

    }

    /**
     * Does nothing when support_title is null or when postion is outside 0 to 3.
     */
    private void openSupportForm(){
        if(support_title!=null){
            // The position picks the target form, with 0 for Young_New_Fragment, 1 for
            // Young_Existing_Fragment, 2 for OtherBlessingFragment and 3 for DonationNewFragment.
            switch (postion) {
                case 0:
                    Young_New_Fragment youngNewFragment = new Young_New_Fragment();
                    youngNewFragment.setTitle(title);
                    Bundle bundle = new Bundle();
                    bundle.putString("Title", support_title);
                    // The same full name is sent under both "FULL_NAME" and "name". All four cases
                    // use the same eight keys.
                    bundle.putString("FULL_NAME", sname);
                    bundle.putString("name", sname);
                    bundle.putString("address", saddress);
                    bundle.putString("city", scity);
                    bundle.putString("state", sstate);
                    bundle.putString("pincode", spincode);
                    bundle.putString("phone", sphone);
                    youngNewFragment.setArguments(bundle);
                    // The target replaces whatever is in main_fragment and is added to the back
                    // stack under its class name, so Back returns to this form with the cached
                    // view.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, youngNewFragment, youngNewFragment.getClass().getName()).addToBackStack(youngNewFragment.getClass().getName()).commit();
                    break;
                case 1:
                    Young_Existing_Fragment youngExistingFragment = new Young_Existing_Fragment();
                    youngExistingFragment.setTitle(title);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("Title", support_title);
                    bundle1.putString("FULL_NAME", sname);
                    bundle1.putString("name", sname);
                    bundle1.putString("address", saddress);
                    bundle1.putString("city", scity);
                    bundle1.putString("state", sstate);
                    bundle1.putString("pincode", spincode);
                    bundle1.putString("phone", sphone);
                    youngExistingFragment.setArguments(bundle1);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, youngExistingFragment, youngExistingFragment.getClass().getName()).addToBackStack(youngExistingFragment.getClass().getName()).commit();
                    break;
                // Unlike cases 0 and 1, this case and the next do not pass a title to the new
                // fragment.
                case 2:
                    OtherBlessingFragment otherBlessingFragment = new OtherBlessingFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("Title", support_title);
                    bundle2.putString("FULL_NAME", sname);
                    bundle2.putString("name", sname);
                    bundle2.putString("address", saddress);
                    bundle2.putString("city", scity);
                    bundle2.putString("state", sstate);
                    bundle2.putString("pincode", spincode);
                    bundle2.putString("phone", sphone);
                    otherBlessingFragment.setArguments(bundle2);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, otherBlessingFragment, otherBlessingFragment.getClass().getName()).addToBackStack(otherBlessingFragment.getClass().getName()).commit();
                    break;
                case 3:
                    DonationNewFragment donorFormFragment = new DonationNewFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("Title", support_title);
                    bundle3.putString("FULL_NAME", sname);
                    bundle3.putString("name", sname);
                    bundle3.putString("address", saddress);
                    bundle3.putString("city", scity);
                    bundle3.putString("state", sstate);
                    bundle3.putString("pincode", spincode);
                    bundle3.putString("phone", sphone);
                    donorFormFragment.setArguments(bundle3);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, donorFormFragment, donorFormFragment.getClass().getName()).addToBackStack(donorFormFragment.getClass().getName()).commit();
                    break;

            }
        }
    }

}
