/*
 * Callback that receives the text of a previous comment after it has been deleted.
 */
package com.dorvelia.android.weighttracker.compoundcontrols.interfaces;

public interface PreviousCommentDeleteListener {
    void onDeleteComment(String comment);
}
