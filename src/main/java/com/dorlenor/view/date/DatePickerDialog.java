/*
 * Wraps the platform date picker dialog in a support DialogFragment so that the chosen date, the
 * year range and the selected values survive re-creation. The fields begin at today's date, or at
 * the values given to newInstance. onSaveInstanceState writes them and onCreate reads them back,
 * then onCreateDialog builds the picker and limits it to whole years from minYear to maxYear. A
 * chosen date is stored back into the fields and passed to the listener.
 */
package com.dorlenor.view.date;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择对话框
 * <p>
 * Months are zero-based, as in Calendar, both in newInstance and in onDateSet.
 */
public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate.
     */
    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    private static final String KEY_MIN_YEAR = "min_year";
    private static final String KEY_MAX_YEAR = "max_year";

    public interface DatePickerListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * The listener is not saved in the bundle; after re-creation it comes only from the activity
     * in onCreate.
     */
    private DatePickerListener listener;
    private int year;
    private int month;
    private int day;
    private int minYear = 1900;
    private int maxYear = 2100;

    /**
     * Starts on today's date.
     */
    public DatePickerDialog() {
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        day = today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param vibrate kept for the callers; the platform picker gives no haptic feedback of its own
     */
    public static DatePickerDialog newInstance(DatePickerListener listener, int year, int month, int day,
                                               boolean vibrate) {
        // The public constructor first sets today's date, and the given values then replace it.
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        return dialog;
    }

    public void setOnDateSetListener(DatePickerListener listener) {
        this.listener = listener;
    }

    /**
     * Years outside [minYear, maxYear] cannot be picked.
     */
    public void setYearRange(int minYear, int maxYear) {
        // Equal years are allowed, which limits the picker to a single year. The range takes
        // effect the next time the dialog is built.
        if (maxYear < minYear) {
            throw new IllegalArgumentException("Year end must be larger than year start");
        }
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored values override those passed to newInstance.
        if (savedInstanceState != null) {
            year = savedInstanceState.getInt(KEY_YEAR);
            month = savedInstanceState.getInt(KEY_MONTH);
            day = savedInstanceState.getInt(KEY_DAY);
            minYear = savedInstanceState.getInt(KEY_MIN_YEAR);
            maxYear = savedInstanceState.getInt(KEY_MAX_YEAR);
        }
        // a dialog brought back by the system finds its activity as the listener
        if (listener == null && getActivity() instanceof DatePickerListener) {
            listener = (DatePickerListener) getActivity();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment itself receives the platform callback, so the date passes through onDateSet
        // below.
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
        DatePicker picker = dialog.getDatePicker();
        Calendar min = Calendar.getInstance();
        // clear() drops the current time of day, so the minimum is exactly midnight on January 1
        // of minYear.
        min.clear();
        min.set(minYear, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.clear();
        // The maximum is the last second of December 31, so the whole final year can still be
        // picked.
        max.set(maxYear, Calendar.DECEMBER, 31, 23, 59, 59);
        picker.setMinDate(min.getTimeInMillis());
        picker.setMaxDate(max.getTimeInMillis());
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Storing the pick means a re-created dialog opens on the date chosen last.
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
        if (listener != null) {
            listener.onDateSet(this, year, monthOfYear, dayOfMonth);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All five values are written so that onCreate can restore the same date and range.
        outState.putInt(KEY_YEAR, year);
        outState.putInt(KEY_MONTH, month);
        outState.putInt(KEY_DAY, day);
        outState.putInt(KEY_MIN_YEAR, minYear);
        outState.putInt(KEY_MAX_YEAR, maxYear);
    }
}
