package com.dorvelia.android.weighttracker.compoundcontrols.interfaces;

/*
 * Callback for when a spinner value has been selected
 */
public interface OnSpinnerValueSelected {
    /**
     * spinnerId tells which spinner fired when one listener serves several spinners.
     */
    void onSpinnerSelected(int position,
                           int spinnerId);
}
