/*
 * Holds the user's preferences as four arrays, one per preference group, where a sub type is
 * simply an index into its group's array. The bulk setters copy the incoming array element by
 * element, while the bulk getters hand back the stored array itself, so writes through it change
 * this object. Single getters and setters read or write one index, and toStringDetailed logs every
 * group with a label per known index.
 */
package com.dorvelia.android.weighttracker.roomdb.model;

import com.dorvelia.android.weighttracker.utils.LogUtil;

public class UserPrefsAll {

    /**
     * Prefixed to every log line written by toStringDetailed.
     */
    private static final String SUB_TAG = UserPrefsAll.class.getSimpleName();

    // For type    - DISPLAY_TABS; sub types: home, readings, graph, calendar
    private boolean[] mDisplayTab_AllPrefs;

    // For type    - DISPLAY_MEASUREMENT; sub types: date, weight, body fat, comment, rating ticks, rating thumbs, rating activity
    private boolean[] mDisplayMeasurement_AllPrefs;

    // For type    - GENERAL_GROUP_INT; sub types: font size, light/dark theme, tab graph period button
    private int[] mGeneralGroupInt_AllPrefs;

    // For type    - GENERAL_GROUP_BOOL; sub types: target line, chart numbers, trend line
    private boolean[] mGeneralGroupBool_AllPrefs;


    // Getters and Setters
    public boolean[] getDisplayMeasurement_AllPrefs() {
        // Returns the held array, not a copy; callers that change it change these preferences.
        return mDisplayMeasurement_AllPrefs;
    }

    public void setDisplayMeasurement_AllPrefs(boolean[] displayMeasurement_AllPrefs) {
        // Cleared first so a null argument leaves the group null; otherwise a fresh array of the
        // same length is filled, so later changes to the caller's array do not reach this object.
        this.mDisplayMeasurement_AllPrefs = null;  // delete
        if(displayMeasurement_AllPrefs != null) {
            int length = displayMeasurement_AllPrefs.length;
            this.mDisplayMeasurement_AllPrefs = new boolean[length];
            for(int i = 0; i < length; i++)
                this.mDisplayMeasurement_AllPrefs[i] = displayMeasurement_AllPrefs[i]; // copy
        }
    }

    /**
     * subType is used as a raw index: a value at or beyond the array length throws
     * ArrayIndexOutOfBoundsException, and a group never set throws NullPointerException.
     */
    public boolean getDisplayMeasurement_SinglePref(int subType) {
        return mDisplayMeasurement_AllPrefs[subType];
    }

    /**
     * Writes into the held array in place; the group must have been set and i must be in range.
     */
    public void setDisplayMeasurement_SinglePref(int i, boolean newValue) {
        mDisplayMeasurement_AllPrefs[i] = newValue;
    }


    /**
     * Same sharing as the other bulk getters: the caller gets the stored array.
     */
    public boolean[] getDisplayTab_AllPrefs() {
        return mDisplayTab_AllPrefs;
    }

    public void setDisplayTab_AllPrefs(boolean[] displayTab_AllPrefs) {
        // Copy behaviour matches setDisplayMeasurement_AllPrefs: null clears the group, and
        // anything else is copied, so a 4-element input yields a new 4-element array.
        this.mDisplayTab_AllPrefs = null;
        if(displayTab_AllPrefs != null) {
            int length = displayTab_AllPrefs.length;
            this.mDisplayTab_AllPrefs = new boolean[length];
            for(int i = 0; i < length; i++)
                this.mDisplayTab_AllPrefs[i] = displayTab_AllPrefs[i];
        }
    }

    /**
     * Reads one tab flag by index, with the same bounds and null rules as the other single
     * getters.
     */
    public boolean getDisplayTab_SinglePref(int subType) {
        return mDisplayTab_AllPrefs[subType];
    }

    public void setDisplayTab_SinglePref(int subType, boolean newValue) {
        this.mDisplayTab_AllPrefs[subType] = newValue;
    }


    public int[] getGeneralGroupInt_AllPrefs() {
        return mGeneralGroupInt_AllPrefs;
    }

