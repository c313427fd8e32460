/*
 * Four-button, single-choice activity-level rating, kept as static lookup tables indexed by button
 * position: a drawable, a view ID and a stored value per button, plus tint colours stored as
 * on/off pairs. getImageResources works backwards from a stored value to that button's image and
 * its "on" tint. The class is never instantiated.
 */
package com.dorvelia.android.weighttracker.units.ratings;

import com.dorvelia.android.weighttracker.R;

/**
 * RatingActivity - everything we need to store to use this class
 */

public final class RatingActivity {
    
    private static final String SUB_TAG = RatingActivity.class.getSimpleName();

    // mutually exclusive options
    public static final int NUMBER_OF_BUTTONS = 4;
    public static final boolean ALLOW_SELECT_MULTIPLE = false;
    public static final boolean COLOUR_IN_LOWER_VALUE_BUTTONS = false;

    // Images
    private static final int RATING_ACTIVITY_1 = R.drawable.vic_activity_level_sit;
    private static final int RATING_ACTIVITY_2 = R.drawable.vic_activity_level_standing;
    private static final int RATING_ACTIVITY_3 = R.drawable.vic_activity_level_walk;
    private static final int RATING_ACTIVITY_4 = R.drawable.vic_activity_level_run_fast;
    /**
     * IMAGES, IMAGEBUTTON_VIEW_IDS and VALUES are parallel: index i in each describes the same
     * button, and that button's tints sit at TINT_COLOURS[2*i] (on) and TINT_COLOURS[2*i+1] (off).
     * Reordering one array means reordering all of them.
     */
    public static final int IMAGES[] = {
            RATING_ACTIVITY_1,
            RATING_ACTIVITY_2,
            RATING_ACTIVITY_3,
            RATING_ACTIVITY_4
    };
    // IDs
    public static final int IMAGEBUTTON_VIEW_IDS[] = {
            R.id.reservedId_TileView_Rating_Activity_ImageButton_1,
            R.id.reservedId_TileView_Rating_Activity_ImageButton_2,
            R.id.reservedId_TileView_Rating_Activity_ImageButton_3,
            R.id.reservedId_TileView_Rating_Activity_ImageButton_4,
    };
    // Values
    public static final int VALUES[] = { 3710, 3720, 3730, 3740 };
    // Colours
    public static final int TINT_COLOURS[] = {
            R.color.ratingActivityOn_1,
            R.color.ratingActivityOff_1,
            R.color.ratingActivityOn_2,
            R.color.ratingActivityOff_2,
            R.color.ratingActivityOn_3,
            R.color.ratingActivityOff_3,
            R.color.ratingActivityOn_4,
            R.color.ratingActivityOff_4
    };
    private RatingActivity() { }
    // get anything made up of more than 1 thing
    public static int[] getImageResources(int value) {
        // -1 is what the caller gets back in both slots when the value matches no case.
        int tempImageResource = -1;
        int tempTintColour = -1;
        // The case labels repeat the literals in VALUES, so changing a value needs both places
        // edited. Only the "on" tint (even index) is ever returned; for example, 3730 gives
        // {IMAGES[2], TINT_COLOURS[4]}.
        switch(value) {
            case 3710 :
                tempImageResource = IMAGES[0];
                tempTintColour = TINT_COLOURS[0];
                break;
            case 3720 :
                tempImageResource = IMAGES[1];
                tempTintColour = TINT_COLOURS[2];
                break;
            case 3730 :
                tempImageResource = IMAGES[2];
                tempTintColour = TINT_COLOURS[4];
                break;
            case 3740 :
                tempImageResource = IMAGES[3];
                tempTintColour = TINT_COLOURS[6];
                break;
            default:
                break;
        }
        // Result layout is always {imageResource, tintColour}.
        int[] returnVals = {
                tempImageResource,
                tempTintColour
        };
        return returnVals;
    }
}
