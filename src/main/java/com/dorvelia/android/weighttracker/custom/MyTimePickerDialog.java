package com.dorvelia.android.weighttracker.custom;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * Extends TimePickerDialog to allow the call back of onTimeChanged to be passed on
 * to an optional listener.
 */
public class MyTimePickerDialog extends TimePickerDialog {

    /**
     * Interface used to declare the callback method to allow the developer to override it.
     * This is based on the TimePickerDialog.
     */
    public interface OnTimeChangedListener {
        /**
         * Called on every change in the picker, before the time is confirmed. hourOfDay is 0..23.
         */
        void onTimeChangedByUser(TimePicker view, int hourOfDay, int minute);
    }

    private static final String SUB_TAG = "MyTimePickerDialog";
    /**
     * Null when the shorter constructor is used. onTimeChanged then does only the dialog's own
     * handling.
     */
    private OnTimeChangedListener mTimeChangedListener;

    /**
     * @param context the parent context
     * @param callback listener informed when the time is set
     * @param timeChangedListener listener informed when the time is changed
     * @param hourOfDay the initial hour
     * @param minute the initial minute
     * @param is24HourView whether this is a 24 hour view
     */
    public MyTimePickerDialog(Context context, OnTimeSetListener callback
            , OnTimeChangedListener timeChangedListener
            , int hourOfDay, int minute, boolean is24HourView) {
        super(context, callback, hourOfDay, minute, is24HourView);
        mTimeChangedListener = timeChangedListener;
    }

    /**
     * Builds the dialog without a change listener.
     */
    public MyTimePickerDialog(Context context, OnTimeSetListener callback
            , int hourOfDay, int minute, boolean is24HourView) {
        super(context, callback, hourOfDay, minute, is24HourView);
    }


    /**
     * Overrides implementation of onTimeChanged to fire onTimeChangedByUser.
     *
     * @param view the picker whose time changed
     * @param hour the new hour
     * @param minute the new minute
     */
    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        // The dialog's own handling runs first, so the listener sees the picker after the dialog
        // has updated.
        super.onTimeChanged(view, hour, minute);

        //Fires the callback only if a listener was given
        if (mTimeChangedListener != null) {
            mTimeChangedListener.onTimeChangedByUser(view, hour, minute);
        }
    }

}
