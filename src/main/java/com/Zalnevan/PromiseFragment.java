/*
 * Builds a ViewPager with PromiseAdapter's pages and binds the tab strip to it, so the tabs follow
 * the pager's titles and page changes.
 */
package com.Zalnevan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Adapter.PromiseAdapter;
import com.astuetz.PagerSlidingTabStrip;
import com.jc.english.R;

/**
 * Hosts today's blessing and today's promise in a ViewPager with a tab strip above it.
 */
public class PromiseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_categories, container, false);
        ViewPager mpager = (ViewPager) v.findViewById(R.id.view_pager);
        // The child fragment manager ties the pages to this fragment rather than to the activity's
        // manager.
        mpager.setAdapter(new PromiseAdapter(getActivity(), getChildFragmentManager()));
        ((PagerSlidingTabStrip) v.findViewById(R.id.tabs)).setViewPager(mpager);
        return v;
    }
}
