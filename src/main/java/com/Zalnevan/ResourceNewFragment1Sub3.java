/*
 * Shows a list of resource entries fetched from a remote endpoint for one kind of content, with a
 * spinner that switches the language of the listing. onCreate stores the fragment arguments.
 * setUpUI builds the spinner and five seven-entry URL lists, picks the starting URL from the
 * language code and position, then calls fetchJSON to start a ResourcesTask. The task picks a
 * speaker name for the selected language and speakerIndex and posts it to that URL; onPostExecute
 * hands the reply text to setJson, which refills resourceArrayList and rebuilds the list adapter.
 * The shared flag stops the spinner's first selection callback from starting a second request, and
 * later spinner changes fetch again with the same position. Tapping a row opens an audio fragment
 * or a video activity, depending on the entry's type.
 */
package com.Zalnevan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Model.ResourceCategory;
import com.jc.english.MainActivity;
import com.jc.english.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own spinner listener, so onItemSelected below receives every language
 * change, including the one the spinner reports by itself after its first layout.
 */
public class ResourceNewFragment1Sub3 extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Tag for the Log.v calls in setJson.
     */
    private static final String TAG = "ResourceNewTab3";

    /**
     * Replaced by a new list on each parse in setJson; the row click listener in setAdapter reads
     * entries from it by row index.
     */
    private ArrayList<ResourceCategory> resourceArrayList;

    /**
     * url is the endpoint the next ResourcesTask posts to, overwritten in setUpUI and
     * onItemSelected. languages is the language code from the arguments: "hi", "ml", "ta" or "te",
     * with anything else treated as English.
     */
    private String url, languages;

    private Spinner spinner;

    /**
     * position is the index into the seven-entry per-language URL lists. speakerIndex is the speaker
     * index from 0 to 6 used in getOutputFromUrl. They come from separate arguments and are not
     * interchangeable.
     */
    private int position, speakerIndex;

    /**
     * title is hidden in setUpUI; language is hidden while a request runs and shown again when it
     * ends.
     */
    private TextView title, language;

    /**
     * selectedLanguage holds the text of the spinner item last reported to onItemSelected and
     * stays null until the first report. speaker is the value sent in the request body.
     */
    private String selectedLanguage, speaker;

    /**
     * Each of the five language lists holds seven endpoints in the same order, so one position
     * picks the same kind of content in every language. They are filled in setUpUI and only read
     * afterwards.
     */
    private ArrayList<String> EnglishLsit;

    private ArrayList<String> HindiLsit;

    private ArrayList<String> TeluguLsit;

    private ArrayList<String> TamilLsit;

    private ArrayList<String> MalayalamLsit;

    /**
     * Guards onItemSelected: while false, a selection callback only sets it to true and fetches
     * nothing. onPreExecute clears it and setJson sets it, so the spinner's first callback, which
     * is reported after layout and after the first fetch has begun, finds it false and is
     * swallowed.
     */
    private boolean flag = false;

    private ListView listView;


    /**
     * The activity cast runs before super.onCreate, so the host must be a MainActivity or this
     * throws ClassCastException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((MainActivity) getActivity()).SetBackNavigation();
        super.onCreate(savedInstanceState);

        // Any exception while reading the arguments is printed and swallowed, leaving url,
        // languages and speaker null and both indexes at 0.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // The "link" argument is the URL used for any position that the switch in setUpUI
                // does not remap (2, 3 and 6). Speaker is only a default. getOutputFromUrl
                // replaces it when the selected language and speakerIndex match a case.
                url = getArguments().getString("link");
                languages = bundle.getString("languages");
                // onItemSelected looks up every position in the lists, so a value outside 0 to 6
                // makes a later spinner change throw IndexOutOfBoundsException.
                position = bundle.getInt("position");
                // The key is "positions", separate from the "position" key read just above.
                speakerIndex = bundle.getInt("positions");
                speaker = bundle.getString("Speaker");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view. setUpUI then starts the first fetch before the view is on screen.
        View parentView = inflater.inflate(R.layout.resource_new_layout_fragment, container, false);
        setUpUI(parentView);
        return parentView;
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    /**
     * Runs on every resume, so MainActivity's top bar setup is repeated each time this fragment
     * comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setResourceTop();
        ((MainActivity) getActivity()).SetTopNavigation();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Wires the views, fills the spinner and the URL lists, chooses the starting endpoint and
     * starts the first fetch. It must run after onCreate has read the arguments, since it reads
     * languages and position.
     */
    private void setUpUI(View view) {

        // The order of this list fixes the spinner indexes used below: 0 English, 1 Hindi, 2
        // Malayalam, 3 Tamil, 4 Telugu.
        ArrayList<String> languageList = new ArrayList<String>();

        languageList.add(getResources().getString(R.string.English));

        languageList.add(getResources().getString(R.string.Hindi));

        languageList.add(getResources().getString(R.string.malayalam));

        languageList.add(getResources().getString(R.string.tamil));

        languageList.add(getResources().getString(R.string.Telugu));

        listView = (ListView) view.findViewById(R.id.listView);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, languageList);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        title = (TextView) view.findViewById(R.id.textView);

        language = (TextView) view.findViewById(R.id.language);


        // The spinner is shown and the title hidden here; fetchJSON hides the spinner again when
        // there is no connection.
        spinner.setVisibility(View.VISIBLE);

        title.setVisibility(View.GONE);

        // The listener is set after the adapter, but the spinner still reports its initial
        // selection later, which the flag check in onItemSelected absorbs.
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        // All five lists are created anew on each setUpUI call, once per created view, so repeated
        // view creation never adds duplicate entries.
        EnglishLsit = new ArrayList<>();

        HindiLsit = new ArrayList<>();

        TamilLsit = new ArrayList<>();

        TeluguLsit = new ArrayList<>();

        MalayalamLsit = new ArrayList<>();


        // Every list uses the same index order: 0 audio songs, 1 songs, 2 minute with host, 3
        // prophecies, 4 archives, 5 founders say, 6 testimonies. The "for_speaker" endpoints sit
        // at 0, 1, 4 and 5.
        HindiLsit.add("http://media.example/mobileapi/index.php/update_1/get_hindi_audio_songs_for_speaker");

        HindiLsit.add("http://media.example/mobileapi/index.php/update_1/get_hindi_songs_for_speaker");

        HindiLsit.add("http://media.example/mobileapi/index.php/Tables/details/jc_hindi_minute_with_host");

        HindiLsit.add("http://media.example/mobileapi/index.php/Tables/details/jc_hindi_prophecies");


        HindiLsit.add("http://media.example/mobileapi/index.php/update_1/get_hindi_archives_for_speaker");

        HindiLsit.add("http://media.example/mobileapi/index.php/update_1/get_hindi_founders_say_for_speaker");

        HindiLsit.add("http://media.example/mobileapi/index.php/Tables/details/jc_hindi_testimonies");

        MalayalamLsit.add("http://media.example/mobileapi/index.php/update_1/get_mal_audio_songs_for_speaker");

        MalayalamLsit.add("http://media.example/mobileapi/index.php/update_1/get_mal_songs_for_speaker");

        MalayalamLsit.add("http://media.example/mobileapi/index.php/Tables/details/jc_mal_minute_with_host");

        MalayalamLsit.add("http://media.example/mobileapi/index.php/Tables/details/jc_mal_prophecies");


        MalayalamLsit.add("http://media.example/mobileapi/index.php/update_1/get_mal_archives_for_speaker");

        MalayalamLsit.add("http://media.example/mobileapi/index.php/update_1/get_mal_founders_say_for_speaker");

        MalayalamLsit.add("http://media.example/mobileapi/index.php/Tables/details/jc_mal_testimonies");

        TamilLsit.add("http://media.example/mobileapi/index.php/update_1/get_tamil_audio_songs_for_speaker");

        TamilLsit.add("http://media.example/mobileapi/index.php/update_1/get_tamil_songs_for_speaker");

        TamilLsit.add("http://media.example/mobileapi/index.php/Tables/details/jc_tamil_minute_with_host");

        TamilLsit.add("http://media.example/mobileapi/index.php/Tables/details/jc_tamil_prophecies");


        TamilLsit.add("http://media.example/mobileapi/index.php/update_1/get_tamil_archives_for_speaker");

        TamilLsit.add("http://media.example/mobileapi/index.php/update_1/get_tamil_founders_say_for_speaker");

        TamilLsit.add("http://media.example/mobileapi/index.php/Tables/details/jc_tamil_testimonies");


        TeluguLsit.add("http://media.example/mobileapi/index.php/update_1/get_telugu_audio_songs_for_speaker");

        TeluguLsit.add("http://media.example/mobileapi/index.php/update_1/get_telugu_songs_for_speaker");

        TeluguLsit.add("http://media.example/mobileapi/index.php/Tables/details/jc_telugu_minute_with_host");

        TeluguLsit.add("http://media.example/mobileapi/index.php/Tables/details/jc_telugu_prophecies");


        TeluguLsit.add("http://media.example/mobileapi/index.php/update_1/get_telugu_archives_for_speaker");

        TeluguLsit.add("http://media.example/mobileapi/index.php/update_1/get_telugu_founders_say_for_speaker");

        TeluguLsit.add("http://media.example/mobileapi/index.php/Tables/details/jc_telugu_testimonies");


        // English


        EnglishLsit.add("http://media.example/mobileapi/index.php/update_1/get_eng_audio_songs_for_speaker");

        EnglishLsit.add("http://media.example/mobileapi/index.php/update_1/get_eng_songs_for_speaker");

        EnglishLsit.add("http://media.example/mobileapi/index.php/Tables/details/jc_eng_minute_with_host");

        EnglishLsit.add("http://media.example/mobileapi/index.php/Tables/details/jc_eng_prophecies");


        EnglishLsit.add("http://media.example/mobileapi/index.php/update_1/get_eng_archives_for_speaker");

        EnglishLsit.add("http://media.example/mobileapi/index.php/update_1/get_eng_founders_say_for_speaker");

        EnglishLsit.add("http://media.example/mobileapi/index.php/Tables/details/jc_eng_testimonies");


        // languages must be non-null here, because switching on a null String throws
        // NullPointerException. Example: "ta" with position 4 selects spinner index 3 and sets url
        // to TamilLsit.get(4), the Tamil archives endpoint; "ta" with position 3 selects index 3
        // but keeps url as the "link" argument.
        switch (languages) {
            default:

                // Selecting before the spinner's first report makes that report carry this item,
                // which is how selectedLanguage gets its first value.
                spinner.setSelection(0);
                // Cases 0, 1 and 4 fall through to 5, so all four share the one lookup.
                switch (position) {
                    case 0:

                    case 1:

                    case 4:

                    case 5:
                        url = EnglishLsit.get(position);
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
                }
                break;

            case "ta":
                spinner.setSelection(3);
                switch (position) {
                    case 0:

                    case 1:

                    case 4:

                    case 5:
                        url = TamilLsit.get(position);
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
                }
                break;
        }


        // This first request uses the url chosen above. getOutputFromUrl keeps the "Speaker"
        // argument unless selectedLanguage is already set when the background work runs.
        fetchJSON();
    }


    /**
     * positions here is the spinner row, not the content position field; the URL is always chosen
     * with the field, so a language change keeps the same kind of content. Example: opened with
     * position 1, the user picks Tamil, url becomes TamilLsit.get(1) and a new fetch starts.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int positions, long l) {

        String str = adapterView.getItemAtPosition(positions).toString();

        // Recorded even on the swallowed first callback, so getOutputFromUrl can choose speaker
        // names for that language.
        selectedLanguage = str;

        if (flag) {
            // The match is on the displayed text, so it works only while the spinner's string
            // resources equal these literals; any other text records selectedLanguage but starts
            // no fetch.
            switch (str) {
                case "English":

                    // Unlike setUpUI, every position is remapped here, including 2, 3 and 6, so
                    // after a language change those positions stop using the "link" argument.
                    url = EnglishLsit.get(position);

                    fetchJSON();
                    break;

                case "हिन्दी":

                    url = HindiLsit.get(position);

                    fetchJSON();
                    break;

                case "മലയാളം":

                    url = MalayalamLsit.get(position);

                    fetchJSON();
                    break;

                case "தமிழ்":

                    url = TamilLsit.get(position);

                    fetchJSON();
                    break;

                case "తెలుగు":

                    url = TeluguLsit.get(position);

                    fetchJSON();
                    break;
            }
        } else {
            // No fetch here; the request already started from setUpUI serves this selection.
            flag = true;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * A new ResourcesTask is made for each call, because an AsyncTask instance can be executed
     * only once.
     */
    private void fetchJSON() {

        if (isConnectingToInternet()) {
            ResourcesTask resourcesTask = new ResourcesTask();

            resourcesTask.execute(url);
        } else {

            // With no connection the spinner is hidden too, so the user cannot switch language,
            // and no new fetch starts from here until the view is created again.
            spinner.setVisibility(View.GONE);

            language.setVisibility(View.GONE);

            listView.setVisibility(View.GONE);

            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The "\A" delimiter matches only at the start of input, so the single token is the whole
     * stream; an empty stream has no token and gives "". Scanner decodes with the platform default
     * charset and the stream is not closed here.
     */
    private static String convertStreamToString(java.io.InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Runs one request: onPreExecute on the UI thread hides the list and shows a progress dialog,
     * doInBackground sends the request, and onPostExecute restores the views and parses the reply.
     * As an inner class it reads and writes the fragment's fields, such as speaker and
     * selectedLanguage, from both threads.
     */
    private class ResourcesTask extends AsyncTask<String, Void, String> {

        private ProgressDialog pd;

        // The speakers' names for getOutputFromUrl, read on the background thread even after a rotation.
        private Resources resources;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and not cancelable, so the user cannot dismiss it; only onPostExecute
            // closes it.
            pd = ProgressDialog.show(getActivity(), null, "please wait...", true, false);
            resources = getActivity().getResources();

            listView.setVisibility(View.GONE);

            language.setVisibility(View.GONE);

            // Clearing flag means a spinner callback that arrives while this request runs is
            // treated like the first one and ignored; setJson sets flag again once parsing begins.
            flag = false;
        }

        @Override
        protected String doInBackground(String... strings) {
            // With several URLs each is requested in turn and only the last reply is returned;
            // fetchJSON passes exactly one.
            String str = null;

            for (String url : strings) {
                System.out.println("Get response:" + url);
                str = getOutputFromUrl(url);
            }
            return str;
        }

        /**
         * Returns the response body, or null when the request fails with one of the caught
         * exceptions. speaker is written on this thread and keeps its new value for later
         * requests.
         */
        private String getOutputFromUrl(String url) {
            String output = null;

            try {


                // If no language has been selected yet, or speakerIndex is outside 0 to 6, the
                // speaker from the fragment arguments is sent unchanged. This runs on the
                // background thread and reads the resources taken in onPreExecute, so the
                // fragment may have left its activity by now.
                if (selectedLanguage != null) {
                    switch (selectedLanguage) {
                        case "English":
                            // All five language blocks use the same seven resource suffixes in the
                            // same order, so one speakerIndex picks the same suffix whichever
                            // language is selected; only the prefix en, hi, ml, ta or te changes.
                            switch (speakerIndex) {
                                case 0:

                                    speaker = resources.getString(R.string.en_dgs);
                                    break;
                                case 1:

                                    speaker = resources.getString(R.string.en_paul);

                                    break;
                                case 2:

                                    speaker = resources.getString(R.string.en_stella);

                                    break;
                                case 3:

                                    speaker = resources.getString(R.string.en_evange);

                                    break;

                                case 4:
                                    speaker = resources.getString(R.string.en_samuel);
                                    break;
                                case 5:

                                    speaker = resources.getString(R.string.en_sharon);
                                    break;
                                case 6:

                                    speaker = resources.getString(R.string.en_ramola);
                                    break;
                            }
                            break;

                        // These literals match those in onItemSelected, so both places must change
                        // together if the spinner texts change.
                        case "हिन्दी":
                            switch (speakerIndex) {
                                case 0:

                                    speaker = resources.getString(R.string.hi_dgs);
                                    break;
                                case 1:

                                    speaker = resources.getString(R.string.hi_paul);

                                    break;
                                case 2:

                                    speaker = resources.getString(R.string.hi_stella);

                                    break;
                                case 3:

                                    speaker = resources.getString(R.string.hi_evange);

                                    break;
                                case 4:

                                    speaker = resources.getString(R.string.hi_samuel);

                                    break;

                                case 5:

                                    speaker = resources.getString(R.string.hi_sharon);
                                    break;
                                case 6:

                                    speaker = resources.getString(R.string.hi_ramola);
                                    break;
                            }
                            break;

                        case "മലയാളം":

                            switch (speakerIndex) {
                                case 0:

                                    speaker = resources.getString(R.string.ml_dgs);
                                    break;
                                case 1:

                                    speaker = resources.getString(R.string.ml_paul);

                                    break;
                                case 2:

                                    speaker = resources.getString(R.string.ml_stella);

                                    break;
                                case 3:

                                    speaker = resources.getString(R.string.ml_evange);

                                    break;
                                case 4:

                                    speaker = resources.getString(R.string.ml_samuel);

                                    break;

                                case 5:

                                    speaker = resources.getString(R.string.ml_sharon);
                                    break;
                                case 6:

                                    speaker = resources.getString(R.string.ml_ramola);
                                    break;
                            }
                            break;

                        case "தமிழ்":

                            switch (speakerIndex) {
                                case 0:

                                    speaker = resources.getString(R.string.ta_dgs);
                                    break;
                                case 1:

                                    speaker = resources.getString(R.string.ta_paul);

                                    break;
                                case 2:

                                    speaker = resources.getString(R.string.ta_stella);

                                    break;
                                case 3:

                                    speaker = resources.getString(R.string.ta_evange);

                                    break;
                                case 4:

                                    speaker = resources.getString(R.string.ta_samuel);

                                    break;

                                case 5:

                                    speaker = resources.getString(R.string.ta_sharon);
                                    break;
                                case 6:

                                    speaker = resources.getString(R.string.ta_ramola);
                                    break;
                            }

                            break;

                        case "తెలుగు":
                            switch (speakerIndex) {
                                case 0:

                                    speaker = resources.getString(R.string.te_dgs);
                                    break;
                                case 1:

                                    speaker = resources.getString(R.string.te_paul);

                                    break;
                                case 2:

                                    speaker = resources.getString(R.string.te_stella);

                                    break;
                                case 3:

                                    speaker = resources.getString(R.string.te_evange);

                                    break;
                                case 4:

                                    speaker = resources.getString(R.string.te_samuel);

                                    break;

                                case 5:

                                    speaker = resources.getString(R.string.te_sharon);
                                    break;
                                case 6:

                                    speaker = resources.getString(R.string.te_ramola);
                                    break;
                            }
                            break;
                    }

                }

                // speaker here is either the name chosen above or still the "Speaker" argument.
                System.out.println("Get response:" + speaker);
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);

                // Add your data
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

                // speaker must be non-null at this point, since URLEncoder.encode throws
                // NullPointerException for null, and none of the catch blocks below handles that.
                nameValuePairs.add(new BasicNameValuePair("speaker", URLEncoder.encode(speaker, "UTF-8").replace(" ", "%20")));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                // With no entity, output stays null, which onPostExecute reports as a connection
                // problem.
                if (entity != null) {
                    InputStream inputStream = entity.getContent();
                    output = convertStreamToString(inputStream);
                }
                // A client is built for each request and its connection manager shut down only
                // after the body has been read, because the stream belongs to that connection.
                httpClient.getConnectionManager().shutdown();
            } catch (UnsupportedEncodingException e) {

                // For each of the three caught failures the stack trace is printed and null is
                // returned, so onPostExecute shows the connection toast.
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
            // Once the fragment has left its activity the result is dropped, since every later
            // step needs getActivity().
            if (getActivity() == null) {
                return;
            }
            pd.dismiss();

            listView.setVisibility(View.VISIBLE);

            language.setVisibility(View.VISIBLE);

            // A reply that is not a JSON array, or lacks a field, goes to the catch in setJson,
            // which shows the same toast as a null reply.
            if (s != null) {
                System.out.println("Get response:" + s);
                setJson(s);
            } else {
                Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * Returns true as soon as any network of any type reports CONNECTED; a missing
     * ConnectivityManager or network array counts as offline.
     */
    private boolean isConnectingToInternet() {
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


    /**
     * flag is set before parsing, so it is true even when parsing then fails. Each array element
     * must have id, title, type, link and description; getString throws JSONException for a
     * missing key, which lands in the catch and shows a toast.
     */
    private void setJson(String str) {

        try {

            if (str != null) {
                Log.v(TAG, "json: " + str);
                flag = true;
                // setAdapter is reached only when every element parses. Example: a reply of "[]"
                // gives an empty list and an empty ListView.
                resourceArrayList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(str);

                for (int i = 0; i < jsonArray.length(); i++) {
                    ResourceCategory resourceCategory = new ResourceCategory();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String title = jsonObject.getString("title");
                    String type = jsonObject.getString("type");
                    String link = jsonObject.getString("link");

                    String description = jsonObject.getString("description");
                    resourceCategory.setId(id);
                    resourceCategory.setTitle(title);
                    resourceCategory.setLink(link);
                    resourceCategory.setType(type);
                    resourceCategory.setDesc(description);
                    resourceArrayList.add(resourceCategory);
                }
                Log.v(TAG, "total length: " + resourceArrayList.size());
                setAdapter();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    private void setAdapter() {
        // A new adapter is made for each parse, bound to the current resourceArrayList.
        ResourceAdapter arrayAdapter = new ResourceAdapter(getActivity(), resourceArrayList);
        listView.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The type test accepts "audio" in any case through equalsIgnoreCase, or any text
                // containing "Audio" with that exact case. For example, "Audio Songs" matches,
                // while "audio songs" matches neither, so that tap does nothing unless the video
                // test below passes.
                if (resourceArrayList.get(i).getType().equalsIgnoreCase("Audio") || resourceArrayList.get(i).getType().contains("Audio")) {

                    // A null link, or one of four characters or fewer, opens nothing.
                    if (resourceArrayList.get(i).getLink() != null && resourceArrayList.get(i).getLink().length() > 4) {


                        Bundle bundle = new Bundle();
                        bundle.putString("link", resourceArrayList.get(i).getLink());
                        bundle.putString("description", resourceArrayList.get(i).getDesc());
                        bundle.putString("title", resourceArrayList.get(i).getTitle());

                        Fragment fragment = new ResourceAudioFragment();

                        fragment.setArguments(bundle);

                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                        // add, not replace, puts the audio fragment over this one in
                        // main_fragment; addToBackStack lets Back remove it and show this list
                        // again.
                        fragmentTransaction.add(R.id.main_fragment, fragment, fragment.getClass().getName()).addToBackStack(fragment.getClass().getName()).commit();

                    }
                } else if (resourceArrayList.get(i).getType().equalsIgnoreCase("Video") || resourceArrayList.get(i).getType().contains("Video")) {
                    // Video entries start a separate activity with no link length check; the three
                    // values travel in one Bundle under the "Details" extra.
                    Intent intent = new Intent(getActivity(), YouTubeTesting.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("link", resourceArrayList.get(i).getLink());
                    bundle.putString("description", resourceArrayList.get(i).getDesc());
                    bundle.putString("title", resourceArrayList.get(i).getTitle());
                    intent.putExtra("Details", bundle);
                    getActivity().startActivity(intent);
                }
            }
        });
    }


    /**
     * Shows only each entry's title. getItem returns null and getItemId returns 0, so the click
     * listener reads entries from resourceArrayList instead.
     */
    private class ResourceAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<ResourceCategory> resourceList;

        ResourceAdapter(Context context, ArrayList<ResourceCategory> resourceList) {
            this.context = context;
            this.resourceList = resourceList;
        }

        @Override
        public int getCount() {
            return resourceList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }


        /**
         * A recycled row is reused and its TextView found through the Holder kept in its tag, so
         * findViewById runs once for each new row.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            View v = view;
            Holder holder;
            if (v == null) {
                holder = new Holder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.resource_new_layout_list_fragment, null);
                holder.textView = (TextView) v.findViewById(R.id.textView);
                v.setTag(holder);
            } else {
                holder = (Holder) v.getTag();
            }
            holder.textView.setText(resourceList.get(i).getTitle());
            return v;
        }


        private class Holder {
            TextView textView;
        }
    }
}
