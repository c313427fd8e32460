/*
 * Callbacks a date-picker dialog uses to report button clicks by dialog id; the primary click also
 * passes the chosen date.
 */
package com.dorvelia.android.weighttracker.compoundcontrols.interfaces;

import com.dorvelia.android.weighttracker.custom.MyDate;

public interface CustomDialogDatePickerListener {
    void onButtonPrimaryClicked(int dialogId,
                                MyDate date);

    void onButtonSecondaryClicked(int dialogId);

    void onButtonBackClicked(int dialogId);
}
