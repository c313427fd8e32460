package com.dorvelia.android.weighttracker.roomdb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * For storing a value and the unit it is for.
 */
public class ValueAndUnit implements Parcelable, Comparable<ValueAndUnit> {

    /**
     * The class never reads this tag.
     */
    private static final String SUB_TAG = "ValueAndUnit";

    public double value;
    public int unit;

    public ValueAndUnit(double value, int unit) {
        this.value = value;
        this.unit = unit;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        return "ValueAndUnit{" +
                "value=" + value +
                ", unit=" + unit +
                '}';
    }

    public static final Creator<ValueAndUnit> CREATOR = new Creator<ValueAndUnit>() {
        @Override
        public ValueAndUnit createFromParcel(Parcel in) {
            return new ValueAndUnit(in);
        }

        @Override
        public ValueAndUnit[] newArray(int size) {
            return new ValueAndUnit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The Parcel constructor reads the fields back in this same order and with these same
        // types, so any change here must be made there too.
        parcel.writeDouble(value);
        parcel.writeInt(unit);
    }

    protected ValueAndUnit(Parcel in) {
        value = in.readDouble();
        unit = in.readInt();
    }

    @Override
    public int compareTo(ValueAndUnit o) {
        // Checks in order of value, then unit.  If this is needed to compare unit first, the
        // calling method should convert the values to the same unit.
        if (this.value == o.getValue()) {
            // Equal values are ordered by the unit number, so 2.0 with unit 1 sorts before 2.0
            // with unit 3. Units are never converted: 1.0 in one unit and 0.9 in another compare
            // by number alone.
            return Integer.compare(this.unit, o.getUnit());
        }
        if (this.value < o.getValue()) {
            return -1;  // This is less
        }
        return 1; // This is more
    }
}
