/*
 * Collects feedback text and refuses it when it is blank after trimming. Otherwise it posts the
 * text as a form-encoded body, together with the name and e-mail saved in the shared preferences.
 * A progress dialog covers the request. Only a reply of exactly the string true counts as success,
 * after which the screen pops itself off the back stack. Any other reply, including a failed
 * request, ends in the connection toast and keeps the text for another try.
 */
package com.Zalnevan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.jc.english.MainActivity;
import com.jc.english.R;
import com.jc.english.ServerCalls;

import java.net.URLEncoder;

/**
 * A feedback form: the text, with the saved name and e-mail, is posted to the server's feedback
 * call, which stores it.
 */
public class FeedbackFragment extends Fragment {

    /**
     * The same preferences file that LanguageSelection and SupportForm open.
     */
    private static final String PREF_NAME = "JesusCallsUpdate";
    private EditText feedback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_feedback, container, false);
        feedback = (EditText) view.findViewById(R.id.feedback_text);
        view.findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty, so a message of spaces is refused before
                // any request starts.
                if (TextUtils.isEmpty(feedback.getText().toString().trim())) {
                    Toast.makeText(getActivity(), R.string.feedback_empty, Toast.LENGTH_LONG).show();
                } else {
                    // The trimmed text is what gets sent.
                    new FeedbackTask().execute(feedback.getText().toString().trim());
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).SetTopNavigation();
    }

    private class FeedbackTask extends AsyncTask<String, Void, String> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(getActivity(), null, getString(R.string.please_wait), true, false);
        }

        @Override
        protected String doInBackground(String... strings) {
            // A missing username or email is sent as an empty value, giving for example
            // name=&email=.
            SharedPreferences pref = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            try {
                // Each value is URL-encoded as UTF-8, so an & or = inside the feedback cannot
                // split the form body; for example, a&b is sent as a%26b.
                return ServerCalls.post("http://ministry.example/appMobile/index.php/update_1/feedback",
                        "name=" + URLEncoder.encode(pref.getString("username", ""), "UTF-8")
                                + "&email=" + URLEncoder.encode(pref.getString("email", ""), "UTF-8")
                                + "&feedback=" + URLEncoder.encode(strings[0], "UTF-8"));
            } catch (Exception e) {
                // An encoding or network exception gives null, which onPostExecute treats like any
                // reply other than true.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // Comparing from the literal keeps a null reply from throwing.
            if ("true".equals(s)) {
                Toast.makeText(getActivity(), R.string.feedback_thanks, Toast.LENGTH_LONG).show();
                // Returns to the screen that opened the form, but only after the server has
                // accepted the feedback.
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
            }
        }
    }
}
