/*
 * Lets the user confirm a phone number with a one-time code. Phone, email and name arrive in a
 * "Details" bundle. The code comes either from the register button or from an incoming SMS, read
 * by a receiver that is registered only between onResume and onPause. Both paths go through
 * fetchFromServer, which checks connectivity and runs MyLoginAsync to POST phone and code. A 200
 * "OK" reply with body "true" records the login and opens MainActivity in a fresh task, while a
 * "false" body or a failed request shows a try-again message.
 */
package com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jc.english.MainActivity;
import com.jc.english.R;
import com.jc.english.SessionManage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Scanner;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class OtpActivity extends Activity implements View.OnClickListener {

    private TextView  phone_number;

    private EditText enterOTP;
    private Button register_btn;
    private String email,name,phone;

    private SessionManage session;




    /**
     * A new instance is created on each resume and unregistered on pause, so every
     * registerReceiver call has a matching unregisterReceiver.
     */
    private IncomingSms incomingSms;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_layout);
        initUI();
        hideKeyboard();

    }

    @Override
    protected void onResume() {
        super.onResume();
        incomingSms = new IncomingSms();
        registerReceiver(incomingSms, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    @Override
    protected void onPause() {
        // Unregistering here means SMS messages that arrive while the screen is paused are not
        // read.
        unregisterReceiver(incomingSms);
        super.onPause();
    }



    /**
     * Any touch anywhere hides the keyboard while some view has focus, and the event then
     * continues to normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        //Just to close the software keyboard
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void hideKeyboard() {

        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initUI(){

        phone_number=(TextView)findViewById(R.id.phoneNumber);

        enterOTP=(EditText)findViewById(R.id.enterOTP);

        register_btn =(Button)findViewById(R.id.register_btn);
        register_btn.setOnClickListener(this);


        // Without this bundle, phone, email and name stay null, and the register button then does
        // nothing.
        Bundle b = getIntent().getBundleExtra("Details");

        session=new SessionManage(getApplicationContext());

        if(b!=null)
        {
            phone=b.getString("Phone");
            phone_number.setText("Wait OTP will send to Mobile Number\n                "+phone);
            email=b.getString("Email");
            name=b.getString("Name");
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.register_btn:
                // An empty field shows a toast. A filled field with a null phone is silently
                // ignored.
                if(!TextUtils.isEmpty(enterOTP.getText().toString())) {
                    if (phone != null) {
                        fetchFromServer(phone, enterOTP.getText().toString());
                    }
                }else
                {
                    Toast.makeText(this, " Enter OTP ", Toast.LENGTH_SHORT).show();
                }
        }
    }



    private void fetchFromServer(String phone,String otp) {

        if(isConnectingToInternet()){
            MyLoginAsync task = new MyLoginAsync(phone,otp);
            task.execute();

        }else{
            Toast.makeText(this, "Please Enable Internet", Toast.LENGTH_LONG).show();


        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service or the
     * network list is unavailable.
     */
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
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
    private static String convertStreamToString(java.io.InputStream is) {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token; an empty stream yields "".
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
    /**
     * Background results pass to onPostExecute through fields. AsyncTask makes writes from
     * doInBackground visible on the main thread.
     */
    private class MyLoginAsync extends AsyncTask<Void, Void, Void>{

        private ProgressDialog pd;
        private int code;
        private String text,phone,responseBody,otp;



        MyLoginAsync(String contact,String str) {

            this.phone = contact;
            this.otp=str;
            System.out.println("OTPActivity phone: "+contact);
        }

        @Override
        protected void onPreExecute() {

            // The dialog is indeterminate and not cancelable, so it blocks the screen until
            // onPostExecute dismisses it.
            pd = ProgressDialog.show(OtpActivity.this, null, OtpActivity.this.getResources().getString(R.string.please_wait), true, false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost("https://app.example/mobile/index.php/update_1/validate_otp");

            httppost.addHeader("Content-Type","application/x-www-form-urlencoded; charset=utf-8");

            try {

                // Values are URL-encoded, so that a + or & in them reaches the server as typed.
                String toSend = "phone="+URLEncoder.encode(phone,"UTF-8")+"&otp="+URLEncoder.encode(otp,"UTF-8");

                // The body is the encoded pair followed by a fixed EOF=NULL field, for example
                // phone=...&otp=1234&EOF=NULL.
                httppost.setEntity(new StringEntity(toSend+"&EOF=NULL","UTF-8"));


                // execute HTTP post request
                HttpResponse response = httpclient.execute(httppost);
                Log.v("Post Status", "Code1: " + response.getStatusLine().getStatusCode());
                Log.v("Post Status", "Text1: " + response.getStatusLine().getReasonPhrase());

                InputStream inputStream;

                // On a read failure the connection manager is shut down and responseBody stays
                // null.
                try {
                    code = response.getStatusLine().getStatusCode();
                    text = response.getStatusLine().getReasonPhrase();
                    HttpEntity httpEntity = response.getEntity();

                    if(httpEntity != null)
                    {
                        inputStream = httpEntity.getContent();
                        responseBody = convertStreamToString(inputStream);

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
                // Runs on every path, so each task's client is released whether or not the request
                // succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            // Results travel through the fields code, text and responseBody, not the return value.
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            // Any exception while dismissing is swallowed, so the result handling below still
            // runs.
            try {
                if(pd.isShowing() && pd != null)
                    pd.dismiss();
            } catch(Exception e) {
            }
            System.out.println("OTPActivity response: "+responseBody);

            // Both status 200 and reason phrase "OK" are required; any other reply, or a network
            // failure leaving these unset, asks to try again.
            if("OK".equalsIgnoreCase(text) && code == 200){

                // The comparison ignores case but not whitespace. A body such as "true\n" matches
                // neither branch and produces no message.
                if("false".equalsIgnoreCase(responseBody)){


                    Toast.makeText(getApplicationContext(), OtpActivity.this.getResources().getText(R.string.tryAgain).toString(), Toast.LENGTH_SHORT).show();
                }

                else if("true".equalsIgnoreCase(responseBody)){

                 // Requires email and name to be set from the bundle; they are null if the intent
                 // had no "Details".
                 session.createLogin(name.toString(),email.toString());
                    session.setKeyIsLoginFirst(true);
                    Toast.makeText(OtpActivity.this, "Login Successful", Toast.LENGTH_LONG).show();

                    Intent i = new Intent(OtpActivity.this, MainActivity.class);
                    // Clearing the task removes this screen from the back stack, so Back from
                    // MainActivity does not return here.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();

                }

            } else {
                Toast.makeText(getApplicationContext(), OtpActivity.this.getResources().getText(R.string.tryAgain).toString(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * When nothing has focus, getCurrentFocus() returns null; the resulting exception is caught
     * and only printed.
     */
    public static void hideSoftKeyboard(Activity activity) {

        try {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Takes the four characters starting two after the first colon. For "OTP is: 4821", the colon
     * is at index 6, so characters 8 to 11 give "4821". A message cut off before those four
     * characters throws, and onReceive's catch handles it. A colon earlier in the message shifts
     * the slice away from the code.
     */
    private String getVerificationCode(String message) {
        String code = null;

        if(message.contains("OTP is:"))
        {
            int index = message.indexOf(":");
            code = (String) message.subSequence(index+2,index+6);
            System.out.println("MainActivity x:  "+index+" y:"+code);

        }


        return code;
    }
    private class IncomingSms extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle bundle = intent.getExtras();
            try {
                if (bundle != null) {
                    // Each PDU is parsed on its own, so the code must fall within a single message
                    // part to be found.
                    final Object[] pdusObj = (Object[]) bundle.get("pdus");
                    for (int i = 0; i < pdusObj.length; i++) {
                        SmsMessage currentMessage = SmsMessage.createFromPdu((byte[])pdusObj[i]);
                        String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                        System.out.println(" phone Number "+phoneNumber);
                        String message = currentMessage.getDisplayMessageBody();
                        Log.i("SmsReceiver", " message: "+message);
                        String ans=getVerificationCode(message);
                        // A receiver registered without a handler runs on the main thread, so the
                        // EditText can be updated directly here.
                        if(ans!=null){
                            enterOTP.setText(ans);
                            hideSoftKeyboard(OtpActivity.this);
                            // Submits at once with the phone from the bundle, so no button press
                            // is needed after the SMS arrives.
                            fetchFromServer(phone,ans);
                        }

                    }
                }
            } catch (Exception e) {
                Log.e("SmsReceiver", "Exception smsReceiver" +e);
            }
        }
    }




}
