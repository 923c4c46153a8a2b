/*
 * Loads the profile of the e-mail saved in preferences and fills the form's ten read-only fields
 * with it. onCreateView hides the update button and starts ProfileTask, which shows a blocking
 * dialog, posts the e-mail, and on return reads the first object of the JSON array into the
 * TextViews. FIELDS and KEYS are paired by index, so the view at FIELDS[i] gets the value of
 * KEYS[i].
 */
package com.Zalnevan;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jc.english.MainActivity;
import com.jc.english.R;
import com.jc.english.ServerCalls;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user's profile, as the server's profile_details call returns it for the saved
 * e-mail, shown in the user_profile form.
 */
public class UserProfile extends Fragment {

    private static final String PREF_NAME = "JesusCallsUpdate";
    /**
     * Must keep the same length and order as KEYS, since onPostExecute walks both arrays with one
     * index.
     */
    private static final int[] FIELDS = {R.id.name, R.id.lname, R.id.email, R.id.phone, R.id.partner_code,
            R.id.address1, R.id.address2, R.id.city, R.id.state, R.id.pincode};
    private static final String[] KEYS = {"firstname", "lastname", "email", "phone", "partner_code",
            "address_line1", "address_line2", "city", "state", "pincode"};
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.user_profile, container, false);
        view.findViewById(R.id.update).setVisibility(View.GONE);
        // With no saved e-mail an empty address is posted.
        String email = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("email", "");
        new ProfileTask().execute("http://ministry.example/appMobile/index.php/update_1/profile_details", email);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).SetTopNavigation();
    }

    private class ProfileTask extends AsyncTask<String, Void, String> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancellable, so the screen stays blocked until onPostExecute
            // dismisses it.
            pd = ProgressDialog.show(getActivity(), null, getString(R.string.please_wait), true, false);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                return ServerCalls.post(strings[0], "email=" + URLEncoder.encode(strings[1], "UTF-8"));
            } catch (Exception e) {
                // Any failure gives a null body, which ends in the toast of onPostExecute.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            try {
                // Only the first object of the array is read; an empty array throws here and also
                // ends in the toast.
                JSONObject user = new JSONArray(s).getJSONObject(0);
                // optString gives an empty string for a missing key, so an absent field is blanked
                // instead of failing the whole form.
                for (int i = 0; i < FIELDS.length; i++) {
                    ((TextView) view.findViewById(FIELDS[i])).setText(user.optString(KEYS[i]));
                }
            } catch (Exception e) {
                // Shown for every failure, not only network ones: a malformed answer or an empty
                // array also ends here.
                Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
            }
        }
    }
}
