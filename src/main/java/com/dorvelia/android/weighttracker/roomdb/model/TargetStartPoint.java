package com.dorvelia.android.weighttracker.roomdb.model;

import com.dorvelia.android.weighttracker.custom.MyDate;

import java.util.Objects;

/**
 * One possible starting point for a target. The date string is formatted once, in the constructor.
 */
public class TargetStartPoint implements Comparable<TargetStartPoint>{

    private static final String SUB_TAG = TargetStartPoint.class.getSimpleName();
    
    private ValueAndUnit mTargetStartWeight;
    private MyDate mTargetStartDate;
    private int mTargetStartDateIndex;
    private boolean mSelectedIndex;
    private String[] mWeightAndUnitStrs;
    private String mDateStr;


    /**
     * targetStartDate must be non-null. The string array is kept as given, not copied.
     */
    public TargetStartPoint(ValueAndUnit targetStartWeight, MyDate targetStartDate, int targetStartDateIndex, String[] weightAndUnitStrs) {
        mTargetStartWeight = targetStartWeight;
        mTargetStartDate = targetStartDate;
        mTargetStartDateIndex = targetStartDateIndex;
        // Starts unselected; only setSelectedIndex changes it.
        mSelectedIndex = false; // init
        mWeightAndUnitStrs = weightAndUnitStrs;
        // Formatted once here, so a later locale change does not reach mDateStr.
        mDateStr = targetStartDate.getDateDefaultLocale_MediumFormat();
    }


    public ValueAndUnit getTargetStartWeight() {
        return mTargetStartWeight;
    }

    public MyDate getTargetStartDate() {
        return mTargetStartDate;
    }

    public int getTargetStartDateIndex() {
        return mTargetStartDateIndex;
    }


    public boolean isSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(boolean selectedIndex) {
        mSelectedIndex = selectedIndex;
    }


    public String[] getWeightAndUnitStrs() {
        return mWeightAndUnitStrs;
    }

    public String getDateStr() {
        return mDateStr;
    }


    @Override
    public String toString(){
        // Needs at least two entries. With more than two it reads four, so the array must have
        // length 2 or at least 4.
        String weightStr = mWeightAndUnitStrs[0];
        String unitStr = mWeightAndUnitStrs[1];
        String  messageStr = "";
        if(mWeightAndUnitStrs.length > 2) { // four parts, e.g. stones and pounds
            String stoneStr = mWeightAndUnitStrs[2];
            String poundStr = mWeightAndUnitStrs[3];
            messageStr = weightStr + " " + unitStr + " " + stoneStr + " " + poundStr + " - " + mDateStr + " [selected = " + mSelectedIndex + "]";
        } else { // weight and unit only
            messageStr = weightStr + " " + unitStr + " - " + mDateStr + " [selected = " + mSelectedIndex + "]";
        }
        return messageStr;
    }

    // Orders by date, then by date index, then by start weight
    @Override
    public int compareTo(TargetStartPoint other) {

        // Returns 0 only when date, date index and start weight all compare equal. Example: same
        // date, index 0 against index 1 gives a negative result, whatever the weights.
        int result = getTargetStartDate().compareTo(other.getTargetStartDate());
        if(result != 0) { // ie. NOT equal date
            return result;
        } else { // eg. one or more has exactly the same date
            // so order by index
            result = Integer.valueOf(getTargetStartDateIndex()).compareTo(other.getTargetStartDateIndex());
            if(result != 0) { // ie. NOT equal index
                return result;
            } else { // eg. one or more has exactly the same  index of same date
                // so order by weight only
                result = mTargetStartWeight.compareTo(other.getTargetStartWeight());
                return result;
            }
        }
    }

    /**
     * Compares date and weight only. The date index and the selected flag take no part, so points
     * at indexes 0 and 1 with the same date and weight are equal.
     */
    @Override
    public boolean equals(Object object)
    {
        // 1. null check
        if (object == null)
            return false;

        // 2. type check and cast
        if (!(object instanceof TargetStartPoint))
            return false;
        TargetStartPoint other = (TargetStartPoint) object;

        // 3. compare date & weight
        if(!this.getTargetStartDate().equals(other.getTargetStartDate()))
            return false;
        if(!this.getTargetStartWeight().equals(other.getTargetStartWeight()))
            return false;

        // 4. all must be the same
        return true;
    }

    /**
     * Uses the same fields as equals: date and weight.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getTargetStartDate(), getTargetStartWeight());
    }
}
