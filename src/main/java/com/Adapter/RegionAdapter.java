/*
 * Binds each Region in the supplied list to a reusable row view for a ListView. The constructor
 * keeps the context, row layout resource, list and one city name. getView inflates the row layout
 * only when no row is offered for reuse, caches its TextViews in a Holder stored as the row's tag,
 * then fills the title with the shared city name and the other fields from the Region at that
 * position. Any exception during binding is logged and the row is still returned.
 */
package com.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Model.Region;
import com.jc.english.R;

import java.util.ArrayList;

/**
 *   <p>This is an adapter for show Prayer Center details of a city in the ListView.<p/>
 */

public class RegionAdapter extends ArrayAdapter<Region> {

    Context context;
    int resource;
    ArrayList<Region> regionArrayList;
    /**
     * Shown as the title of every row, whatever the position.
     */
    String cityName;

    /*
     *  View holder pattern
     * */
    class Holder {
        TextView title;
        TextView address;
        TextView contact;
        TextView infocontact;
        TextView viewMap;
        TextView tv_sectitle;

    }

    public RegionAdapter(Context context, int resource,
                         ArrayList<Region> regionArrayList, String cityName) {
        super(context, resource, regionArrayList);

        this.context = context;
        this.cityName = cityName;
        this.resource = resource;
        this.regionArrayList = regionArrayList;
        Log.e("city array list", regionArrayList.toString());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        Holder holder = null;

        try {
            // A null convertView means no row can be reused, so the layout is inflated and its
            // views looked up once; a reused row already carries its Holder in the tag set below.
            if (row == null) {
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = li.inflate(resource, null);

                holder = new Holder();

                holder.title = (TextView) row.findViewById(R.id.title);
                holder.address = (TextView) row.findViewById(R.id.Address);
                holder.contact = (TextView) row.findViewById(R.id.Contact);
                holder.infocontact = (TextView) row.findViewById(R.id.infocontact);
                holder.viewMap = (TextView) row.findViewById(R.id.viewMap);

                holder.tv_sectitle = (TextView) row.findViewById(R.id.tv_sectitle);

                // Storing the holder lets later calls for this row skip the findViewById lookups.
                row.setTag(holder);
            } else {
                holder = (Holder) row.getTag();
            }

            holder.title.setText(cityName);
            holder.address.setText(regionArrayList.get(position).getAddress());
            holder.contact.setText(regionArrayList.get(position).getContact());
            holder.infocontact.setText(regionArrayList.get(position).getOtherContact());

            holder.tv_sectitle.setText(regionArrayList.get(position).getTitle());


            Log.e("id   ", regionArrayList.toString());

        } catch (Exception e) {
            // Exceptions from lookup or binding are only logged; the row is returned as far as it
            // was filled, or null if inflation itself threw.
            e.printStackTrace();
            Log.e("Error", e.toString());
        }
        return row;
    }


}
