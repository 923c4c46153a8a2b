/*
 * Feeds a grid with About items, each drawn from the online_prayer_item layout as an image from
 * its int resource and a title. The list is kept by reference, so each getView reads whatever it
 * holds at that moment.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Model.About;
import com.jc.english.R;

import java.util.ArrayList;

/**
 * Grid of the online prayers' speakers: a picture and a name each.
 */
public class OnlinePrayerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<About> aboutArrayList;

    public OnlinePrayerAdapter(Context context, ArrayList<About> aboutArrayList) {
        this.context = context;
        this.aboutArrayList = aboutArrayList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return aboutArrayList != null ? aboutArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return aboutArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position; no item has an id of its own here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh cell is inflated; a recycled one already holds the layout. Both paths then
        // overwrite image and title, so nothing from the cell's earlier item stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.online_prayer_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.image)).setImageResource(aboutArrayList.get(position).getImageResource());
        ((TextView) convertView.findViewById(R.id.title)).setText(aboutArrayList.get(position).getTitle());
        return convertView;
    }
}
