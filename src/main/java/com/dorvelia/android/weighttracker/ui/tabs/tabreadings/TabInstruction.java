/*
 * Carries an instruction type and two generic lists from a tab to the receiver of
 * sendInstructionFromTabs. Each list starts null and is either replaced whole by its setList
 * method or created on the first single-item add. Nothing keeps the two lists the same length. In
 * the readings tab, type 1 holds one measurement id with its row position, and type 2 holds the
 * selected ids with their matching MeasurementAndReadings.
 */
package com.dorvelia.android.weighttracker.ui.tabs.tabreadings;

import java.util.ArrayList;
import java.util.List;

// An instruction from a tab, with two lists that can be indexed independently.
public class TabInstruction<T, U> {

    // instruction type
    private int mInstructionType;

    private List<T> mFirstList;  // e.g., measurement ids
    private List<U> mSecondList; // e.g., list positions or readings




    // ************************************************************************************
    // * Class specific methods
    // ************************************************************************************

    public TabInstruction(int instructionType) {

        mInstructionType = instructionType;
    }





    // ************************************************************************************
    // * Getter and setter methods
    // ************************************************************************************

    public int getInstructionType() { return mInstructionType; }

    public List<T> getFirstList() { return mFirstList; }
    public void setFirstList(List<T> firstList) { mFirstList = firstList; }

    public List<U> getSecondList() { return mSecondList; }
    public void setSecondList(List<U> secondList) { mSecondList = secondList; }



    /**
     * Throws NullPointerException if nothing was set or added yet, or IndexOutOfBoundsException
     * for a bad position.
     */
    public T getFirstListItem(int position) { return mFirstList.get(position); }

    public void setFirstListItem(T firstListItem) {

        // Because the list is only created when missing, an add after setFirstList appends to the
        // caller's own list.
        if (mFirstList == null)
            mFirstList = new ArrayList<>();

        mFirstList.add(firstListItem);
    }


    public U getSecondListItem(int position) { return mSecondList.get(position); }

    public void setSecondListItem(U secondListItem) {

        // Same lazy creation as the first list.
        if (mSecondList == null)
            mSecondList = new ArrayList<>();

        mSecondList.add(secondListItem);
    }



} // *** END of class ***
