/*
 * Three-button, single-choice tick rating (tick, unknown, cross) described by parallel static
 * tables: drawable, view ID and stored value per button, and tint colours stored as on/off pairs.
 * getImageResources turns a stored value back into the matching drawable and "on" tint, or {-1,
 * -1} when the value is not one of the three.
 */
package com.dorvelia.android.weighttracker.units.ratings;

import com.dorvelia.android.weighttracker.R;

public final class RatingTicks {

    private static final String SUB_TAG = RatingTicks.class.getSimpleName();

    // mutually exclusive options
    public static final int NUMBER_OF_BUTTONS = 3;
    public static final boolean ALLOW_SELECT_MULTIPLE = false;
    public static final boolean COLOUR_IN_LOWER_VALUE_BUTTONS = false;

    // Images
    private static final int RATING_TICK_YES = R.drawable.vic_rating_tick;
    private static final int RATING_TICK_UNKNOWN = R.drawable.vic_rating_unknown;
    private static final int RATING_TICK_NO = R.drawable.vic_rating_cross;
    /**
     * Index i here, in IMAGEBUTTON_VIEW_IDS and in VALUES all describe the same button; tints for
     * that button are TINT_COLOURS[2*i] and [2*i+1].
     */
    public static final int IMAGES[] = {
            RATING_TICK_YES,
            RATING_TICK_UNKNOWN,
            RATING_TICK_NO
    };
    // IDs
    public static final int IMAGEBUTTON_VIEW_IDS[] = {
            R.id.reservedId_TileView_Rating_Ticks_ImageButton_1,
            R.id.reservedId_TileView_Rating_Ticks_ImageButton_2,
            R.id.reservedId_TileView_Rating_Ticks_ImageButton_3
    };
    // Values
    public static final int VALUES[] = { 3100, 3200, 3300 };
    // Colours
    public static final int TINT_COLOURS[] = {
            R.color.ratingTicksOn_1,
            R.color.ratingTicksOff_1,
            R.color.ratingTicksOn_2,
            R.color.ratingTicksOff_2,
            R.color.ratingTicksOn_3,
            R.color.ratingTicksOff_3
    };

    private RatingTicks() { }
    // get anything made up of more than 1 thing
    public static int[] getImageResources(int value) {
        // Default -1 is returned for any value outside 3100, 3200 and 3300.
        int tempImageResource = -1;
        int tempTintColour = -1;
        // Case labels duplicate VALUES, so both must change together. For example, 3200 yields
        // {IMAGES[1], TINT_COLOURS[2]}, the unknown icon with its "on" colour.
        switch(value) {
            case 3100 :
                tempImageResource = IMAGES[0];
                tempTintColour = TINT_COLOURS[0];
                break;
            case 3200 :
                tempImageResource = IMAGES[1];
                tempTintColour = TINT_COLOURS[2];
                break;
            case 3300 :
                tempImageResource = IMAGES[2];
                tempTintColour = TINT_COLOURS[4];
                break;
            default:
                break;
        }
        int[] returnVals = {
                tempImageResource,
                tempTintColour
        };
        return returnVals;
    }
}
