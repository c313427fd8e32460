/*
 * Builds a set of Material checkboxes at runtime from parallel arrays of text resources, initial
 * states, mandatory flags and view ids, and adds each one to this layout. initData must run before
 * any status is read, because it creates the checkbox array that getAllCheckboxesSelectedStatus
 * walks. Saved state carries the checked flags in a SavedState parcel; after a restore, the next
 * initData uses those flags instead of the caller's defaults. Mandatory entries are tinted grey
 * and cannot be toggled by touch.
 */
package com.dorvelia.android.weighttracker.compoundcontrols.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.dorvelia.android.weighttracker.R;

/*
 * This is a custom compound view consisting of a series of checkboxes
 * It tracks which items have been selected for UX purposes
 */
public class ViewCheckbox extends ParentView {

    private static final String SUB_TAG = "ViewCheckbox";

    /**
     * Filled by initData in the same order as the input arrays; null until then.
     */
    private AppCompatCheckBox[] mAllCheckBoxViews;
    /**
     * Initial checked flags, taken from the caller only while still null, so a value restored
     * earlier takes priority.
     */
    private boolean[] mCheckboxesSelectedStatus;

    // -------------------- CONSTRUCTORS --------------------
    public ViewCheckbox(Context context) {
        super(context);
        setSaveEnabled(true);
    }

    public ViewCheckbox(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        setSaveEnabled(true);
    }

    public ViewCheckbox(Context context,
                        AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSaveEnabled(true);
    }
    // ------------------ END CONSTRUCTORS ------------------

    private static class SavedState extends BaseSavedState {

        /**
         * One flag per checkbox in display order; the Parcel constructor must read it in the same
         * position that writeToParcel writes it.
         */
        boolean[] checkboxesSelectedStatus;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            checkboxesSelectedStatus = in.createBooleanArray();
        }

        @Override
        public void writeToParcel(Parcel out,
                                  int flags) {
            super.writeToParcel(out, flags);
            out.writeBooleanArray(checkboxesSelectedStatus);
        }

        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

    /**
     * All four arrays are indexed together and the count comes from checkBoxTextValues, so each of
     * the others must be at least that long or the loop throws ArrayIndexOutOfBoundsException. The
     * text entries are string resource ids.
     */
    public void initData(int[] checkBoxTextValues,
                         boolean[] checkboxSelectedValues,
                         boolean[] checkboxMandatoryValues,
                         int[] checkBoxIdValues) {

        Context context = getViewContext();

        if (mCheckboxesSelectedStatus == null) {
            mCheckboxesSelectedStatus = checkboxSelectedValues;
        }

        // Add all views to group, set tags, text values, and listeners
        // Set ID's to make state-saving automatic
        int numCheckBoxes = checkBoxTextValues.length;
        mAllCheckBoxViews = new AppCompatCheckBox[numCheckBoxes];

        ColorStateList myColorList
                = ContextCompat.getColorStateList(context, R.color.weight_accent_1);

        ColorStateList myGreyColorList
                = ContextCompat.getColorStateList(context, R.color.dark_grey_1);

        Resources res = getResources();
        // Gap below every checkbox except the last, read from resources as whole pixels.
        int bottomMargin = res.getDimensionPixelSize(R.dimen.general_view_radio_gap_between_buttons_programmatically);
        LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        myParams.setMargins(0, 0, 0, bottomMargin);
        // The size is already in pixels, which is why setTextSize below is given COMPLEX_UNIT_PX
        // and not the default sp unit.
        float fontSize = context.getResources().getDimension(R.dimen.fontsize_normal_text);

        // Loop to add all checkboxes to main ContentView
        AppCompatCheckBox myCheckBox;
        for (int i = 0; i < numCheckBoxes; i++) {

            // A MaterialCheckBox is built but kept through the AppCompatCheckBox type, which it
            // extends.
            myCheckBox = new MaterialCheckBox(context);
            // The caller's ids let the framework save and restore each checkbox's own checked
            // state.
            myCheckBox.setId(checkBoxIdValues[i]);
            myCheckBox.setText(checkBoxTextValues[i]);
            myCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            myCheckBox.setChecked(mCheckboxesSelectedStatus[i]);

            // Color
            if (checkboxMandatoryValues[i]) {
                // A mandatory item keeps whatever checked state it was given: turning off
                // clickability blocks user toggles, and the grey tint marks the item as fixed.
                myCheckBox.setClickable(false);
                myCheckBox.setButtonTintList(myGreyColorList);
            } else {
                myCheckBox.setClickable(true);
                myCheckBox.setButtonTintList(myColorList);
            }

            // Layout size: need to remove min constraints in xml to be able to be re-sized
            myCheckBox.setEllipsize(TextUtils.TruncateAt.END);
            myCheckBox.setMaxLines(1);
            myCheckBox.setMinimumHeight(0);
            myCheckBox.setMinimumWidth(0);
            // Skipping the last checkbox leaves no trailing gap. For example, with 3 checkboxes,
            // indices 0 and 1 get the bottom margin and index 2 keeps its default params. All of
            // them share the one LayoutParams object.
            if (i != numCheckBoxes - 1) {
                myCheckBox.setLayoutParams(myParams);
            }

            mAllCheckBoxViews[i] = myCheckBox;

            // ---------- ADD VIEWS TO LAYOUT ----------
            addView(myCheckBox);

        }

    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Reads the live checked states from the views rather than mCheckboxesSelectedStatus, so
        // changes the user made since initData are captured.
        ss.checkboxesSelectedStatus = getAllCheckboxesSelectedStatus();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects a parcel produced by this class's onSaveInstanceState. The flags are only stored
        // here and reach the views on the next initData call.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        mCheckboxesSelectedStatus = ss.checkboxesSelectedStatus;
    }

    /**
     * Builds a fresh array on each call from the views' current isChecked values, in initData
     * order and including mandatory items.
     */
    public boolean[] getAllCheckboxesSelectedStatus() {
        AppCompatCheckBox[] allCheckboxesSelected = mAllCheckBoxViews;
        int length = allCheckboxesSelected.length;

        boolean[] selectionStatus = new boolean[length];
        for (int i = 0; i < length; i++) {
            selectionStatus[i] = allCheckboxesSelected[i].isChecked();
        }
        return selectionStatus;
    }

}
