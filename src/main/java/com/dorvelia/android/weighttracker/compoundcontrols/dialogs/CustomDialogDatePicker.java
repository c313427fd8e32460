/*
 * Builds and immediately shows an AlertDialog with a title, a date picker preset to a start date,
 * and up to two buttons, all taken from the custom_dialog_date_picker layout. The constructor
 * creates the builder, createDialog fills the views and attaches the listeners, and the finished
 * dialog is shown before the constructor returns. The primary button reads the picker into a new
 * MyDate, dismisses the dialog and reports the date with the integer token. The secondary button
 * and Back dismiss and report only the token. The listener is held weakly, so a callback is
 * skipped once it has been collected, and removeDialog dismisses the dialog and drops both
 * references.
 */
package com.dorvelia.android.weighttracker.compoundcontrols.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.CustomDialogDatePickerListener;
import com.dorvelia.android.weighttracker.custom.MyDate;

import java.lang.ref.WeakReference;

public class CustomDialogDatePicker {
    private static final String SUB_TAG = CustomDialogDatePicker.class.getSimpleName();
    /**
     * Weak reference, so the dialog does not keep its listener alive; every callback calls get()
     * and skips the call when it returns null.
     */
    private WeakReference<CustomDialogDatePickerListener> mCallbackListener;

    private DatePicker mDatePickerWidget;
    private int mDialogIdentifierToken; // used to identify dialog when callback from interface

    private AlertDialog mDialog;
    private AlertDialog.Builder mBuilder;
    /**
     * Creating an instance is enough to put the dialog on screen, because the constructor calls
     * show itself.
     */
    public CustomDialogDatePicker(Context context, int dialogIdentifierToken, String title,
                                  String primaryButtonStr, String secondaryButtonStr, MyDate date,
                                  CustomDialogDatePickerListener listener)
    {
        mDialogIdentifierToken = dialogIdentifierToken;
        mCallbackListener = new WeakReference<>(listener);

        // Must be assigned before createDialog, which sets the view and the key listener on this
        // builder before calling create.
        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialogStyle);
        mDialog = createDialog(context, title, primaryButtonStr, secondaryButtonStr, date);
        mDialog.show();
    }

    private AlertDialog createDialog(Context context, String title, String primaryButtonStr,
                                     String secondaryButtonStr, MyDate startDate)
    {
        View dialogView = View.inflate(context, R.layout.custom_dialog_date_picker, null);
        mBuilder.setView(dialogView);

        TextView titleTextView = dialogView.findViewById(R.id.custom_dialog_date_picker_title_text);
        mDatePickerWidget = dialogView.findViewById(R.id.custom_dialog_date_picker_widget);
        MaterialButton primaryButton = dialogView.findViewById(R.id.custom_dialog_date_picker_button_right);
        MaterialButton secondaryButton = dialogView.findViewById(R.id.custom_dialog_date_picker_button_left);

        // Set dialog title
        titleTextView.setText(title);

        // Set start date
        final int year = startDate.getYearInt();
        final int month = startDate.getMonthInt();
        final int day = startDate.getDayInt();

        // The null listener means picker changes raise no callback; the picker is only read when
        // the primary button is tapped or getSelectedDate is called. DatePicker counts months from
        // 0, so getMonthInt must give that range, and getMonth below returns the same base, which
        // is passed to MyDate unchanged.
        mDatePickerWidget.init(year, month, day, null);

        // Set primary listener
        if (primaryButtonStr != null)
        {
            primaryButton.setText(primaryButtonStr);
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int year = mDatePickerWidget.getYear();
                    int month = mDatePickerWidget.getMonth();
                    int day = mDatePickerWidget.getDayOfMonth();

                    // The date is read before dismissing, and the listener runs only after the
                    // dialog is already dismissed.
                    MyDate date = new MyDate(year, month, day);
                    mDialog.dismiss();
                    final CustomDialogDatePickerListener callback = mCallbackListener.get();
                    if (callback != null)
                        callback.onButtonPrimaryClicked(mDialogIdentifierToken, date);
                }
            });
        }

        // Set secondary listener, if desired for dialog
        if (secondaryButtonStr != null)
        {
            secondaryButton.setText(secondaryButtonStr);
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    final CustomDialogDatePickerListener callback = mCallbackListener.get();
                    if (callback != null)
                        callback.onButtonSecondaryClicked(mDialogIdentifierToken);
                }
            });
        }

        // Set listener for back button. Back button dismisses dialog
        mBuilder.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN dismisses and notifies, so one press gives one callback.
                // Returning true for both down and up consumes the key, so the dialog's default
                // Back cancel does not also run. Other keys return false and keep their normal
                // handling.
                if(keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog.dismiss();
                        final CustomDialogDatePickerListener callback = mCallbackListener.get();
                        if (callback != null)
                            callback.onButtonBackClicked(mDialogIdentifierToken);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Create alert dialog and return
        AlertDialog dialog = mBuilder.create();
        dialog.setCanceledOnTouchOutside(false); // disable touch outside dialog bounds
        return dialog;
    }

    /**
     * Reads the picker's current values, so it works while the dialog is open and still after
     * removeDialog, since mDatePickerWidget is never cleared.
     */
    public MyDate getSelectedDate()
    {
        int year = mDatePickerWidget.getYear();
        int month = mDatePickerWidget.getMonth();
        int day = mDatePickerWidget.getDayOfMonth();

        return new MyDate(year, month, day);
    }

    /**
     * A second call skips the dismiss because mDialog is already null.
     */
    public void removeDialog()
    {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mCallbackListener = null;
    }
}
