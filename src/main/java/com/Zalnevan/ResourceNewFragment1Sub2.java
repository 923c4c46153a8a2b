/*
 * Lists the languages of one speaker within one category, parsed from JSON received in the
 * fragment arguments rather than fetched. onCreate reads "Json", "Category" and "Speaker" from the
 * arguments. onCreateView inflates a fresh view on each call, adjusts which header views show, and
 * calls setJson to parse the data and attach the adapter with an item click listener. Clicking a
 * row opens ResourceNewFragment1Sub3 with the same three values plus the chosen language, pushed
 * on the back stack. Since the view is not cached, coming back through the back stack parses the
 * JSON again.
 */
package com.Zalnevan;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jc.english.MainActivity;
import com.jc.english.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class ResourceNewFragment1Sub2 extends Fragment {
    private static final String TAG = "ResourceNewTab2";
    private String json;
    private String category;
    private ArrayList<String> resourceArrayList1;
    private ListView listView;
    private String speaker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments all three fields stay null, and setJson then builds nothing because
        // json is null.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                json = getArguments().getString("Json");
                category = bundle.getString("Category");
                speaker = bundle.getString("Speaker");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view is inflated on each call, unlike the parent screens, which cache theirs.
        View parentView = inflater.inflate(R.layout.resource_new_layout_fragment, container, false);
        setUpUI(parentView);
        setJson();
        return parentView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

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

    private void setUpUI(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        TextView textView = (TextView) view.findViewById(R.id.language);
        Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        // The shared layout also holds a spinner and a language label, which are hidden here,
        // while the textView child is forced visible.
        spinner.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        TextView textView1 = (TextView) view.findViewById(R.id.textView);
        textView1.setVisibility(View.VISIBLE);
    }

    /**
     * Follows resources → category → speaker → "0","1",... For example,
     * {"resources":{"0":"Cat","Cat":{"Ann":{"0":"English","1":"Hindi"}}}} with category Cat and
     * speaker Ann yields [English, Hindi]. Nested objects are read as text with getString and
     * parsed again.
     */
    private void setJson() {
        resourceArrayList1 = new ArrayList<String>();
        try {
            if (json != null) {
                Log.v(TAG, "json: " + json);
                JSONObject jsonObject1 = new JSONObject(json);
                String json1 = jsonObject1.getString("resources");
                JSONObject jsonObject = new JSONObject(json1);
                // The log call itself reads the category key, so a missing category throws here,
                // before the parse on the next line.
                Log.v(TAG, "jsonObject1.getString(category): " + jsonObject.getString(category));
                JSONObject jsonObject2 = new JSONObject(jsonObject.getString(category));
                Log.v(TAG, "subJsonObject: " + jsonObject2.toString());
                JSONObject jsonObject3 = new JSONObject(jsonObject2.getString(speaker));
                // Index keys must run without gaps from "0"; the first missing or null index ends
                // the list.
                for (int i = 0; !jsonObject3.isNull("" + i); i++) {
                    String language = jsonObject3.getString("" + i);
                    Log.v(TAG, "Speaker: " + language);
                    resourceArrayList1.add(language);
                }
                Log.v(TAG, "total length: " + resourceArrayList1.size());
                setAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapter() {
        // setting the arrayadapter on listView
        ResourceAdapter resourceAdapter = new ResourceAdapter(getActivity(), R.layout.resource_new_layout_list_new, resourceArrayList1);
        listView.setAdapter(resourceAdapter);
        // Clicks are handled on the list items here, not on row views. position indexes
        // resourceArrayList1, the same list the adapter shows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                nextFragment(position);
            }
        });

    }

    /**
     * getView inflates its own row layout, so the resource id passed to the constructor is used
     * only by ArrayAdapter's default getView, which this class overrides.
     */
    private class ResourceAdapter extends ArrayAdapter<String> {

        private ArrayList<String> resourceArrayList;

        ResourceAdapter(Context context, int resourceId, ArrayList<String> resourceArrayList) {
            super(context, resourceId, resourceArrayList);
            this.resourceArrayList = resourceArrayList;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View getView(final int position, View v, ViewGroup vg) {
            Holder holder;
            if (v == null) {
                holder = new Holder();
                v = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.resource_new_layout_list_fragment, null);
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
     * Forwards json, category and speaker unchanged and adds the clicked language under
     * "Language".
     */
    private void nextFragment(int i) {
        ResourceNewFragment1Sub3 speakerFragment = new ResourceNewFragment1Sub3();
        Bundle bundle = new Bundle();
        bundle.putString("Json", json);
        bundle.putString("Category", category);
        bundle.putString("Speaker", speaker);
        bundle.putString("Language", resourceArrayList1.get(i));
        speakerFragment.setArguments(bundle);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.main_fragment, speakerFragment, speakerFragment.getClass().getName().toString());
        // The back stack entry lets the back button return here, and this screen then rebuilds its
        // view and list from json.
        ft.addToBackStack(speakerFragment.getClass().getName().toString()).commit();
    }
}
