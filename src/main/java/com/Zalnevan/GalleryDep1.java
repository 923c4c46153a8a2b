/*
 * Shows a Bitmap that sendBitmap hands in before the view is created; the image is read only once,
 * in onCreateView.
 */
package com.Zalnevan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jc.english.MainActivity;
import com.jc.english.R;

/**
 * Shows the promise image that FragmentTodayImage hands over with sendBitmap, in the gallery's
 * image layout.
 */
public class GalleryDep1 extends Fragment {

    private Bitmap bitmap;

    /**
     * Must be called before the view is created. A later call only replaces the field and does not
     * change the image already shown.
     */
    public void sendBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_gallery_image, container, false);
        ((ImageView) rootView.findViewById(R.id.image)).setImageBitmap(bitmap);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).SetTopNavigation();
    }
}
