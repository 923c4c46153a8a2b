/*
 * Turns a list of TVSchedule rows into tv_row views, putting channel, day and time into the row's
 * first, second and third text views. getView never reads the language field, so every row is
 * shown whatever its language.
 */
package com.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Model.TVSchedule;
import com.jc.english.R;

import java.util.ArrayList;

/**
 * Shows the TV schedule rows: channel, day and time.
 */
public class TVScheduleAdapter extends BaseAdapter {

    private ArrayList<TVSchedule> list;

    public TVScheduleAdapter(ArrayList<TVSchedule> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_row, parent, false);
        }
        // The item is read once and its three fields are written in column order, so a recycled
        // row has all three replaced.
        TVSchedule item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_row_first)).setText(item.getChannel());
        ((TextView) convertView.findViewById(R.id.tv_row_second)).setText(item.getDay());
        ((TextView) convertView.findViewById(R.id.tv_row_third)).setText(item.getTime());
        return convertView;
    }
}