    public void setGeneralGroupInt_AllPrefs(int[] generalGroupInt_AllPrefs) {
        // Same pattern for the int group; values are copied, so the caller keeps its own array.
        this.mGeneralGroupInt_AllPrefs = null;
        if(generalGroupInt_AllPrefs != null) {
            int length = generalGroupInt_AllPrefs.length;
            this.mGeneralGroupInt_AllPrefs = new int[length];
            for(int i = 0; i < length; i++)
                this.mGeneralGroupInt_AllPrefs[i] = generalGroupInt_AllPrefs[i];
        }
    }

    /**
     * The int group has the same index rule; with three entries, subType 3 throws.
     */
    public int getGeneralGroupInt_SinglePref(int subType) {
        return mGeneralGroupInt_AllPrefs[subType];
    }

    public void setGeneralGroupInt_SinglePref(int subType, int newValue) {
        this.mGeneralGroupInt_AllPrefs[subType] = newValue;
    }


    public boolean[] getGeneralGroupBool_AllPrefs() {
        return mGeneralGroupBool_AllPrefs;
    }

    public void setGeneralGroupBool_AllPrefs(boolean[] generalGroupBool_AllPrefs) {
        // Same null-then-copy pattern for the boolean group.
        this.mGeneralGroupBool_AllPrefs = null;
        if(generalGroupBool_AllPrefs != null) {
            int length = generalGroupBool_AllPrefs.length;
            this.mGeneralGroupBool_AllPrefs = new boolean[length];
            for (int i = 0; i < length; i++)
                this.mGeneralGroupBool_AllPrefs[i] = generalGroupBool_AllPrefs[i];
        }
    }

    public boolean getGeneralGroupBool_SinglePref(int subType) {
        return mGeneralGroupBool_AllPrefs[subType];
    }

    /**
     * Writes in place; subType must be within the length set by the last bulk setter.
     */
    public void setGeneralGroupBool_SinglePref(int subType, boolean newValue) {
        this.mGeneralGroupBool_AllPrefs[subType] = newValue;
    }


