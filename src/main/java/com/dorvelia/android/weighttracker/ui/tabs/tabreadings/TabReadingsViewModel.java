/*
 * Holds the readings tab's multi-select flag, selected positions and arrow colours in an
 * AndroidViewModel, so they outlast recreation of the screen that uses them. The getters and
 * setters only store and return the references.
 */
package com.dorvelia.android.weighttracker.ui.tabs.tabreadings;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;

public class TabReadingsViewModel extends AndroidViewModel {

    private static final String SUB_TAG = "TabReadingsViewModel";

    private boolean mAreWeInMultiSelectMode = false;
    /**
     * Null until set; setMultiSelectedItems keeps the given list reference rather than a copy.
     */
    private ArrayList<Integer> mMultiSelectedItems = null;
    /**
     * Null until setArrowsColorList is called.
     */
    private int[] mArrowsColorList;

    public boolean isAreWeInMultiSelectMode() {
        return mAreWeInMultiSelectMode;
    }

    public void setAreWeInMultiSelectMode(boolean areWeInMultiSelectMode) {
        this.mAreWeInMultiSelectMode = areWeInMultiSelectMode;
    }

    public ArrayList<Integer> getMultiSelectedItems() {
        return mMultiSelectedItems;
    }

    public void setMultiSelectedItems(ArrayList<Integer> multiSelectedItems) {
        this.mMultiSelectedItems = multiSelectedItems;
    }

    // ==========================================================
    public int[] getArrowsColorList() {
        return mArrowsColorList;
    }

    public void setArrowsColorList(int[] arrowsColorList) {
        this.mArrowsColorList = arrowsColorList;
    }

    // ==========================================================
    public TabReadingsViewModel(Application application) {
        super(application);

    }


}
