/*
 * Room entity for one row of the reading table, tying a typed value to the measurement whose id it
 * carries. The value and its unit are stored as embedded columns, and toString turns the numeric
 * type code into a label for logs.
 */
package com.dorvelia.android.weighttracker.roomdb.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;

/**
 * Key is (measurement_id, type), so a measurement holds at most one reading of each type.
 * Inserting a second of the same type for the same measurement collides on the key.
 */
@Entity(tableName = "reading",
        primaryKeys = {"measurement_id","type"}
)
public class Reading {

    // Properties (aka columns) of reading
    @ColumnInfo(name = "measurement_id")
    public long measurementId;

    // Together with measurement_id this column forms the key, so it decides which existing reading
    // an insert collides with.
    @ColumnInfo(name = "type")
    public int readingType;

    // Each inner column of ValueAndUnit is stored with the reading_ prefix in this table.
    @NonNull
    @Embedded(prefix = "reading_")
    public ValueAndUnit readingValueAndUnit;



    // Constructors
    public Reading() {
    }

    // @Ignore keeps Room off this constructor; Room builds rows through the no-argument one and
    // fills the public fields.
    @Ignore
    public Reading(long measurementId, int readingType,
                   ValueAndUnit readingValueAndUnit) {

        this.measurementId = measurementId;
        this.readingType = readingType;
        this.readingValueAndUnit = readingValueAndUnit;
    }



    // Getter and setter methods

    public long getMeasurementId() {
        return measurementId;
    }

    public void setMeasurementId(long measurementId) {
        this.measurementId = measurementId;
    }

    public int getType() {
        return readingType;
    }

    public void setType(int readingType) {
        this.readingType = readingType;
    }

    public ValueAndUnit getValueAndUnit() {
        return readingValueAndUnit;
    }

    public void setValueAndUnit(ValueAndUnit readingValueAndUnit) {
        this.readingValueAndUnit = readingValueAndUnit;
    }



    // For debugging
    @Override
    public String toString(){

        // Codes outside this list leave the label empty instead of printing the number; for
        // example type 104 logs as "type = " with nothing after it.
        String readingTypeStr = "";
        if(readingType == 101) {
            readingTypeStr = "READING_TYPE_WEIGHT";
        } else if(readingType == 102) {
            readingTypeStr = "READING_TYPE_HEIGHT";
        } else if(readingType == 103) {
            readingTypeStr = "READING_TYPE_BODYFAT";
        } else if(readingType == 201) {
            readingTypeStr = "READING_TYPE_RATING_TICKS";
        } else if(readingType == 202) {
            readingTypeStr = "READING_TYPE_RATING_THUMBS";
        } else if(readingType == 203) {
            readingTypeStr = "READING_TYPE_RATING_ACTIVITY";
        } else if(readingType == 301) {
            readingTypeStr = "READING_TYPE_COMMENT";
        } else if(readingType == 401) {
            readingTypeStr = "READING_TYPE_TARGET";
        }

        // readingValueAndUnit must be set here, since calling toString on a null value throws
        // NullPointerException.
        return "Reading " +
                "{measurementId = " + measurementId +
                ", type = " + readingTypeStr +
                ", value and unit = " + readingValueAndUnit.toString() +
                "}";
    }
}
