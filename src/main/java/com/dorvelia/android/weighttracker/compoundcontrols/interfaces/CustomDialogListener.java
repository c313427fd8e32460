package com.dorvelia.android.weighttracker.compoundcontrols.interfaces;

/*
 * This "message" interface passes click events back to the listener.
 */
public interface CustomDialogListener {
    /**
     * Each callback carries the dialog id, so one listener can serve several dialogs.
     */
    void onButtonPrimaryClicked(int dialogId);

    void onButtonSecondaryClicked(int dialogId);

    void onButtonBackClicked(int dialogId);
}
