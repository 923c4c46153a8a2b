/*
 * Feeds a list widget from a list of City objects, showing each city's id in the row's cityRow
 * text view. Each row is inflated from the layout resource given to the constructor. Recycled rows
 * reuse a Holder kept in the view tag, so the text view lookup runs only when a row is first
 * inflated.
 */
package com.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Model.City;
import com.jc.english.R;

import java.util.ArrayList;

public class CityAdapter extends ArrayAdapter<City> {

    public Context c1;
    int resource;
    ArrayList<City> cityArrayList;

    public CityAdapter(Context c, int resource,  ArrayList<City> cityArrayList) {
        super(c, resource, cityArrayList);
        c1 = c;
        this.resource = resource;
        this.cityArrayList=cityArrayList;

        Log.e("city array list",cityArrayList.toString());
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row=convertView;
        Holder holder=null;
        if (row==null) {
            LayoutInflater li = ((LayoutInflater)c1.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            Log.e("li ",li.toString());
            // With a null parent, layout parameters declared on the row layout's root element are
            // not applied.
            row = li.inflate(resource, null);
            holder = new Holder();
            holder.tv1 = (TextView) row.findViewById(R.id.cityRow);
            row.setTag(holder);
        } else {
            holder =(Holder) row.getTag();
        }

        holder.tv1.setText(cityArrayList.get(position).getCityId());

        return row;
    }

    class Holder {
        TextView tv1;

    }


}
