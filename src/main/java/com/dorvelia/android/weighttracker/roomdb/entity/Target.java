/*
 * Room entity holding one weight target per person and target type, keyed on person_id and type.
 * It stores the aimed-for weight and the weight at the start as two embedded ValueAndUnit groups,
 * plus start and wanted end dates. targetStartDateIndex breaks ties between entries on the same
 * start date, and toString lays the fields out for logs.
 */
package com.dorvelia.android.weighttracker.roomdb.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;

/**
 * A second target of the same type for the same person collides on this key rather than adding a
 * row.
 */
@Entity(tableName = "target",
        primaryKeys = {"person_id","type"}
)
public class Target {

    // Properties (aka columns) of target
    @ColumnInfo(name = "person_id")
    public long personId;

    @ColumnInfo(name = "type")
    public int type;

    // Not marked @NonNull, so the name column may hold null.
    @ColumnInfo(name = "name")
    public String name;

    // Each embedded field needs its own prefix. The two ValueAndUnit fields share inner column
    // names, so reusing a prefix would clash.
    @NonNull
    @Embedded(prefix = "target_weight_")
    public ValueAndUnit targetWeight;

    @NonNull
    @Embedded(prefix = "target_start_weight_")
    public ValueAndUnit targetStartWeight;

    // Room can store a MyDate column only through a type converter registered with the database,
    // since it is not a built-in column type.
    @NonNull
    @ColumnInfo(name = "target_start_date")
    public MyDate targetStartDate;

    @ColumnInfo(name = "target_start_date_index")
    public int targetStartDateIndex; // orders entries that share the same start date

    // Stored under target_end_date though the field is named targetWantedEndDate; unlike the start
    // date it is not @NonNull, so it may be null.
    @ColumnInfo(name = "target_end_date")
    public MyDate targetWantedEndDate;

    // Constructors
    public Target() {
    }

    // @Ignore stops Room from using this constructor; Room creates rows with the no-argument
    // constructor and then sets the public fields.
    @Ignore
    public Target(long personId, int type, String name,
                  ValueAndUnit targetWeight, ValueAndUnit targetStartWeight,
                  MyDate targetStartDate, int targetStartDateIndex,
                  MyDate targetWantedEndDate) {

        this.personId = personId;
        this.type = type;
        this.name = name;
        this.targetWeight = targetWeight;
        this.targetStartWeight = targetStartWeight;
        this.targetStartDate = targetStartDate;
        this.targetStartDateIndex = targetStartDateIndex;
        this.targetWantedEndDate = targetWantedEndDate;
    }


    // Getter and setter methods

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ValueAndUnit getTargetWeight() {
        return targetWeight;
    }

    public void setTargetWeight(ValueAndUnit targetWeight) {
        this.targetWeight = targetWeight;
    }

    public ValueAndUnit getTargetStartWeight() {
        return targetStartWeight;
    }

    public void setTargetStartWeight(ValueAndUnit targetStartWeight) {
        this.targetStartWeight = targetStartWeight;
    }

    public MyDate getTargetStartDate() {
        return targetStartDate;
    }

    public void setTargetStartDate(MyDate targetStartDate) {
        this.targetStartDate = targetStartDate;
    }

    public int getTargetStartDateIndex() {
        return targetStartDateIndex;
    }

    public void setTargetStartDateIndex(int targetStartDateIndex) {
        this.targetStartDateIndex = targetStartDateIndex;
    }

    public MyDate getTargetWantedEndDate() {
        return targetWantedEndDate;
    }

    public void setTargetWantedEndDate(MyDate targetWantedEndDate) {
        this.targetWantedEndDate = targetWantedEndDate;
    }


    // For debugging
    @Override
    public String toString(){
        // Both weights are printed through toString, so they must be non-null; the dates are
        // concatenated directly and print as null when unset.
        return "Target " +
                "{personId = " + personId +
                ", type = " + type +
                ", name = " + name +
                ", target weight = " + targetWeight.toString() +
                ", target start weight = " + targetStartWeight.toString() +
                ", target start date = " + targetStartDate +
                ", target start date index = " + targetStartDateIndex +
                ", target wanted end date = " + targetWantedEndDate +
                "}";
    }
}
