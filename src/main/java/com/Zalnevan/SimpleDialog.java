/*
 * Opens a date picker set to today. When the user confirms, the chosen day is written into the
 * shared calendar field and shown in the EditText as a long date in the default locale.
 * onCreateDialog creates the calendar that the confirm callback later changes, and the caller
 * supplies the target field through setText.
 */
package com.Zalnevan;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker that writes the chosen date into the EditText given through setText. setText must be
 * called before the dialog is shown; a dialog that the framework re-creates finds the EditText again
 * by its id.
 */
public class SimpleDialog extends DialogFragment {

    private int year;
    private int month;
    private int day;
    Calendar calendar;
    private EditText textView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Created fresh each time the dialog is built, so the picker always opens on the current
        // date, not on the last one chosen.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, as DatePickerDialog expects, so the value is passed on
        // unchanged.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        Log.v("SimpleDialog","Year: "+year);
        Log.v("SimpleDialog","month: "+month);
        Log.v("SimpleDialog","Day: "+day);

        DatePickerDialog datePickerDialog=new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Log.v("SimpleDialog inside","Year: "+year);
                Log.v("SimpleDialog inside","month: "+monthOfYear);
                Log.v("SimpleDialog inside","Day: "+dayOfMonth);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                showFormatedDate();
            }
        }, year, month, day);
        datePickerDialog.getDatePicker().setMinDate(-1576800000000L);

        return datePickerDialog;
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            view.setMinDate(-1576800000000L);
            Log.v("SimpleDialog inside","Year: "+year);
            Log.v("SimpleDialog inside","month: "+monthOfYear);
            Log.v("SimpleDialog inside","Day: "+dayOfMonth);
            // monthOfYear counts from 0, hence the +1: March arrives as 2 and is written as
            // day/3/year.
            showDate(year,monthOfYear+1,dayOfMonth);
        }
    };



    public void setText(EditText textView) {
        this.textView=textView;
        Bundle arguments = new Bundle();
        // The saved id is what showFormatedDate looks up when textView is null, so the EditText
        // needs an id.
        arguments.putInt("textView", textView.getId());
        setArguments(arguments);
    }

    private void showDate(int year, int month, int day){
        textView.setText(new StringBuilder().append(day).append("/")
                .append(month).append("/").append(year));
    }

    private void showFormatedDate() {
        // LONG spells the month as a word in the default locale's order, unlike showDate's numeric
        // day/month/year.
        DateFormat dfDate =  DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        // The lookup searches the host activity's views, so the EditText must belong to that
        // activity.
        if (textView == null) {
            textView = (EditText) getActivity().findViewById(getArguments().getInt("textView"));
        }
        textView.setText(dfDate.format(calendar.getTime()));
    }
}
