/*
 * Fetches the programme table of the saved language in the background and lists each entry as a
 * row of day, month and title. onCreateView inflates the layout, keeps the ListView and starts
 * ProgramsTask with the address that url builds. The task's result comes back on the main thread,
 * where the JSON array is turned into YouTube objects and handed to an adapter on that same
 * ListView.
 */
package com.Zalnevan;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Model.YouTube;
import com.jc.english.R;
import com.jc.english.ServerCalls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The first tab of the TV screen: the programmes of the stored language, by day, month and title.
 */
public class TVProgramsFragment extends Fragment {

    private ListView list_programs;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tv_programs_list, container, false);
        list_programs = (ListView) v.findViewById(R.id.tv_programs_list);
        new ProgramsTask().execute(url(getActivity(), "tv_programs"));
        return v;
    }

    /**
     * The address of a table of the stored language, named as TVScheduleFragment names its tables.
     */
    static String url(Context context, String name) {
        // Example: with LANGUAGE "ta" saved and name "tv_programs", the table part becomes
        // jc_tamil_tv_programs; a missing or unknown language falls back to eng.
        return "http://api.example/mobile/index.php/tables/details/jc_" + ServerCalls.tableLanguage(context) + "_" + name;
    }

    private class ProgramsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            return ServerCalls.get(urls[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            // The fragment may have been detached while the request ran, and without an activity
            // neither the toast nor the adapter can be built.
            if (getActivity() == null) {
                return;
            }
            // ServerCalls.get answers null when the server can't be reached.
            if (s == null) {
                Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
                return;
            }
            ArrayList<YouTube> programs = new ArrayList<>();
            // A parse failure keeps the entries read so far: if the third object lacks "title",
            // the first two are still listed and the third is dropped before it is added.
            try {
                JSONArray arr = new JSONArray(s);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject object = arr.getJSONObject(i);
                    YouTube program = new YouTube();
                    program.setDay(object.getString("day"));
                    program.setMonth(object.getString("month"));
                    program.setTitle(object.getString("title"));
                    programs.add(program);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The base adapter puts the item's toString into tv_row_first; getView then overwrites
            // it with the day and also sets the month and title columns.
            list_programs.setAdapter(new ArrayAdapter<YouTube>(getActivity(), R.layout.tv_row, R.id.tv_row_first, programs) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // A recycled row still holds the previous item's texts, so all three TextViews
                    // are set again for each position.
                    View row = super.getView(position, convertView, parent);
                    YouTube program = getItem(position);
                    ((TextView) row.findViewById(R.id.tv_row_first)).setText(program.getDay());
                    ((TextView) row.findViewById(R.id.tv_row_second)).setText(program.getMonth());
                    ((TextView) row.findViewById(R.id.tv_row_third)).setText(program.getTitle());
                    return row;
                }
            });
        }
    }
}
