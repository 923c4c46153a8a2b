package com.Zalnevan;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jc.english.MainActivity;
import com.jc.english.R;

/**
 * Shows one event location on a map with its address and contact text; setLocation must be called
 * before the view is created, since setUpMap reads those fields.
 */
public class EventMapFragment extends Fragment{

    // variable declaration
    double latitude1, longitude1;
    private GoogleMap mMap;
    /**
     * The view this instance inflated, which setUpMapIfNeeded looks up its text view in.
     */
    private View view;
    private Double latitude, longitude;
    TextView t1;
    String address, contact;
    String Id;

    public void setLocation(double latitude, double longitude, String address, String contact)
    {
        latitude1=latitude;
        longitude1=longitude;
        this.address=address;
        this.contact=contact;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).SetTopNavigation();

    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).SetTextEvents();
    }

    public EventMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate and return the layout
        if (container == null) {
            // With no container there is nothing to attach to, so no view or map is built.
            return null;
        }
        view = inflater.inflate(R.layout.newmap2, container, false);
        // Runs after inflation because setUpMapIfNeeded looks up the text view and child map
        // fragment inside the new view.
        setUpMapIfNeeded();
        return view;
    }

    /**
     * Gets the map from the child map fragment if it is not set yet
     * and sets it up when it is available.
     */
    public void setUpMapIfNeeded() {

        // Once mMap is set this does nothing, so the marker and camera move are added only once
        // per view.
        if (mMap == null) {
            t1=(TextView)view.findViewById(R.id.b1);
            // mMap is null, so we have to get the google map.
            mMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.location_map)).getMap();

            // Check if we were successful in getting the map.
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    /**
     * this method shows the address and contact, adds a marker and moves the camera to the event location.
     */
    private void setUpMap() {


        // show the address and contact details.
        try {
            if(t1!=null) {
                t1.setText(address + " \n\n"+getResources().getString(R.string.contact)+": \n" + contact);


            }
            else
            {
                t1.setText("dshjhsdjhjsd");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            Log.e("error ",e.toString());
        }

        mMap.getUiSettings().setZoomControlsEnabled(true);
        // Uses latitude1 and longitude1 from setLocation; if setLocation was never called both are 0.0.
        mMap.addMarker(new MarkerOptions().position(new LatLng(latitude1, longitude1)).title("Event Location").snippet(address));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude1, longitude1), 12.0f));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMap != null) {
            // Clearing mMap lets the next onCreateView run setUpMap again on the new map instead
            // of keeping the old one.
            mMap = null;
            t1=null;

        }
    }




}
