package com.dorvelia.android.weighttracker.compoundcontrols.interfaces;

/*
 * Callback for when the comment spinner adapter has deleted a previous comment.
 */
public interface SpinnerAdapterCommentDeleteListener {
    /**
     * ViewComment treats the adapter count as already excluding this comment.
     */
    void onSpinnerAdapterCommentDelete(String commentToDelete);
}
