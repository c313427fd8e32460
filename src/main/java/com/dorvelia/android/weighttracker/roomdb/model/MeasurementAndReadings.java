/*
 * Pairs one measurement with all readings whose measurement_id matches its id, as Room loads them
 * through the relation. Lookups scan the reading list in order for a type code, 101 for weight and
 * 103 for body fat. The date getters pass straight through to the measurement.
 */
package com.dorvelia.android.weighttracker.roomdb.model;

import androidx.room.Embedded;
import androidx.room.Relation;

import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;

import java.util.ArrayList;
import java.util.List;

public class MeasurementAndReadings {

    @Embedded
    public Measurement mMeasurement;
    /**
     * Room fills this list with every reading row whose measurement_id equals the embedded
     * measurement's id column.
     */
    @Relation(parentColumn = "id", entityColumn = "measurement_id")
    public List<Reading> mReadings;

    public MeasurementAndReadings(Measurement measurement, List<Reading> readings) {
        mMeasurement = measurement;
        mReadings = readings;
    }

    public Measurement getMeasurement() {
        return mMeasurement;
    }

    public void setMeasurement(Measurement measurement) {
        mMeasurement = measurement;
    }

    /**
     * Delegates to the measurement, so mMeasurement must not be null.
     */
    public MyDate getDate(){
        return mMeasurement.getDate();
    }

    public int getDateIndex(){
        return mMeasurement.getDateIndex();
    }

    public List<Reading> getReadings() {
        return mReadings;
    }

    public void setReadings(List<Reading> readings) {
        mReadings = readings;
    }

    // First reading of the given type, or null
    public Reading getReading(int readingType){

        // Iterates mReadings directly, so the list must be non-null; since the reading table keys
        // on measurement and type, a list loaded from it holds at most one match.
        for(Reading reading : mReadings) {
            if(reading.getType() == readingType) {
                return reading;
            }
        }
        return null;
    }


    // Weight reading type is 101
    public Reading getWeightReading(){

        for(Reading reading : mReadings) {
            if(reading.getType() == 101) {
                return reading;
            }
        }
        return null;
    }


    // Body fat reading type is 103
    public Reading getBodyFatReading(){

        for(Reading reading : mReadings) {
            if(reading.getType() == 103) {
                return reading;
            }
        }
        return null;
    }



    // Numerical types are:
    // READING_TYPE_WEIGHT
    // READING_TYPE_BODYFAT

    public List<Reading> getNumericalReadings(){

        // Keeps the order of mReadings: types [103, 301, 101] give [103, 101]; an empty input
        // comes back as a new empty list, never null.
        List<Reading> numericalReadings = new ArrayList<>();

        for(Reading reading : mReadings) {
            if(reading.getType() == 101)
                numericalReadings.add(reading);
            if(reading.getType() == 103)
                numericalReadings.add(reading);
        }
        return numericalReadings;
    }



    // For debugging
    @Override
    public String toString(){

        // A null reading list is shown as a count of 0, while the measurement fields are read
        // without a null check.
        String readingsSize = "";
        if(getReadings() != null)
            readingsSize = "" + getReadings().size();
        else
            readingsSize = "0";

        return  "MeasurementAndReadings " +
                "{id = " + getMeasurement().getId() +
                ", personId = " + getMeasurement().getPersonId() +
                ", date = " + getMeasurement().getDate().toString() +
                ", date index = " + getMeasurement().getDateIndex() +
                ", comment = " + getMeasurement().getComment() +
                ", no. Readings = " + readingsSize +
                "}";
    }
}
