/*
 * Shows prayer pages in a ViewPager with a tab strip above it: onCreateView inflates the layout
 * and getViews sets up both views. The pager gets a PrayerAdapter on the child fragment manager,
 * and the styled tab strip is then bound to the pager.
 */
package com.Zalnevan;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Adapter.PrayerAdapter;
import com.astuetz.PagerSlidingTabStrip;
import com.jc.english.R;

public class PrayerRequestFragment extends Fragment {
    private ViewPager mpager;
    private PagerSlidingTabStrip tabs;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {



        View v = inflater.inflate(R.layout.fragment_categories, container, false);

        getViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void getViews(View view) {

        mpager = (ViewPager) view.findViewById(R.id.view_pager);

        // The display size is in pixels and is used only for the minimum width of the tab strip.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // Styling the tab strip above the pager
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabs.setTextColor(ContextCompat.getColor(getActivity(), R.color.black ));
        tabs.setIndicatorColor(ContextCompat.getColor(getActivity(), R.color.purple ));
        tabs.setIndicatorHeight(7);

        // Setting the prayer adapter on the view pager
        mpager.setAdapter(new PrayerAdapter(getActivity(), getChildFragmentManager()));

        // Tab strip spans at least half the screen width
        tabs.setMinimumWidth(width/2);

        tabs.setShouldExpand(true);
        // The adapter is set first because the strip builds its tabs from the pager's adapter.
        tabs.setViewPager(mpager);

    }



}
