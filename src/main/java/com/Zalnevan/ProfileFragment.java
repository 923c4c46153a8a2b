/*
 * Shows one About item, picked by the position stored in its arguments from the list that
 * MainActivity's getList returns: its title, its description, and an image loaded from its url.
 */
package com.Zalnevan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Model.About;
import com.jc.english.MainActivity;
import com.jc.english.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One about page: the item at its position of the list AboutFragment handed MainActivity.
 */
public class ProfileFragment extends Fragment {

    /**
     * The position goes in the arguments so it survives the fragment being recreated; the list
     * itself is read from the activity each time.
     */
    public static ProfileFragment newInstance(int position) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_about_page, container, false);
        // The position must lie within the activity's current list; the fragment keeps no copy of
        // the item.
        About about = ((MainActivity) getActivity()).getList().get(getArguments().getInt("position"));
        ((TextView) view.findViewById(R.id.about_title)).setText(about.getTitle());
        ((TextView) view.findViewById(R.id.about_description)).setText(about.getDescription());
        // Universal Image Loader loads the image from the item's url into the view.
        ImageLoader.getInstance().displayImage(about.getImage(), (ImageView) view.findViewById(R.id.about_image));
        return view;
    }
}
