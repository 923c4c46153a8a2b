/*
 * Feeds a list widget from a list of Country objects, showing each country's id in the row's tv1
 * text view. Rows are inflated from the resource passed to the constructor. Recycled rows reuse a
 * Holder stored as the view tag, so findViewById runs only for newly inflated rows.
 */
package com.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Model.Country;
import com.jc.english.R;

import java.util.ArrayList;

public class CountryListAdapter extends ArrayAdapter<Country> {
    Context c;
    int Resource;
    ArrayList<Country> countryList;

    public CountryListAdapter(Context c, int txtViewResourceId, ArrayList<Country> countryList) {
        super(c, txtViewResourceId, countryList);
        this.c = c;
        this.Resource = txtViewResourceId;
        this.countryList = countryList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        Holder holder = null;
        if (row == null) {
            LayoutInflater li = ((LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            row = li.inflate(Resource, null);
            holder = new Holder();
            holder.tv1 = (TextView) row.findViewById(R.id.tv1);
            row.setTag(holder);
        } else {
            holder = (Holder) row.getTag();
        }
        // The position indexes the list passed to the constructor, so that list and the adapter's
        // count must stay in step.
        holder.tv1.setText(countryList.get(position).getCountryId());

        // Logs the whole list each time a row is bound.
        Log.e("id   ", countryList.toString());

        return row;
    }

    class Holder {
        TextView tv1;

    }
}
