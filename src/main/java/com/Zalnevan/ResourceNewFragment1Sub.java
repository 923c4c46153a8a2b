/*
 * Shows one resource category as a list: the category index comes from the fragment arguments and
 * the language code from shared preferences, and together they pick one endpoint from five
 * per-language tables of seven addresses each. For categories 0, 1, 4 and 5 the list is a fixed
 * set of seven localized speaker names, and tapping a name hands the chosen endpoint and row to
 * ResourceNewFragment1Sub3. For 2, 3 and 6 a background task downloads a JSON array and parses it
 * into ResourceThreeModel rows; a tap opens audio in ResourceAudioFragment or video in
 * YouTubeTesting. The language spinner re-selects the endpoint and downloads again, but only while
 * the flag field is true, which happens after a download returns a body. setUpUI creates the
 * views, the tables and url, so it must run before anything else touches them.
 */
package com.Zalnevan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Model.ResourceThreeModel;
import com.jc.english.MainActivity;
import com.jc.english.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Scanner;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceNewFragment1Sub extends Fragment implements AdapterView.OnItemSelectedListener {
    private static final String TAG = "ResourceNewTab1";
    private ListView listView;
    /**
     * Spinner entries in the order English, Hindi, Malayalam, Tamil, Telugu; the
     * spinner.setSelection indexes in setUpUI depend on this order.
     */
    ArrayList<String> languageList;
    private Spinner spinner;
    /**
     * Language code from preferences, "en" when the key is absent; any value other than "hi",
     * "ta", "ml" or "te" takes the default (English) branches of every switch on it.
     */
    private String languages;
    private ArrayList<String> resourceArrayList1;
    /**
     * Five endpoint tables, each with seven entries indexed directly by the category position, so
     * all five must keep the same length and order.
     */
    private ArrayList<String> EnglishLsit, HindiLsit, TamilLsit, TeluguLsit, MalayalamLsit;
    /**
     * Endpoint currently chosen for the category and language; it is the download address for 2, 3
     * and 6 and is passed as "link" to the speaker screen for 0, 1, 4 and 5.
     */
    private String url;
    /**
     * Gate for onItemSelected: cleared in onCreateView and when a download starts, and set only in
     * onPostExecute when the body is non-null.
     */
    private boolean flag;
    /**
     * Rows shown in the list; for categories 2, 3 and 6, row i corresponds to element i of
     * resourceThreeModels.
     */
    private ArrayList<String> titleList;
    /**
     * Category index from the arguments, fixed for the life of this fragment; every branch on
     * "position" in this class reads it.
     */
    private int position;
    /**
     * Items parsed from the last download, filled only for categories 2, 3 and 6 and read by the
     * list click handler by row index.
     */
    private ArrayList<ResourceThreeModel> resourceThreeModels;
    private String resourcejson;
    private TextView title, language;
    private SharedPreferences sharedPreferences;
    /**
     * Name of the private preferences file that holds the LANGUAGE key.
     */
    private static final String PREF_NAME = "JesusCallsUpdate";

    /**
     * Reads the language code and category before the view exists, because onCreateView and
     * setUpUI branch on both. With no arguments bundle, position keeps its default of 0 and takes
     * the same branch as the songs_audio title.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            languages = sharedPreferences.getString("LANGUAGE", "en");
            Bundle bundle = getArguments();
            if (bundle != null) {
                // getInt returns 0 when the key is missing, so an empty bundle also selects
                // category 0.
                position = bundle.getInt("position");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the view and, for the fixed-list categories, fills the list immediately. For 2, 3 and
     * 6 setUpUI has already started the download that will fill it, so nothing more happens here;
     * for example, position 2 skips the block below, the title stays hidden and the spinner stays
     * in place.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.resource_new_layout_fragment, container, false);
        setUpUI(parentView);
        // Runs after setUpUI, which may already have started a download whose onPreExecute cleared
        // the flag; keeping it false ensures the spinner is ignored until onPostExecute sets it.
        flag = false;

        // These categories show a fixed title instead of the language chooser, so the language
        // stays the one from preferences and the spinner cannot change it.
        if (position == 0 || position == 1 || position == 4 || position == 5) {
            LinearLayout lanlayout = (LinearLayout) parentView.findViewById(R.id.lanlayout);
            lanlayout.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            // Position 5 and positions 0, 1 and 4 produce the same seven names in the same order;
            // only the heading text differs.
            if (position == 5) {
                title.setText(getActivity().getResources().getString(R.string.dhinakarans_say));
                DhinakaransAdapter();
            } else if (position == 0) {
                title.setText(getActivity().getResources().getString(R.string.songs_audio));
                songsAdapter();
            } else if (position == 1) {
                title.setText(getActivity().getResources().getString(R.string.songs_video));
                songsAdapter();
            } else if (position == 4) {
                title.setText(getActivity().getResources().getString(R.string.from_the_archives));
                songsAdapter();
            }
        }
        return parentView;
    }

    /**
     * Fills the list with seven speaker names in the preference language; the default branch
     * covers "en" and any unrecognised code. Row order matters because the click handler passes
     * the row index as "positions" to the next screen along with the name, so reordering these
     * entries changes which index that screen receives.
     */
    private void DhinakaransAdapter() {
        switch (languages) {
            default:
                titleList = new ArrayList<>();
                titleList.add(getActivity().getResources().getString(R.string.dgs));
                titleList.add(getActivity().getResources().getString(R.string.paul));
                titleList.add(getActivity().getResources().getString(R.string.stella));
                titleList.add(getActivity().getResources().getString(R.string.evange));
                titleList.add(getActivity().getResources().getString(R.string.samuel));
                titleList.add(getActivity().getResources().getString(R.string.sharon));
                titleList.add(getActivity().getResources().getString(R.string.ramola));
                setAdap(titleList);
                break;

            case "hi":
                titleList = new ArrayList<>();
                titleList.add(getActivity().getResources().getString(R.string.hi_dgs));
                titleList.add(getActivity().getResources().getString(R.string.hi_paul));
                titleList.add(getActivity().getResources().getString(R.string.hi_stella));
                titleList.add(getActivity().getResources().getString(R.string.hi_evange));
                titleList.add(getActivity().getResources().getString(R.string.hi_samuel));
                titleList.add(getActivity().getResources().getString(R.string.hi_sharon));
                titleList.add(getActivity().getResources().getString(R.string.hi_ramola));
                setAdap(titleList);
                break;

            case "ta":
                titleList = new ArrayList<>();
                titleList.add(getActivity().getResources().getString(R.string.ta_dgs));
                titleList.add(getActivity().getResources().getString(R.string.ta_paul));
                titleList.add(getActivity().getResources().getString(R.string.ta_stella));
                titleList.add(getActivity().getResources().getString(R.string.ta_evange));
                titleList.add(getActivity().getResources().getString(R.string.ta_samuel));
                titleList.add(getActivity().getResources().getString(R.string.ta_sharon));
                titleList.add(getActivity().getResources().getString(R.string.ta_ramola));
                setAdap(titleList);
                break;
            case "ml":
                titleList = new ArrayList<>();
                titleList.add(getActivity().getResources().getString(R.string.ml_dgs));
                titleList.add(getActivity().getResources().getString(R.string.ml_paul));
                titleList.add(getActivity().getResources().getString(R.string.ml_stella));
                titleList.add(getActivity().getResources().getString(R.string.ml_evange));
                titleList.add(getActivity().getResources().getString(R.string.ml_samuel));
                titleList.add(getActivity().getResources().getString(R.string.ml_sharon));
                titleList.add(getActivity().getResources().getString(R.string.ml_ramola));
                setAdap(titleList);
                break;
            case "te":
                titleList = new ArrayList<>();
                titleList.add(getActivity().getResources().getString(R.string.te_dgs));
                titleList.add(getActivity().getResources().getString(R.string.te_paul));
                titleList.add(getActivity().getResources().getString(R.string.te_stella));
                titleList.add(getActivity().getResources().getString(R.string.te_evange));
                titleList.add(getActivity().getResources().getString(R.string.te_samuel));
                titleList.add(getActivity().getResources().getString(R.string.te_sharon));
                titleList.add(getActivity().getResources().getString(R.string.te_ramola));
                setAdap(titleList);
                break;
        }


    }

    /**
     * Produces the same seven localized names in the same order as DhinakaransAdapter and is used
     * for categories 0, 1 and 4.
     */
    private void songsAdapter() {
        switch (languages) {
            default:
                titleList = new ArrayList<>();
                titleList.add(getActivity().getResources().getString(R.string.dgs));
                titleList.add(getActivity().getResources().getString(R.string.paul));
                titleList.add(getActivity().getResources().getString(R.string.stella));
                titleList.add(getActivity().getResources().getString(R.string.evange));
                titleList.add(getActivity().getResources().getString(R.string.samuel));
                titleList.add(getActivity().getResources().getString(R.string.sharon));
                titleList.add(getActivity().getResources().getString(R.string.ramola));
                setAdap(titleList);
                break;

            case "hi":
                titleList = new ArrayList<>();
                titleList.add(getActivity().getResources().getString(R.string.hi_dgs));
                titleList.add(getActivity().getResources().getString(R.string.hi_paul));
                titleList.add(getActivity().getResources().getString(R.string.hi_stella));
                titleList.add(getActivity().getResources().getString(R.string.hi_evange));
                titleList.add(getActivity().getResources().getString(R.string.hi_samuel));
                titleList.add(getActivity().getResources().getString(R.string.hi_sharon));
                titleList.add(getActivity().getResources().getString(R.string.hi_ramola));
                setAdap(titleList);
                break;

            case "ta":
                titleList = new ArrayList<>();
                titleList.add(getActivity().getResources().getString(R.string.ta_dgs));
                titleList.add(getActivity().getResources().getString(R.string.ta_paul));
                titleList.add(getActivity().getResources().getString(R.string.ta_stella));
                titleList.add(getActivity().getResources().getString(R.string.ta_evange));
                titleList.add(getActivity().getResources().getString(R.string.ta_samuel));
                titleList.add(getActivity().getResources().getString(R.string.ta_sharon));
                titleList.add(getActivity().getResources().getString(R.string.ta_ramola));
                setAdap(titleList);
                break;
            case "ml":
                titleList = new ArrayList<>();
                titleList.add(getActivity().getResources().getString(R.string.ml_dgs));
                titleList.add(getActivity().getResources().getString(R.string.ml_paul));
                titleList.add(getActivity().getResources().getString(R.string.ml_stella));
                titleList.add(getActivity().getResources().getString(R.string.ml_evange));
                titleList.add(getActivity().getResources().getString(R.string.ml_samuel));
                titleList.add(getActivity().getResources().getString(R.string.ml_sharon));
                titleList.add(getActivity().getResources().getString(R.string.ml_ramola));
                setAdap(titleList);
                break;
            case "te":
                titleList = new ArrayList<>();
                titleList.add(getActivity().getResources().getString(R.string.te_dgs));
                titleList.add(getActivity().getResources().getString(R.string.te_paul));
                titleList.add(getActivity().getResources().getString(R.string.te_stella));
                titleList.add(getActivity().getResources().getString(R.string.te_evange));
                titleList.add(getActivity().getResources().getString(R.string.te_samuel));
                titleList.add(getActivity().getResources().getString(R.string.te_sharon));
                titleList.add(getActivity().getResources().getString(R.string.te_ramola));
                setAdap(titleList);
                break;
        }
    }

    /**
     * Downloads the current url when any network reports connected. Otherwise it hides the
     * spinner, the list and the language label and shows a toast. Only a later onPostExecute makes
     * those views visible again.
     */
    private void fetchJSON() {
        if (isConnectingToInternet()) {
            System.out.println("Link Url: " + url);
            ResourcesTask resourcesTask = new ResourcesTask();
            // execute runs onPreExecute on the calling thread before returning, so the progress
            // dialog is already showing and the flag is cleared by the time fetchJSON returns.
            resourcesTask.execute(url);
        } else {
            spinner.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            language.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps the spinner text to an endpoint table and reloads. Nothing happens while flag is false,
     * which covers the programmatic selection made in setUpUI and any change during a running
     * download. Example: after a Tamil list at position 3 has loaded, choosing the Hindi entry
     * sets url to HindiLsit.get(3) and fetches again.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int positions, long id) {
        String selectLang = parent.getItemAtPosition(positions).toString();
        if (flag) {
            // The case labels are compared with the displayed text, so they must equal the string
            // resources placed in languageList; text that matches no label leaves url unchanged
            // and starts nothing.
            switch (selectLang) {
                case "English":
                    // For categories 0, 1, 4 and 5 only url changes and the visible list is not
                    // rebuilt; for 2, 3 and 6 a new download follows and its onPostExecute
                    // replaces the list.
                    switch (position) {
                        case 0:
                        case 1:
                        case 4:
                        case 5:
                            url = EnglishLsit.get(position);
                            break;
                        case 2:
                        case 3:
                        case 6:
                            url = EnglishLsit.get(position);
                            fetchJSON();
                            break;
                    }

                    break;
                case "हिन्दी":
                    switch (position) {
                        case 0:
                        case 1:
                        case 4:
                        case 5:
                            url = HindiLsit.get(position);
                            break;
                        case 2:
                        case 3:
                        case 6:
                            url = HindiLsit.get(position);
                            fetchJSON();
                            break;
                    }
                    break;
                case "தமிழ்":
                    switch (position) {
                        case 0:
                        case 1:
                        case 4:
                        case 5:
                            url = TamilLsit.get(position);
                            break;
                        case 2:
                        case 3:
                        case 6:
                            url = TamilLsit.get(position);
                            fetchJSON();
                            break;
                    }
                    break;
                case "മലയാളം":
                    switch (position) {
                        case 0:
                        case 1:
                        case 4:
                        case 5:
                            url = MalayalamLsit.get(position);
                            break;
                        case 2:
                        case 3:
                        case 6:
                            url = MalayalamLsit.get(position);
                            fetchJSON();
                            break;
                    }
                    break;
                case "తెలుగు":
                    switch (position) {
                        case 0:
                        case 1:
                        case 4:
                        case 5:
                            url = TeluguLsit.get(position);
                            break;
                        case 2:
                        case 3:
                        case 6:
                            url = TeluguLsit.get(position);
                            fetchJSON();
                            break;
                    }
                    break;
            }

        }

    }

    /**
     * No selection leaves the current url and list as they are.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows titles and installs a click handler that reads position, url, languages and
     * resourceThreeModels from the fragment at tap time, not when the handler is installed. For
     * categories 2, 3 and 6 each tapped row index must exist in resourceThreeModels, which holds
     * when titles is the list built alongside it in onPostExecute.
     */
    private void setAdap(final ArrayList<String> titles) {


            final ResourceAdapter resourceAdapter = new ResourceAdapter(getActivity(), 0, titles);
            listView.setAdapter(resourceAdapter);
            resourceAdapter.notifyDataSetChanged();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                    // Connectivity is checked on every tap. When offline, the list is hidden and
                    // only a later download's onPostExecute shows it again.
                    if (isConnectingToInternet()) {
                        switch (position) {
                            case 0:
                            case 1:
                            case 4:
                            case 5:
                                // replace swaps this fragment out of the container, and the
                                // back-stack entry lets Back return to it.
                                ResourceNewFragment1Sub3 speakerFragment = new ResourceNewFragment1Sub3();
                                Bundle bundle = new Bundle();
                                // Passes the endpoint chosen for this category and language; for
                                // example, position 0 with "hi" passes HindiLsit.get(0), together
                                // with the tapped name and its row index.
                                bundle.putString("link", url);
                                bundle.putString("Speaker", titles.get(positions));
                                bundle.putInt("position", position);
                                bundle.putInt("positions", positions);
                                bundle.putString("languages", languages);
                                speakerFragment.setArguments(bundle);
                                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                ft.replace(R.id.main_fragment, speakerFragment, speakerFragment.getClass().getName().toString());
                                ft.addToBackStack(speakerFragment.getClass().getName().toString()).commit();
                                break;
                            case 2:
                            case 3:
                            case 6:
                                // Matches when the type equals "Audio" ignoring case, or contains
                                // "Audio" with that exact case. So "audio" and "Audio Song" match,
                                // but "audio song" does not. Video is tested only when this test
                                // fails, and a type matching neither does nothing.
                                if (resourceThreeModels.get(positions).getType().equalsIgnoreCase("Audio") || resourceThreeModels.get(positions).getType().contains("Audio")) {
                                    // Taps on audio items whose link is null or four characters or
                                    // fewer are ignored.
                                    if (resourceThreeModels.get(positions).getLink() != null && resourceThreeModels.get(positions).getLink().length() > 4) {
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("link", resourceThreeModels.get(positions).getLink());
                                        bundle1.putString("description", resourceThreeModels.get(positions).getDescription());
                                        bundle1.putString("title", resourceThreeModels.get(positions).getTitle());

                                        Fragment resourceAudioFragment = new ResourceAudioFragment();
                                        resourceAudioFragment.setArguments(bundle1);
                                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        // add, not replace: the audio fragment is placed over this
                                        // one, which stays in the container, and Back pops it.
                                        fragmentTransaction.add(R.id.main_fragment, resourceAudioFragment, resourceAudioFragment.getClass().getName());
                                        fragmentTransaction.addToBackStack(resourceAudioFragment.getClass().getName()).commit();
                                    }
                                } else if (resourceThreeModels.get(positions).getType().equalsIgnoreCase("Video") || resourceThreeModels.get(positions).getType().contains("Video")) {
                                    // Video opens a separate activity, with the fields nested in a
                                    // Bundle under the single extra "Details" rather than as
                                    // top-level extras; the link length is not checked on this
                                    // path.
                                    Intent intent = new Intent(getActivity(), YouTubeTesting.class);
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putString("link", resourceThreeModels.get(positions).getLink());
                                    bundle1.putString("description", resourceThreeModels.get(positions).getDescription());
                                    bundle1.putString("title", resourceThreeModels.get(positions).getTitle());
                                    intent.putExtra("Details", bundle1);
                                    getActivity().startActivity(intent);
                                }
                                break;
                        }
                    } else {
                        listView.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_LONG).show();
                    }


                }
            });
    }

    // Reads the whole response stream (JSON) into a string
    private static String convertStreamToString(InputStream is) {
        @SuppressWarnings("resource")
        Scanner s = new Scanner(is).useDelimiter("\\A");
        // The \A delimiter matches only the start of input, so the whole stream is one token
        // decoded with the platform default charset. An empty stream has no token and yields "",
        // which is non-null: onPostExecute then sets flag and the JSON parse fails, leaving an
        // empty list.
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Downloads one endpoint off the main thread and, for categories 2, 3 and 6, rebuilds the
     * list. onPreExecute and onPostExecute run on the main thread and frame the load with a
     * progress dialog and hidden controls.
     */
    private class ResourcesTask extends AsyncTask<String, Void, String> {
        private ProgressDialog pd;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate and not cancelable, so it stays up until onPostExecute
            // dismisses it.
            pd = ProgressDialog.show(getActivity(), null, "please wait...", true, false);
            spinner.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            language.setVisibility(View.GONE);
            // Clearing the flag means spinner changes made during the load do not start a second
            // download.
            flag = false;
        }

        @Override
        protected String doInBackground(String... strings) {
            // If several URLs are given, each is fetched in turn and only the last result is
            // returned; fetchJSON passes exactly one.
            String output = null;
            for (String url : strings) {
                output = getOutputFromUrl(url);
            }
            return output;
        }

        /**
         * Performs a plain GET and returns the whole body as text whatever the HTTP status, so an
         * error page comes back as a body. It returns null when the response has no entity or when
         * a protocol or I/O exception is thrown.
         */
        private String getOutputFromUrl(String url) {
            String output = null;
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
                    InputStream instream = entity.getContent();
                    output = convertStreamToString(instream);
                }
                // The body has already been read fully into the string, so shutting down the
                // client's connections here does not affect the result.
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
            // A detached fragment has no activity, so the method returns before touching views,
            // the dialog or toasts.
            if (getActivity() == null) {
                return;
            }
            System.out.println("Response values " + s);
            pd.dismiss();
            listView.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.VISIBLE);
            language.setVisibility(View.VISIBLE);

            // A non-null result includes the empty string and any non-JSON body; both set the flag
            // and re-enable the spinner.
            if (s != null) {
                flag = true;
                switch (position) {
                    case 0:
                    case 1:
                    case 4:
                    case 5:
                        // Fixed-list categories already have their list and use nothing from the
                        // body.
                        break;
                    case 2:
                    case 3:
                    case 6:
                        // Fresh lists are created for each result, so items from an earlier
                        // language do not remain; both are appended in the same loop, keeping
                        // index i aligned.
                        resourceThreeModels = new ArrayList<>();
                        titleList = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(s);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString throws JSONException when a key is missing, which ends
                                // the loop at that element and keeps the earlier ones. If the
                                // third object lacks "link", for example, the list shows only the
                                // first two.
                                String title = jsonObject.getString("title");
                                String id = jsonObject.getString("id");
                                String description = jsonObject.getString("description");
                                String type = jsonObject.getString("type");
                                String link = jsonObject.getString("link");
                                resourceThreeModels.add(new ResourceThreeModel(id, title, description, type, link));
                                titleList.add(title);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse failure, so a malformed body leaves an empty or
                        // partial list.
                        setAdap(titleList);
                        break;
                }

            } else {
                // A null result comes from a missing entity or a failed request; the views are
                // shown again, but flag stays false, so onItemSelected ignores later spinner
                // changes.
                Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Renders each title with a custom row layout. The resource id given to the superclass is 0
     * because getView inflates its own layout, and rows are read from the same list reference
     * passed in.
     */
    private class ResourceAdapter extends ArrayAdapter<String> {
        private ArrayList<String> resourceArrayList;


        ResourceAdapter(Context context, int resource, ArrayList<String> resourceArrayList) {
            super(context, resource, resourceArrayList);
            this.resourceArrayList = resourceArrayList;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            Holder holder;

            // Inflates the row and looks up its TextView only when no recycled view is available;
            // the lookup is cached in the view's tag for reuse.
            if (v == null) {
                holder = new Holder();
                LayoutInflater ta = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = ta.inflate(R.layout.resource_new_layout_list_fragment, null);

                //Defining holder elements
                holder.textView = (TextView) v.findViewById(R.id.textView);
                v.setTag(holder);
            } else {
                holder = (Holder) v.getTag();
            }
            holder.textView.setText(resourceArrayList.get(position));
            return v;
        }

        private class Holder {
            TextView textView;
            LinearLayout layout;
        }
    }


    /**
     * Casts the host to MainActivity, so this fragment works only inside that activity. The top
     * bar is refreshed each time the fragment resumes, including on return from the back stack.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setResourceTop();
        ((MainActivity) getActivity()).SetTopNavigation();
    }

    /**
     * Returns true when any network listed by ConnectivityManager is in the CONNECTED state, and
     * false when the service or its list is unavailable. It does not test whether the endpoint
     * itself is reachable.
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
     * Creates the views, the spinner and the five endpoint tables, then picks url from the
     * language and position and, for categories 2, 3 and 6, starts the download. It depends on
     * onCreate having already set languages and position.
     */
    private void setUpUI(View view) {
        // This order fixes the spinner indexes used below: 0 English, 1 Hindi, 2 Malayalam, 3
        // Tamil, 4 Telugu.
        languageList = new ArrayList<>();
        languageList.add(getResources().getString(R.string.English));
        languageList.add(getResources().getString(R.string.Hindi));
        languageList.add(getResources().getString(R.string.malayalam));
        languageList.add(getResources().getString(R.string.tamil));
        languageList.add(getResources().getString(R.string.Telugu));

        listView = (ListView) view.findViewById(R.id.listView);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, languageList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(this);
        title = (TextView) view.findViewById(R.id.textView);
        language = (TextView) view.findViewById(R.id.language);
        // The heading is hidden by default; onCreateView shows it only for the fixed-list
        // categories.
        title.setVisibility(View.GONE);


        // Entry i of every table serves category i, so adding a category means adding one entry at
        // the same index in all five tables.
        EnglishLsit = new ArrayList<>();
        HindiLsit = new ArrayList<>();
        TamilLsit = new ArrayList<>();
        TeluguLsit = new ArrayList<>();
        MalayalamLsit = new ArrayList<>();

        HindiLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_hindi_audio_songs_for_speaker");
        HindiLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_hindi_songs_for_speaker");
        HindiLsit.add("http://media-app.example/mobileapi/index.php/Tables/details/jc_hindi_minute_with_pastor");
        HindiLsit.add("http://media-app.example/mobileapi/index.php/Tables/details/jc_hindi_prophecies");
        HindiLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_hindi_archives_for_speaker");
        HindiLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_hindi_founders_say_for_speaker");
        HindiLsit.add("http://media-app.example/mobileapi/index.php/Tables/details/jc_hindi_testimonies");


        MalayalamLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_mal_audio_songs_for_speaker");
        MalayalamLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_mal_songs_for_speaker");
        MalayalamLsit.add("http://media-app.example/mobileapi/index.php/Tables/details/jc_mal_minute_with_pastor");
        MalayalamLsit.add("http://media-app.example/mobileapi/index.php/Tables/details/jc_mal_prophecies");
        MalayalamLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_mal_archives_for_speaker");
        MalayalamLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_mal_founders_say_for_speaker");
        MalayalamLsit.add("http://media-app.example/mobileapi/index.php/Tables/details/jc_mal_testimonies");


        TamilLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_tamil_audio_songs_for_speaker");
        TamilLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_tamil_songs_for_speaker");
        TamilLsit.add("http://media-app.example/mobileapi/index.php/Tables/details/jc_tamil_minute_with_pastor");
        TamilLsit.add("http://media-app.example/mobileapi/index.php/Tables/details/jc_tamil_prophecies");
        TamilLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_tamil_archives_for_speaker");
        TamilLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_tamil_founders_say_for_speaker");
        TamilLsit.add("http://media-app.example/mobileapi/index.php/Tables/details/jc_tamil_testimonies");


        TeluguLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_telugu_audio_songs_for_speaker");
        TeluguLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_telugu_songs_for_speaker");
        TeluguLsit.add("http://media-app.example/mobileapi/index.php/Tables/details/jc_telugu_minute_with_pastor");
        TeluguLsit.add("http://media-app.example/mobileapi/index.php/Tables/details/jc_telugu_prophecies");
        TeluguLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_telugu_archives_for_speaker");
        TeluguLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_telugu_founders_say_for_speaker");
        TeluguLsit.add("http://media-app.example/mobileapi/index.php/Tables/details/jc_telugu_testimonies");


        EnglishLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_eng_audio_songs_for_speaker");
        EnglishLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_eng_songs_for_speaker");
        EnglishLsit.add("http://media-app.example/mobileapi/index.php/Tables/details/jc_eng_minute_with_pastor");
        EnglishLsit.add("http://media-app.example/mobileapi/index.php/Tables/details/jc_eng_prophecies");
        EnglishLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_eng_archives_for_speaker");
        EnglishLsit.add("http://media-app.example/mobileapi/index.php/update_1/get_eng_founders_say_for_speaker");
        EnglishLsit.add("http://media-app.example/mobileapi/index.php/Tables/details/jc_eng_testimonies");

        // Worked case: "ta" with position 3 selects spinner index 3, sets url to TamilLsit.get(3)
        // and starts a download. A position of 7 or more matches no inner case and leaves url
        // null.
        switch (languages) {
            default:
                // The default branch covers "en" and any unrecognised code, selecting the English
                // entry.
                spinner.setSelection(0);
                switch (position) {
                    case 0:
                    case 1:
                    case 4:
                    case 5:
                        url = EnglishLsit.get(position);
                        break;
                    case 2:
                    case 3:
                    case 6:
                        url = EnglishLsit.get(position);
                        // The download starts before onCreateView returns, and onPreExecute keeps
                        // the list and spinner hidden until the result arrives.
                        fetchJSON();
                        break;
                }

                break;
            case "hi":
                spinner.setSelection(1);
                switch (position) {
                    case 0:
                    case 1:
                    case 4:
                    case 5:
                        url = HindiLsit.get(position);
                        break;
                    case 2:
                    case 3:
                    case 6:
                        url = HindiLsit.get(position);
                        fetchJSON();
                        break;
                }

                break;
            case "ta":
                // Tamil is index 3 and Malayalam index 2 because they follow the order of
                // languageList, not the order of this switch.
                spinner.setSelection(3);

                switch (position) {
                    case 0:
                    case 1:
                    case 4:
                    case 5:
                        url = TamilLsit.get(position);
                        break;
                    case 2:
                    case 3:
                    case 6:
                        url = TamilLsit.get(position);
                        fetchJSON();
                        break;
                }
                break;
            case "ml":
                spinner.setSelection(2);

                switch (position) {
                    case 0:
                    case 1:
                    case 4:
                    case 5:
                        url = MalayalamLsit.get(position);
                        break;
                    case 2:
                    case 3:
                    case 6:
                        url = MalayalamLsit.get(position);
                        fetchJSON();
                        break;
                }
                break;
            case "te":
                spinner.setSelection(4);

                switch (position) {
                    case 0:
                    case 1:
                    case 4:
                    case 5:
                        url = TeluguLsit.get(position);
                        break;
                    case 2:
                    case 3:
                    case 6:
                        url = TeluguLsit.get(position);
                        fetchJSON();
                        break;

                }

                break;
        }
    }

}
