package com.dorvelia.android.weighttracker.calculators;

import com.dorvelia.android.weighttracker.R;

/**************************************************************************************************

    This class takes care of storing values rather than undertaking calculations

*************************************************************************************************/
public final class ChangeWeightValues {
    //TAG for this class, which is used when logging
    private static final String SUB_TAG = ChangeWeightValues.class.getSimpleName();

    //To stop instantiation, constructor should be private
    private ChangeWeightValues() {
        //Exists only to defeat instantiation
    }


    /**
     * These differ from -1, which the calculators return for a missing reading, so callers can
     * tell the cases apart.
     */
    public static final int HAS_LOST_WEIGHT = 101;
    public static final int HAS_GAINED_WEIGHT = 202;
    public static final int HAS_SAME_WEIGHT = 303;

    /**
     * Android resource IDs. They are protected and the class is final, so only this package can
     * read them.
     */
    protected static final int IMAGE_ARROW_DOWN = R.drawable.vic_arrow_down;
    protected static final int IMAGE_ARROW_UP = R.drawable.vic_arrow_up;
    protected static final int IMAGE_ARROW_NEUTRAL = R.drawable.vic_arrow_no_change;

    protected static final int ARROW_DOWN_UNICODE_CHAR = R.string.general_unicode_arrow_down;
    protected static final int ARROW_UP_UNICODE_CHAR = R.string.general_unicode_arrow_up;
    protected static final int ARROW_NONE_UNICODE_CHAR = R.string.general_unicode_arrow_neutral;

    protected static final int COLOUR_WEIGHT_CHANGE_GOOD = R.color.tab_readings_arrow_tint_good;
    protected static final int COLOUR_WEIGHT_CHANGE_BAD = R.color.tab_readings_arrow_tint_bad;
    protected static final int COLOUR_WEIGHT_CHANGE_SAME = R.color.tab_readings_arrow_tint_neutral;

    //Indexes of the weight change colours
    protected static final int COLOUR_WEIGHT_CHANGE_GOOD_INDEX = 0;
    protected static final int COLOUR_WEIGHT_CHANGE_BAD_INDEX = 1;
    protected static final int COLOUR_WEIGHT_CHANGE_SAME_INDEX = 2;


} //end of ChangeWeightValues class
