/*
 * Two-button, single-choice thumbs rating (up, then down), described by parallel static tables of
 * drawables, view IDs, stored values and on/off tint pairs. getImageResources maps a stored value
 * back to its drawable and "on" tint.
 */
package com.dorvelia.android.weighttracker.units.ratings;

import com.dorvelia.android.weighttracker.R;

public final class RatingThumbs {

    private static final String SUB_TAG = RatingThumbs.class.getSimpleName();

    // mutually exclusive options
    public static final int NUMBER_OF_BUTTONS = 2;
    public static final boolean ALLOW_SELECT_MULTIPLE = false;
    public static final boolean COLOUR_IN_LOWER_VALUE_BUTTONS = false;

    // Images
    private static final int THUMB_UP = R.drawable.vic_thumb_up;
    private static final int THUMB_DOWN = R.drawable.vic_thumb_down;
    /**
     * Order matters: index 0 is paired with VALUES[0] (3510) and TINT_COLOURS[0..1], index 1 with
     * 3520 and TINT_COLOURS[2..3].
     */
    public static final int[] IMAGES = { 
            THUMB_UP, 
            THUMB_DOWN 
    };
    // IDs
    public static final int[] IMAGEBUTTON_VIEW_IDS = {
            R.id.reservedId_TileView_Rating_Thumbs_ImageButton_1,
            R.id.reservedId_TileView_Rating_Thumbs_ImageButton_2
    };
    // Values
    public static final int[] VALUES = { 3510, 3520 };
    // Colours
    public static final int[] TINT_COLOURS = {
            R.color.ratingThumbsOn_1,
            R.color.ratingThumbsOff_1,
            R.color.ratingThumbsOn_2,
            R.color.ratingThumbsOff_2,
    };

    private RatingThumbs() { }
    // get anything made up of more than 1 thing
    public static int[] getImageResources(int value) {
        // Stays -1 for any value other than 3510 or 3520, so an unknown value returns {-1, -1}.
        int tempImageResource = -1;
        int tempTintColour = -1;
        switch(value) {
            case 3510 :
                tempImageResource = IMAGES[0];
                tempTintColour = TINT_COLOURS[0];
                break;
            case 3520 :
                tempImageResource = IMAGES[1];
                // The "on" tint of button i is at index 2*i, hence 2 here for the second button.
                tempTintColour = TINT_COLOURS[2];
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
