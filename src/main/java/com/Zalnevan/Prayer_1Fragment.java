/*
 * Shows a grid of four entries built from string and drawable resources, and on a tap opens
 * SpeakerPrayer1 with a "title" argument chosen from the tapped position. The view is inflated,
 * filled and given its listener each time onCreateView runs.
 */
package com.Zalnevan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.Adapter.OnlinePrayerAdapter;
import com.Model.About;
import com.jc.english.MainActivity;
import com.jc.english.R;

import java.util.ArrayList;

public class Prayer_1Fragment extends Fragment {
    private ArrayList<About> aboutArrayList;
    private GridView gridView;

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).SetBackNavigation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coming_soon, container, false);
        setUpUI(view);
        // setUpUI must run first, because setAdapter and the listener below both use gridView.
        setValues();
        setAdapter();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                String name = "";
                // The tapped position picks a fixed title; any position without a case leaves name
                // as the empty string.
                switch (position){
                    case 0:
                        name = "Bro. A.B.C. MERCER";
                        break;
                    case 1:
                        name = "DR. ALAN MERCER";
                        break;
                    case 2:
                        name = "Sis. NORA MERCER";
                        break;
                    case 3:
                        name = "Sis. IRIS ALAN MERCER";
                        break;
                    case 4:
                        name = "OWEN ALAN MERCER";
                        break;
                    case 5:
                        name = "LILY MERCER";
                        break;
                    case 6:
                        name = "MARY ELLEN WESTBROOK";
                        break;
                }

                SpeakerPrayer1 speakerPrayer = new SpeakerPrayer1();
                Bundle bundle = new Bundle();
                bundle.putString("title", name);
                speakerPrayer.setArguments(bundle);
                // Replacing the main container and adding to the back stack under the class name
                // lets Back return to this grid.
                fragmentManager.beginTransaction().replace(R.id.main_fragment, speakerPrayer, speakerPrayer.getClass().getName())
                        .addToBackStack(speakerPrayer.getClass().getName()).commit();

            }
        });
        return view;
    }

    private void setUpUI(View view) {
        gridView = (GridView) view.findViewById(R.id.gridView);
    }

    /**
     * The order of these four entries sets their grid positions, which the click switch turns into
     * titles.
     */
    private void setValues() {
        aboutArrayList = new ArrayList<>();
        aboutArrayList.add(new About(getActivity().getResources().getString(R.string.dgs), R.drawable.dgs));
        aboutArrayList.add(new About(getActivity().getResources().getString(R.string.paul), R.drawable.paul));
        aboutArrayList.add(new About(getActivity().getResources().getString(R.string.stella), R.drawable.stella));
        aboutArrayList.add(new About(getActivity().getResources().getString(R.string.evange), R.drawable.eva));
    }

    private void setAdapter() {
        gridView.setAdapter(new OnlinePrayerAdapter(getActivity(), aboutArrayList));
    }
}
