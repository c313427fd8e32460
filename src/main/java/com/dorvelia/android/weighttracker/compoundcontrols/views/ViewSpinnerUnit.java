/*
 * Wraps a spinner that lets the user pick a unit, working with unit constants rather than list
 * positions. initData must run first: it supplies the owner's callback, the string-array resource
 * for the items and the constants matching each row, then applies the selected constant. Each
 * selection is forwarded to the callback with this view's measurement type. The chosen constant is
 * saved and restored by this view itself, and shutDown detaches the callback.
 */
package com.dorvelia.android.weighttracker.compoundcontrols.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.OnSpinnerValueSelected;
import com.dorvelia.android.weighttracker.custom.MySpinner;

public class ViewSpinnerUnit extends ParentView {

    @SuppressWarnings("unused")
    private static final String SUB_TAG = "ViewSpinnerUnit";

    private MySpinner mSpinner;
    /**
     * -1 means no selection has been set yet; initData only takes its selectedValue argument while
     * this is still -1.
     */
    private int mSelectedValue = -1;
    private OnSpinnerValueSelected mCallBackSpinnerValueSelected;


    public ViewSpinnerUnit(Context context) {
        super(context);
        setSaveEnabled(true); // Let this view's state be saved.
        init();
    }

    public ViewSpinnerUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSaveEnabled(true); // Let this view's state be saved.
        init();
    }

    public ViewSpinnerUnit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSaveEnabled(true); // Let this view's state be saved.
        init();
    }


    private void init() {
        inflate(getContext(), R.layout.view_spinner_unit, this);

        mSpinner = (MySpinner) this.findViewById(R.id.view_spinner_widget);
        // Both unit spinners share this child id, so the selection is kept in this view's state only.
        mSpinner.setSaveEnabled(false);
        // Add listener to spinner
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> spinner, View view, int selectedItem, long id) {

                // The spinner turns the chosen row into its unit constant, so the callback gets a
                // unit constant and not a list position.
                int selectedValueConstant = mSpinner.getConstantSelection();
                handleSpinnerItemSelected(selectedValueConstant);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // No implementation necessary
            }
        });
    }


    public void initData(int measurementType, int selectedValue, int spinnerResID,
                         int[] spinnerUnitConstants, OnSpinnerValueSelected callBackSpinnerValueSelected) {

        setMeasurementType(measurementType); // Save for rotation reference

        mCallBackSpinnerValueSelected = callBackSpinnerValueSelected;

        // A value restored by onRestoreInstanceState before initData runs is kept instead of the
        // passed-in default, so the user's choice survives rotation.
        if (mSelectedValue == -1) {
            mSelectedValue = selectedValue;
        }

        //Set up Spinner for setting position with units
        ArrayAdapter<CharSequence> spinnerAdapter = createSpinnerAdapter(spinnerResID);

        mSpinner.setAdapter(spinnerAdapter);
        // The constants must be set before loadData, since setSpinnerValue finds the row through
        // them.
        mSpinner.setConstants(spinnerUnitConstants);

        loadData();

    }


    // -------------
    // Save and reload state onRotate etc...

    private static class SavedState extends BaseSavedState {

        int selectedValueConstant;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            selectedValueConstant = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedValueConstant);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public Parcelable onSaveInstanceState() {

        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        // Reads the spinner's live constant, not mSelectedValue, so a choice the user made after
        // initData is what gets saved.
        ss.selectedValueConstant = mSpinner.getConstantSelection();

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        mSelectedValue = ss.selectedValueConstant;
        // Without an adapter the selection can't be applied yet; initData then applies
        // mSelectedValue through loadData.
        if (mSpinner.getAdapter() != null) { setSpinnerValue(); } // initData may already have run
    }

    private void loadData() {
        setSpinnerValue();

    }


    /**
     * Reads the spinner directly, so it reflects the current choice even if no callback was
     * registered.
     */
    public int getSelectedSpinnerValue() {
        return mSpinner.getConstantSelection();
    }

    private void setSpinnerValue() {
        this.mSpinner.setConstantSelection(mSelectedValue);
    }

    private ArrayAdapter<CharSequence> createSpinnerAdapter(int spinnerArrResID) {
        // Rows come from a string-array resource: one layout draws the closed spinner, and
        // setDropDownViewResource gives the open list its own.
        ArrayAdapter<CharSequence> spinAdapt = ArrayAdapter.createFromResource(getViewContext(),
                spinnerArrResID, R.layout.ap_view_unit_spinner_selected_item);
        spinAdapt.setDropDownViewResource(R.layout.ap_view_unit_spinner_dropdown_items);

        return spinAdapt;
    }

    // -----------------
    // Handle callbacks.  Cycle up to the initialising layer
    private void handleSpinnerItemSelected(int constantUnitType) {

        // The callback is null before initData and after shutDown, and selection events then reach
        // no one.
        if (mCallBackSpinnerValueSelected != null) {
            mCallBackSpinnerValueSelected.onSpinnerSelected(mMeasurementType, constantUnitType);
        }
    }


    /**
     * Clearing the callback keeps later selection events from reaching an owner that has been torn
     * down.
     */
    public void shutDown() {

        mCallBackSpinnerValueSelected = null;
    }

}
