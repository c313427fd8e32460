package com.dorvelia.android.weighttracker.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;

/**
 * Subclass to ensure proper selection keeping.  Specifically allows for the parsing of Constant values.
 */

public class MySpinner extends AppCompatSpinner {

    /**
     * One constant per spinner item, with the array index equal to the item position. Null until a
     * setConstants call is accepted.
     */
    private int
            [] mConstantValues;



    public MySpinner(Context context) {
        super(context);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    public MySpinner(Context context, int mode) {
        super(context, mode);
    }

    /**
     * Allows to set selected item as constant value.
     * @param value the value of the item
     */
    public void setConstantSelection(int value){
        // indexOf gives -1 when the value is unknown or no constants are set, and that -1 is
        // passed to setSelection as is.
        setSelection(indexOf(value));
    }

    /**
     * Gets selected item as a constant.
     * @return Constant value of the current selected item
     */
    public int getConstantSelection(){
        int pos = getSelectedItemPosition();
        // Needs constants already set and an item selected. A null array or a position of -1
        // throws here.
        return mConstantValues[pos];
    }

    /**
     * Sets the constant values.  The number of constants must match the number of items in the spinner
     * @param values constant values, one per item
     */
    public void setConstants(int [] values){
        if (values != null) {
            // An array whose length differs from getCount() is ignored and the previous constants
            // remain. The caller's array is kept by reference, so later edits to it show here.
            if (values.length == getCount()) {
                mConstantValues = values;
            }
        }

    }

    /**
     * Sets the constant values.  The number of constants must match the number of items in the spinner
     * @param arrValues constant values, one per item
     */
    public void setConstants(ArrayList<Integer> arrValues){
        int i = 0;

        // A null element throws when it is unboxed. The adapter must be set first, because
        // getCount() is compared against the list size.
        int size = arrValues.size();
        int [] values = new int[size];
        for (int value : arrValues) {
            values[i] = value;
            i++;
        }

        if (size == getCount()) {
            mConstantValues = values;
        }
    }

    /**
     * Finds the proper index of a constant value, if exists.
     * @param value constant value to find in constants
     * @return returns -1 if value is not found.
     */
    private int indexOf(int value){
        if (mConstantValues != null) {
            int size = mConstantValues.length;
            for (int i = 0; i < size; i++) {
                if (value == mConstantValues[i]) {return i;}
            }
        }
        return -1;
    }
}
