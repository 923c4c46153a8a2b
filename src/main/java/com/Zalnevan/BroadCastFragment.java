/*
 * Hosts a tabbed ViewPager, backed by CustomAdapter, under a PagerSlidingTabStrip, and opens on
 * the second tab when it is created with the message "Notification".
 */
package com.Zalnevan;

import android.annotation.SuppressLint;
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

import com.Adapter.CustomAdapter;
import com.astuetz.PagerSlidingTabStrip;
import com.jc.english.MyApplication;
import com.jc.english.R;

/**
 * The fragment takes its message through the constructor; the framework re-creates it from saved
 * state with the no-argument one, and the pager then restores its own tab.
 */
@SuppressLint("ValidFragment")
public class BroadCastFragment extends Fragment {

    private ViewPager mpager;
    private PagerSlidingTabStrip tabs;
    /**
     * Never null: the no-argument constructor passes "".
     */
    String message = null;

    //pass message String through the constructor
    @SuppressLint("ValidFragment")
    public BroadCastFragment(String message) {
        this.message = message;
    }

    public BroadCastFragment() {
        // Delegating with "" keeps message non-null, so the equals check in getViews cannot throw.
        this("");
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("BroadCast Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_categories, container, false);
        getViews(v);
        return v;
    }


    private void getViews(View v) {

        mpager = (ViewPager) v.findViewById(R.id.view_pager);

        // Screen width in pixels, used to size the tab strip.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
        tabs.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        tabs.setIndicatorColor(ContextCompat.getColor(getActivity(), R.color.purple));
        tabs.setIndicatorHeight(7);
        tabs.setShouldExpand(true);

        // The adapter is created before setCurrentItem, which is needed for the selected page to
        // apply.
        mpager.setAdapter(new CustomAdapter(getActivity(), getChildFragmentManager()));
        // TO check if the message is opened trough notification
        if (message.equals("Notification")) {
            // Index 1 is the second tab.
            mpager.setCurrentItem(1);
        }

        // Example: a 1080 px wide screen gives each tab strip a minimum width of 360 px.
        tabs.setMinimumWidth(width / 3);
        tabs.setShouldExpand(true);
        tabs.setViewPager(mpager);
        // Keeps up to three pages alive on each side of the current one, so switching tabs does
        // not rebuild them.
        mpager.setOffscreenPageLimit(3);


    }

}
