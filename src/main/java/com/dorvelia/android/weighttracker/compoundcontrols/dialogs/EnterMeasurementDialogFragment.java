/*
 * DialogFragment that asks the user for a measurement in one or two text fields, each with a unit
 * label, prefilled from a ValueAndUnit formatted by a Unit. newInstance packs both objects into
 * the arguments. onCreate unpacks them, turns them into display strings and decides whether a
 * second field is shown. onCreateDialog builds the AlertDialog, fills the fields and labels,
 * applies the Unit's input filters and puts the cursor at the end. OK passes the raw text of the
 * fields to the listener, with "" for the second when only one is shown, while Cancel and Back
 * report a cancellation. The listener must be registered with
 * registerEnterMeasurementConfirmationCallBack before the user acts on the dialog.
 */
package com.dorvelia.android.weighttracker.compoundcontrols.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.OnEnterMeasurementListener;
import com.dorvelia.android.weighttracker.custom.MyInputFilterDigits;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.Unit;

public class EnterMeasurementDialogFragment extends DialogFragment {
    private static final String SUB_TAG = EnterMeasurementDialogFragment.class.getSimpleName();
    /**
     * Set only by registerEnterMeasurementConfirmationCallBack and not kept in the arguments. A
     * fragment re-created from its arguments starts with this null until it is registered again.
     */
    private OnEnterMeasurementListener mCallbackConfirmation;

    private static final String BUNDLE_ADD_MEASUREMENT_VALUE = "bundle_add_measurement_value";
    private static final String BUNDLE_ADD_MEASUREMENT_UNIT_OBJ = "bundle_add_measurement_unit_object";

    /**
     * May be null, in which case getDisplayValueStr starts from the Unit's minimum value.
     */
    private ValueAndUnit mValueAndUnit;
    private Unit mUnitObj;

    private boolean mTwoUnits; // may only have one unit for a measurement
    /**
     * The four display strings come from getDisplayValueStr in onCreate. Absent second-field
     * values are "".
     */
    private String mValue1;
    private String mValue2;
    private String mUnit1;
    private String mUnit2;

    private EditText mValueEditText1;
    private EditText mValueEditText2;
    private TextView mUnitTextView1;
    private TextView mUnitTextView2;
    private AlertDialog mAlertDialog;

    /**
     * The Bundle keeps both objects across fragment re-creation. v may be null, but u is needed,
     * since getDisplayValueStr and onCreateDialog call its methods.
     */
    public static EnterMeasurementDialogFragment newInstance(ValueAndUnit v, Unit u) {
        EnterMeasurementDialogFragment fragment = new EnterMeasurementDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_ADD_MEASUREMENT_VALUE, v);
        args.putParcelable(BUNDLE_ADD_MEASUREMENT_UNIT_OBJ, u);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDisplayValueStr below dereferences mUnitObj, so the arguments set by newInstance must
        // be present.
        if (getArguments() != null) {
            mValueAndUnit =
                    getArguments().getParcelable(BUNDLE_ADD_MEASUREMENT_VALUE);
            mUnitObj =
                    getArguments().getParcelable(BUNDLE_ADD_MEASUREMENT_UNIT_OBJ);
        }

        // get proper display strings
        String[] displayValueStrings = getDisplayValueStr();

