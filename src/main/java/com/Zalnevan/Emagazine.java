/*
 * Loads the e-magazine list for the saved language in the background and fills a ListView with
 * each edition's name. The matching pdf_url values go into urls at the same index. A tap looks up
 * the url by its row position and offers a chooser of apps that can view PDFs. Names and urls are
 * filled together in one loop, so they have the same length and order.
 */
package com.Zalnevan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.jc.english.MainActivity;
import com.jc.english.R;
import com.jc.english.ServerCalls;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The e-magazine editions of the saved language (table jc_<language>_emagazine); an edition opens
 * its PDF in a viewer.
 */
public class Emagazine extends Fragment {

    private ListView list;
    /**
     * Parallel to the adapter's names: index i of both belongs to the same edition. It is final so
     * the click listener can read it.
     */
    private final ArrayList<String> urls = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_blessings, container, false);
        list = (ListView) view.findViewById(R.id.list_blessings);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The position indexes urls directly, which relies on urls being filled in the
                // same order as the names the adapter shows.
                intent.setDataAndType(Uri.parse(urls.get(position)), "application/pdf");
                // createChooser asks for a PDF viewer each time, titled with the emag string.
                startActivity(Intent.createChooser(intent, getString(R.string.emag)));
            }
        });
        // The table name is built from the language code; if tableLanguage returns te, the call
        // ends in jc_te_emagazine.
        new EmagazineTask().execute("http://content.example/mobile/index.php/tables/details/jc_"
                + ServerCalls.tableLanguage(getActivity()) + "_emagazine");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).SetTopNavigation();
    }

    private class EmagazineTask extends AsyncTask<String, Void, String> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and cannot be cancelled, so the list cannot be used
            // until onPostExecute dismisses it.
            pd = ProgressDialog.show(getActivity(), null, getString(R.string.please_wait), true, false);
        }

        @Override
        protected String doInBackground(String... strings) {
            return ServerCalls.get(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            try {
                JSONArray array = new JSONArray(s);
                ArrayList<String> names = new ArrayList<String>();
                // urls is cleared before refilling, so a second load does not leave urls from the
                // first behind, which would shift every tap.
                urls.clear();
                for (int i = 0; i < array.length(); i++) {
                    names.add(array.getJSONObject(i).getString("name"));
                    urls.add(array.getJSONObject(i).getString("pdf_url"));
                }
                list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Please Check your internet connection", Toast.LENGTH_LONG).show();
            }
        }
    }
}
