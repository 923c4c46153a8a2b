/*
 * Shows the language names as a single-choice list and checks the row whose code matches the saved
 * LANGUAGE value. A tap saves the code at that row and closes the screen. Names and codes come
 * from two string arrays that must list the languages in the same order, because a row position
 * picks the code directly.
 */
package com.Zalnevan;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.util.Arrays;

/**
 * Chooses the content language (en, te, ta, ml or hi); the code is saved under LANGUAGE, which
 * every screen reads before it fetches its table.
 */
public class LanguageSelection extends Fragment {

    private static final String PREF_NAME = "JesusCallsUpdate";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_blessings, container, false);
        final SharedPreferences pref = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // codes[i] is the code of the i-th name in settings_languages.
        final String[] codes = getResources().getStringArray(R.array.settings_language_codes);
        ListView list = (ListView) view.findViewById(R.id.list_blessings);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.settings_languages)));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // indexOf turns the saved code into a row position; en is the default when nothing has
        // been saved yet.
        list.setItemChecked(Arrays.asList(codes).indexOf(pref.getString("LANGUAGE", "en")), true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // apply writes to disk in the background, but the new value can already be read
                // from the preferences as soon as apply returns.
                pref.edit().putString("LANGUAGE", codes[position]).apply();
                Toast.makeText(getActivity(), R.string.language_saved, Toast.LENGTH_SHORT).show();
                // Pops back to the previous screen right after saving.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).SetTopNavigation();
    }
}