        // The array is either [value1, unit1] or [value1, unit1, value2, unit2]. A length of 4
        // sets mTwoUnits and reads indexes 2 and 3. A length of 2 shows one field and clears the
        // second pair to "".
        if (displayValueStrings != null)
        {
            mValue1 = displayValueStrings[0];
            mUnit1 = displayValueStrings[1];
            if (displayValueStrings.length > 2) {
                mTwoUnits = true;
                mValue2 = displayValueStrings[2];
                mUnit2 = displayValueStrings[3];
            } else {
                mTwoUnits = false;
                mValue2 = "";
                mUnit2 = "";
            }
        } else {
            // empty edittexts, and allow user to enter two values.
            mValue1 = "";
            mUnit1 = "";
            mValue2 = "";
            mUnit2 = "";
            mTwoUnits = true;

        }
    }

    /**
     * Formats either the given value or, when none was passed, a minimum value built by the Unit,
     * so the result is null only if getDisplayValueAndUnit returns null.
     */
    private String[] getDisplayValueStr() {
        // determine whether or not unit has two values needed
        String[] displayValueAndUnit;

        if (mValueAndUnit != null)
        {
            displayValueAndUnit = mUnitObj.getDisplayValueAndUnit(mValueAndUnit, true, false);
        } else {
            // no value given, start from the unit's minimum value
            ValueAndUnit valueAndUnit = mUnitObj.putInMinimumInValueAndUnit();

            displayValueAndUnit = mUnitObj.getDisplayValueAndUnit(valueAndUnit, true, false);
        }
        return displayValueAndUnit;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Build appropriate ui for dialog
        /*
           (my_title)
           (box for EditText(s)) (Unit)
        */
        Resources res = requireActivity().getResources();
        // The title is the format string filled with the Unit's type label string.
        String title = res.getString(R.string.enter_measurement_dialog_title, res.getString(mUnitObj.getTypeLabel()));
        String primaryButtonStr = res.getString(R.string.general_ok);
        String secondaryButtonStr = res.getString(R.string.general_cancel);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder =
                new AlertDialog.Builder(requireActivity(), R.style.CustomDialogStyle);

        View dialogView = View.inflate(getActivity(), R.layout.am_dialog_enter_measurement, null);
        builder.setView(dialogView);

        TextView titleTextView = dialogView.findViewById(R.id.am_enter_dialog_title_text);
        MaterialButton primaryButton = dialogView.findViewById(R.id.am_enter_dialog_button_primary);
        MaterialButton secondaryButton = dialogView.findViewById(R.id.am_enter_dialog_button_secondary);

        // Set dialog title
        titleTextView.setText(title);

        // Set primary listener
        primaryButton.setText(primaryButtonStr);
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get the values entered by user
                String value1 = mValueEditText1.getText().toString();

                String value2 = "";
                if (mTwoUnits)
                    value2 = mValueEditText2.getText().toString();

                // The listener is called before dismiss, so it must already be registered when the
                // user taps OK.
                mCallbackConfirmation.onEnteredMeasurement(value1, value2);
                mAlertDialog.dismiss();
            }
        });

        // Set secondary listener
        secondaryButton.setText(secondaryButtonStr);
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling reports no values, only the event.
                mCallbackConfirmation.onEnterMeasurementCancelled();
                mAlertDialog.dismiss();
            }
        });

        // Set listener for back button. Back button dismisses dialog
        builder.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN reports the cancel and dismisses, so one press gives one
                // onEnterMeasurementCancelled. Returning true for both down and up consumes Back,
                // so the default cancel does not also run. Other keys return false.
                if(keyCode == KeyEvent.KEYCODE_BACK  ) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        mCallbackConfirmation.onEnterMeasurementCancelled();
                        dialog.dismiss();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Create alert dialog and return
        mAlertDialog = builder.create();
        mAlertDialog.setCanceledOnTouchOutside(false); // disable touch outside dialog bounds

        // Both fields must be assigned before the three helpers below, which all dereference them.
        // Their order also matters: the text is set before putCaratAtEnd reads its length.
        mValueEditText1 = dialogView.findViewById(R.id.am_enter_dialog_edittext_value_1);
        mValueEditText2 = dialogView.findViewById(R.id.am_enter_dialog_edittext_value_2);
        // add values to edittexts
        displayValueEditTexts();
        // add input filter
        setDigitsAllowedEditTexts();
        // place carats at the end
        putCaratAtEnd();

        mUnitTextView1 = dialogView.findViewById(R.id.am_enter_dialog_textview_unit_1);
        mUnitTextView2 = dialogView.findViewById(R.id.am_enter_dialog_textview_unit_2);
        displayUnitTextViews();

        return mAlertDialog;
    }

  /* ------------------------------------------ helper methods --------------------------------- */

    private void displayValueEditTexts() {
        mValueEditText1.setText(mValue1);
        mValueEditText1.setVisibility(View.VISIBLE);

        // possible to only have one value
        if (mTwoUnits) {
            mValueEditText2.setText(mValue2);
            mValueEditText2.setVisibility(View.VISIBLE);
        } else {
            mValueEditText2.setVisibility(View.GONE);
        }
    }

    /**
     * Index 0 of the Unit's filter array goes to the first field. Index 1 is read only when two
     * fields are shown, so a single-field unit needs only one element.
     */
    private void setDigitsAllowedEditTexts() {
        // get input filter dependent on unit
        MyInputFilterDigits[] allAllowedDigitsList = mUnitObj.getInputFilter();

        InputFilter[] allAllowedDigits1 = new InputFilter[] {allAllowedDigitsList[0]};
        InputFilter[] allAllowedDigits2;

        // possible to only have one value
        if (mTwoUnits) {
            allAllowedDigits2 = new InputFilter[] {allAllowedDigitsList[1]};
            mValueEditText1.setFilters(allAllowedDigits1);
            mValueEditText2.setFilters(allAllowedDigits2);
        } else {
            mValueEditText1.setFilters(allAllowedDigits1);
        }
    }

    /**
     * Places each cursor after the text set by displayValueEditTexts. For example, a first value
     * of "72.5" gives selection 4. The hidden second field has "" in the one-field case, so it
     * gets 0.
     */
    private void putCaratAtEnd() {
        mValueEditText1.setSelection(mValueEditText1.getText().length());
        mValueEditText2.setSelection(mValueEditText2.getText().length());
    }

    private void displayUnitTextViews() {
        mUnitTextView1.setText(mUnit1);
        mUnitTextView1.setVisibility(View.VISIBLE);

        // possible to only have one value
        if (mTwoUnits) {
            mUnitTextView2.setText(mUnit2);
            mUnitTextView2.setVisibility(View.VISIBLE);
        } else {
            mUnitTextView2.setVisibility(View.GONE);
        }
    }


    // register the listener that receives the entered or cancelled measurement
    public void registerEnterMeasurementConfirmationCallBack(OnEnterMeasurementListener onEnterMeasureListener){
        try {
            mCallbackConfirmation = onEnterMeasureListener;
        } catch (ClassCastException e) {
            throw new ClassCastException(onEnterMeasureListener.toString()
                    + " does not implement OnEnterMeasurementListener");
        }
    }

    @Override
    public void onDestroy() {
        // Clears the key and show listeners and drops the dialog reference, relying on
        // onCreateDialog having assigned mAlertDialog.
        super.onDestroy();

        // null the onkeylistener off the alert dialog
        mAlertDialog.setOnKeyListener(null);
        mAlertDialog.setOnShowListener(null);
        mAlertDialog = null;
    }
}
