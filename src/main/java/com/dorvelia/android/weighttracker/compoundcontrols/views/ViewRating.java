/*
 * Shows a row of tinted image buttons that act as a rating picker, built by initData from arrays
 * the caller supplies: images, view ids, rating constants and tint colour pairs. A click reads the
 * button's index from its tag and updates the selection array, which holds one 0 or 1 slot per
 * button, under single or multiple selection rules. It then repaints every button's tint from that
 * array. getValue and getValues turn the array back into the caller's rating constants. The array
 * is saved and restored with the view state, and initData keeps a restored array instead of
 * rebuilding it from the given value.
 */
package com.dorvelia.android.weighttracker.compoundcontrols.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.custom.MyImageButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewRating extends ParentView implements View.OnClickListener
{
    private static final String SUB_TAG = "ViewRating";

    /**
     * Values stored in mSelectedButtons, one per button index.
     */
    private static final int NOT_SELECTED = 0;
    private static final int SELECTED = 1;

    // non-stateful vars
    private int mNumberOfButtons;
    private boolean mSelectMultiple;
    /**
     * Rating value reported for each button index; getValue maps the highest selected index
     * through it, so it needs at least mNumberOfButtons entries.
     */
    private int[] mRatingValueConstants;
    /**
     * When true, selecting a button also selects every button below it, so the selection fills up
     * like a bar.
     */
    private boolean mColourInLowerValueButtons;
    private MyImageButton[] mImageButtons;
    private int[] mResourceIdImages;
    private int[] mImageButtonViewId;
    /**
     * Two colour resource ids per button: entry 2i is the selected tint and 2i+1 the unselected
     * tint, so it needs 2 * mNumberOfButtons entries.
     */
    private int[] mAllTintColors;

    // stateful vars
    private int[] mSelectedButtons;

    //----------------------------------------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------------------------------------

    public ViewRating(Context context) { super(context); setSaveEnabled(true); }
    /**
     * Saving is enabled in each constructor so the selection array goes into the saved instance
     * state.
     */
    public ViewRating(Context context, AttributeSet attrs) { super(context, attrs); setSaveEnabled(true); }
    public ViewRating(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); setSaveEnabled(true); }

    //----------------------------------------------------------------------------------------------
    // Init Data
    //----------------------------------------------------------------------------------------------

    public void initData( int selectedValue, int numberOfButtons, boolean selectMultiple, int[] ratingValueConstants, boolean colourInLowerValueButtons, int[] resourceIdImages , int[] imageButtonViewId, int[] allTintColors) {
        // Each array must cover mNumberOfButtons entries, and tints twice that; the arrays are
        // kept as given, not copied here.
        mNumberOfButtons = numberOfButtons;
        mSelectMultiple = selectMultiple;
        mRatingValueConstants = ratingValueConstants;
        mColourInLowerValueButtons = colourInLowerValueButtons;
        mResourceIdImages = resourceIdImages;
        mImageButtonViewId = imageButtonViewId;
        mAllTintColors = allTintColors;
        initButtons();
        // A non-null array here was restored by onRestoreInstanceState before initData ran, so the
        // restored selection wins over selectedValue.
        if ( mSelectedButtons == null ) {
            clearSelectedButtons();
            prefillSelectedButtons(selectedValue);
        }
        loadData();
    }

    private void initButtons() {
        final Context context = getViewContext();
        final Resources res = context.getResources();
        final int BUTTON_WIDTH = (int) res.getDimension( R.dimen.general_rating_view_imagebutton_size );
        final int BUTTON_GAP_END = (int) res.getDimension( R.dimen.general_rating_view_imagebutton_gap_between );

        mImageButtons = new MyImageButton[ mNumberOfButtons ];
        final int[] resourceIdImages = mResourceIdImages;
        final int[] imageButtonViewId = mImageButtonViewId;
        int resourceIdImage;
        int imageButtonViewIdDrawable;
        for (int i = 0; i < mNumberOfButtons; i++ ) {
            // Each button starts with its unselected tint (odd entry); paintButtons then replaces
            // it from the selection array.
            imageButtonViewIdDrawable =  mAllTintColors[(i * 2) + 1];
            mImageButtons[i] = new MyImageButton(context);
            mImageButtons[i].setColorFilter( ContextCompat.getColor(context, imageButtonViewIdDrawable), PorterDuff.Mode.MULTIPLY);
            resourceIdImage = resourceIdImages[i];
            mImageButtons[i].setImageResource(resourceIdImage);
            mImageButtons[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            mImageButtons[i].setAdjustViewBounds(true);
            mImageButtons[i].setBackgroundColor(0);
            // The tag holds the button index, which onClick reads back to index mSelectedButtons.
            mImageButtons[i].setTag(i);
            mImageButtons[i].setId(imageButtonViewId[i]);
            mImageButtons[i].setPadding(0,0,0,0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BUTTON_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT );
            // Only the gaps between buttons get an end margin, so the last button has none; 5
            // buttons give 4 gaps.
            if (i == (mNumberOfButtons - 1)){ // if last item - then bye
            } else {
                params.setMarginEnd(BUTTON_GAP_END);
            }
            mImageButtons[i].setLayoutParams(params);
            mImageButtons[i].setOnClickListener(this);
            // Buttons are added in index order, so index 0 sits at the start of the row.
            addView(mImageButtons[i]);
        }
    }

    private void clearSelectedButtons(){
        mSelectedButtons = new int[ mNumberOfButtons ];
        Arrays.fill(mSelectedButtons, NOT_SELECTED);
    }

    private void prefillSelectedButtons( int savedRatingValue ){
        // -1 means no saved rating, and the array then stays all NOT_SELECTED.
        if ( savedRatingValue != -1 ) {
            final int[] ratingValueConstants = mRatingValueConstants;
            int l = ratingValueConstants.length;
            for ( int i = 0; i < l; i ++ ) {
                // Only the first index whose constant equals the value is selected, and
                // checkSelectLowerButtons fills lower buttons later; with constants {10,20,30} and
                // value 20, index 1 is selected.
                if (ratingValueConstants[i] == savedRatingValue ){
                    mSelectedButtons[i] = SELECTED;
                    break;
                }
            }
        }
    }

    private void loadData() {
        // Filling lower buttons before painting makes a prefilled value show as a full bar rather
        // than a single button.
        checkSelectLowerButtons();
        paintButtons();
    }

    //----------------------------------------------------------------------------------------------
    // Save / Load Data
    //----------------------------------------------------------------------------------------------

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // The live array is stored; it reaches the parcel only when SavedState.writeToParcel runs.
        savedState.selectedButtons = mSelectedButtons;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState above.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mSelectedButtons = savedState.selectedButtons;
        // If the buttons are not built yet, painting is left to initData, which keeps this
        // restored array.
        if ( mImageButtons != null && mSelectedButtons != null ) {
            paintButtons();
        }
    }

    private static class SavedState extends BaseSavedState
    {
        int[] selectedButtons;

        SavedState(Parcelable superState) { super(superState); }

        private SavedState(Parcel in) {
            super(in);
            // Reads the array back in the same position writeToParcel wrote it, after the
            // superclass state.
            selectedButtons = in.createIntArray();
        }

        @Override public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeIntArray(selectedButtons);
        }

        /**
         * The framework uses CREATOR to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override public SavedState createFromParcel(Parcel in) { return new SavedState(in); }
            @Override public SavedState[] newArray(int size) { return new SavedState[size]; }
        };
    }

    //----------------------------------------------------------------------------------------------
    // Getters
    //----------------------------------------------------------------------------------------------

    public int getValue() {
        final int[] ratingValueConstants = mRatingValueConstants;
        // Scanning from the top index down lets the highest selected button decide the value;
        // {1,1,1,0} with constants {1,2,3,4} gives 3, and no selection gives -1, the same "no
        // value" that prefillSelectedButtons accepts.
        for ( int i = (mNumberOfButtons - 1); i >= 0; i -- ) {
            if (mSelectedButtons[i] == SELECTED ) {
                return ratingValueConstants[i];
            }
        }
        return -1;
    }

    public int[] getValues() {
        final int[] ratingValueConstants = mRatingValueConstants;
        // Collects the constants of selected buttons in ascending index order; {0,1,0,1} with
        // constants {1,2,3,4} gives {2,4}.
        List<Integer> listValues = new ArrayList<>();
        int l = mSelectedButtons.length;
        for ( int i = 0; i < l; i++ ) {
            if ( mSelectedButtons[i] == 1 ) {
                listValues.add(ratingValueConstants[i]);
            }
        }
        final int[] outputArray;
        final int listValuesSize = listValues.size();
        if ( listValuesSize > 0 ) {
            outputArray = new int[listValuesSize];
            for (int i = 0; i < listValuesSize; i++) {
                outputArray[i] = listValues.get(i);
            }
        } else {
            // An empty selection yields null rather than an empty array, so callers must check for
            // null.
            outputArray = null;
        }
        return outputArray;
    }


    //----------------------------------------------------------------------------------------------
    // Methods to Click
    //----------------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // The tag is the index set in initButtons, not the view id.
        int viewId = ((int) v.getTag());
        calculateSelections( viewId );
        // calculateSelections only changes the array, so the tints are repainted after every
        // click.
        paintButtons();
    }

    private void calculateSelections( int viewId ){
        if ( mSelectMultiple ) {
            calculateMultipleSelections(viewId);
        } else {
            calculateSingleSelections(viewId);
        }
    }

    private void calculateSingleSelections( int viewId ){
        boolean reAssign;
        // Tapping the current highest selected button clears the whole rating: every slot is
        // turned off and nothing is turned on again.
        reAssign = getHighestSelectedButton() == viewId;
        turnOffAll();
        // Otherwise the tapped button ends up selected, plus the buttons below it in colour-in
        // mode; with 5 buttons and index 2 on top, tapping 4 selects 0 to 4 and tapping 1 selects
        // 0 and 1.
        if (!reAssign) {
            if (mSelectedButtons[viewId] == SELECTED) {
                turnOff(viewId);
            } else {
                turnOn(viewId);
            }
            boolean doColour = mColourInLowerValueButtons;
            // Index 0 has no lower buttons, so it is skipped.
            if (viewId > 0 && doColour) {
                turnOnLowerButtons(viewId);
            }
        }
    }

    private void calculateMultipleSelections( int viewId ){
        // Multiple mode toggles only the tapped button and ignores mColourInLowerValueButtons.
        if ( mSelectedButtons[viewId] == NOT_SELECTED ) {
            turnOn( viewId );
        } else {
            turnOff( viewId );
        }
    }

    private int getHighestSelectedButton() {
        // Returns the index, not the rating constant, or -1 when nothing is selected.
        for ( int i = (mNumberOfButtons - 1); i >= 0; i -- ) {
            if (mSelectedButtons[i] == SELECTED ) {
                return i;
            }
        }
        return -1;
    }

    private void turnOn( int viewId ){
        mSelectedButtons[viewId] = SELECTED;
    }

    private void turnOff( int viewId ){
        mSelectedButtons[viewId] = NOT_SELECTED;
    }

    private void turnOffAll(){
        for ( int i = 0; i < mNumberOfButtons; i++ ) {
            mSelectedButtons[i] = NOT_SELECTED;
        }
    }

    private void turnOnLowerButtons( int viewId ) {
        // Selects every index below viewId; viewId itself is set by turnOn.
        for ( int i = (viewId - 1); i >= 0; i-- ) {
            mSelectedButtons[i] = SELECTED;
        }
    }

    private void checkSelectLowerButtons() {
        if ( mColourInLowerValueButtons ) {
            int highestSelectedButton = getHighestSelectedButton();
            // A highest index of 0 or -1 needs no filling; otherwise indices 0 up to the highest
            // are all selected.
            if (highestSelectedButton > 0) {
                for (int i = (highestSelectedButton); i >= 0; i--) {
                    mSelectedButtons[i] = SELECTED;
                }
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // Methods to Paint
    //----------------------------------------------------------------------------------------------

    private void paintButtons() {
        int color;
        int colorSelected;
        int colorNotSelected;
        final Context context = getViewContext();
        final int[] selectedButtons = mSelectedButtons;
        final int[] allTintColors = mAllTintColors;
        int index;
        for ( int i = 0; i < mNumberOfButtons; i++ ) {
            // The tint pair for button i sits at 2i and 2i+1; for button 3 that is entry 6
            // (selected) and entry 7 (unselected).
            index = i * 2;
            colorSelected = ContextCompat.getColor(context, allTintColors[index]);
            colorNotSelected = ContextCompat.getColor(context, allTintColors[++index]);
            if (selectedButtons[i] == SELECTED){
                color = colorSelected;
                // MULTIPLY multiplies the image's pixels by the colour, so white areas take the
                // full tint.
                mImageButtons[i].setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            } else {
                color = colorNotSelected;
                mImageButtons[i].setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }
        }
    }
}
