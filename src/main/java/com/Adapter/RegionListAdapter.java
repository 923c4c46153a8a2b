/*
 * Renders each CityRegion as a list row that shows its address and a contact line with a fixed
 * prefix. getView reuses convertView when one is given, otherwise inflates the layout passed as
 * txtViewResourceId and caches its two TextViews in a Holder on the row's tag. It then binds the
 * item at the requested position. Exceptions are logged and the row is returned as it stands.
 */
package com.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Model.CityRegion;
import com.jc.english.R;

import java.util.ArrayList;

/**
 * <p>This Adapter is showing the prayer center list.<p/>
 */
public class RegionListAdapter extends ArrayAdapter<CityRegion> {

    Context context;
    int txtViewResourceId;
    ArrayList<CityRegion> cityRegionArrayList;

    /*
     *  View holder pattern..
     * */
    class Holder {
        TextView address;
        TextView contact;
    }

    public RegionListAdapter(Context context, int txtViewResourceId,
                             ArrayList<CityRegion> cityRegionArrayList) {
        super(context, txtViewResourceId, cityRegionArrayList);

        this.context = context;
        this.txtViewResourceId = txtViewResourceId;
        this.cityRegionArrayList = cityRegionArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        Holder holder = null;

        try {
            // The layout passed to the constructor must contain the address and contact ids,
            // because a reused row takes its Holder from the tag and never looks the views up
            // again.
            if (row == null) {
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = li.inflate(txtViewResourceId, null);

                holder = new Holder();

                holder.address = (TextView) row
                        .findViewById(R.id.address);
                holder.contact = (TextView) row
                        .findViewById(R.id.contact);

                row.setTag(holder);
            } else {
                holder = (Holder) row.getTag();
            }

            holder.address.setText(cityRegionArrayList.get(position).getAddress());
            // String concatenation turns a null contact into the text "null", giving "For Prayers
            // Call: null".
            holder.contact.setText("For Prayers Call: " + cityRegionArrayList.get(position).getContact());


            Log.e("id   ", cityRegionArrayList.toString());

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error", e.toString());
        }
        return row;
    }

}
