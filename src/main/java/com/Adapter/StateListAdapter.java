/*
 * Lists State objects through ArrayAdapter, which supplies the count and the items from the same
 * list. Only getView is overridden, to write each state's id into the stateRow text view of the
 * layout passed in.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Model.State;
import com.jc.english.R;

import java.util.ArrayList;

/**
 * Shows each state's id in the stateRow view of the given row layout.
 */
public class StateListAdapter extends ArrayAdapter<State> {
    Context c;
    int resource;
    ArrayList<State> stateList;

    public StateListAdapter(Context c, int resource, ArrayList<State> stateList) {
        // super keeps the list too, so ArrayAdapter's getCount and getItem match stateList.
        super(c, resource, stateList);
        this.c = c;
        this.resource = resource;
        this.stateList = stateList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // The row layout is the one the caller chose, so it must contain a TextView with id
            // stateRow.
            row = LayoutInflater.from(c).inflate(resource, parent, false);
        }
        ((TextView) row.findViewById(R.id.stateRow)).setText(stateList.get(position).getStateId());
        return row;
    }
}