    // For debugging only
    public void toStringDetailed(){
        // All four groups must have been set before this runs, since each loop reads the array's
        // length without a null check.
        LogUtil.msg(SUB_TAG + " type    = DISPLAY_TABS");
        // Indexes 0 to 3 are labelled; any further entry is still logged, as unknown.
        for(int i = 0; i < mDisplayTab_AllPrefs.length; i++) {
            if(i == 0)
                LogUtil.msg(SUB_TAG + " subtype = SUBTYPE_DISPLAY_TABS_HOME,       value = " + mDisplayTab_AllPrefs[i]);
            else if(i == 1)
                LogUtil.msg(SUB_TAG + " subtype = SUBTYPE_DISPLAY_TABS_READINGS,   value = " + mDisplayTab_AllPrefs[i]);
            else if(i == 2)
                LogUtil.msg(SUB_TAG + " subtype = SUBTYPE_DISPLAY_TABS_GRAPH,      value = " + mDisplayTab_AllPrefs[i]);
            else if(i == 3)
                LogUtil.msg(SUB_TAG + " subtype = SUBTYPE_DISPLAY_TABS_CALENDAR,   value = " + mDisplayTab_AllPrefs[i]);
            else
                LogUtil.msg(SUB_TAG + " subtype = *** unknown***,   value = " + mDisplayTab_AllPrefs[i]);
        }
        LogUtil.msg(SUB_TAG + " ");

        LogUtil.msg(SUB_TAG + " type    = DISPLAY_MEASUREMENT");
        // Indexes 0 to 6 carry labels here, so an 8-element array logs its last entry as unknown.
        for(int i = 0; i < mDisplayMeasurement_AllPrefs.length; i++) {
            if(i == 0)
                LogUtil.msg(SUB_TAG + " subtype = SUBTYPE_DISPLAY_MEASUREMENT_DATE,            value = " + mDisplayMeasurement_AllPrefs[i]);
            else if(i == 1)
                LogUtil.msg(SUB_TAG + " subtype = SUBTYPE_DISPLAY_MEASUREMENT_WEIGHT,          value = " + mDisplayMeasurement_AllPrefs[i]);
            else if(i == 2)
                LogUtil.msg(SUB_TAG + " subtype = SUBTYPE_DISPLAY_MEASUREMENT_BODY_FAT,        value = " + mDisplayMeasurement_AllPrefs[i]);
            else if(i == 3)
                LogUtil.msg(SUB_TAG + " subtype = SUBTYPE_DISPLAY_MEASUREMENT_COMMENT,         value = " + mDisplayMeasurement_AllPrefs[i]);
            else if(i == 4)
                LogUtil.msg(SUB_TAG + " subtype = SUBTYPE_DISPLAY_MEASUREMENT_RATING_TICKS,    value = " + mDisplayMeasurement_AllPrefs[i]);
            else if(i == 5)
                LogUtil.msg(SUB_TAG + " subtype = SUBTYPE_DISPLAY_MEASUREMENT_RATING_THUMBS,   value = " + mDisplayMeasurement_AllPrefs[i]);
            else if(i == 6)
                LogUtil.msg(SUB_TAG + " subtype = SUBTYPE_DISPLAY_MEASUREMENT_RATING_ACTIVITY, value = " + mDisplayMeasurement_AllPrefs[i]);
            else
                LogUtil.msg(SUB_TAG + " subtype = *** unknown ***,   value = " + mDisplayMeasurement_AllPrefs[i]);
        }
        LogUtil.msg(SUB_TAG + " ");

        LogUtil.msg(SUB_TAG + " type    = GENERAL_GROUP_INT");
        // Three labelled indexes, 0 to 2; extra entries are logged as unknown.
        for(int i = 0; i < mGeneralGroupInt_AllPrefs.length; i++) {
            if(i == 0)
                LogUtil.msg(SUB_TAG + " subtype = SUBTYPE_GENERAL_GROUP_INT_FONTSIZE,          value = " + mGeneralGroupInt_AllPrefs[i]);
            else if(i == 1)
                LogUtil.msg(SUB_TAG + " subtype = SUBTYPE_GENERAL_GROUP_INT_LIGHT_DARK_THEME,  value = " + mGeneralGroupInt_AllPrefs[i]);
            else if(i == 2)
                LogUtil.msg(SUB_TAG + " subtype = SUBTYPE_GENERAL_GROUP_INT_TAB_GRAPH_PERIOD_BUTTON,  value = " + mGeneralGroupInt_AllPrefs[i]);
            else
                LogUtil.msg(SUB_TAG + " subtype = *** unknown ***,    value = " + mGeneralGroupInt_AllPrefs[i]);
        }
        LogUtil.msg(SUB_TAG + " ");

        LogUtil.msg(SUB_TAG + " type    = GENERAL_GROUP_BOOL");
        // Labels indexes 0 to 2 and logs any longer tail as unknown.
        for(int i = 0; i < mGeneralGroupBool_AllPrefs.length; i++) {
            boolean valueBool = mGeneralGroupBool_AllPrefs[i];
            if(i == 0)
                LogUtil.msg(SUB_TAG + " subtype = SUBTYPE_GENERAL_GROUP_BOOL_TAB_GRAPH_TARGET_LINE,    value = " + valueBool);
            else if(i == 1)
                LogUtil.msg(SUB_TAG + " subtype = SUBTYPE_GENERAL_GROUP_BOOL_TAB_GRAPH_CHART_NUMBERS,    value = " + valueBool);
            else if(i == 2)
                LogUtil.msg(SUB_TAG + " subtype = SUBTYPE_GENERAL_GROUP_BOOL_TAB_GRAPH_TREND_LINE,    value = " + valueBool);
            else
                LogUtil.msg(SUB_TAG + " subtype    = *** unknown ***,    value = " + mGeneralGroupBool_AllPrefs[i]);
        }
        // A dashed line closes the dump, where the other groups end with a blank line.
        LogUtil.msg(SUB_TAG + " ------------------------------------------------------------------------------");
    }
}
