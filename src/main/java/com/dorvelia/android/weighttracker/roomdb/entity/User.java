/*
 * Room entity for the user table, one row per person. It holds gender, goal and the preferred
 * weight and height units as integer codes, plus a height stored as embedded columns and a
 * timestamp. isFemale and isGoalToLoseWeight test their codes against 0, and toString maps the
 * unit codes to labels for logs.
 */
package com.dorvelia.android.weighttracker.roomdb.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;

/**
 * The key is person_id alone, so inserting a second user with the same id collides with the
 * existing row.
 */
@Entity(
        tableName = "user",
        primaryKeys = "person_id"
)
public class User {

    // Properties (aka columns) of user
    @ColumnInfo(name = "person_id")
    public long personId;

    @ColumnInfo(name = "gender")
    public int gender;

    @ColumnInfo(name = "goal")
    public int goal;

    @ColumnInfo(name = "preferred_weight_unit")
    public int preferredWeightUnit;

    @ColumnInfo(name = "preferred_height_unit")
    public int preferredHeightUnit;

    /**
     * The embedded ValueAndUnit columns are stored with the height_ prefix.
     */
    @NonNull
    @Embedded(prefix = "height_")
    public ValueAndUnit height;

    @ColumnInfo (name = "timestamp")
    public long timestamp;


    // Constructors
    public User() {
    }

    @Ignore
    public User(long personId,
                int gender,
                int goal,
                int preferredWeightUnit,
                int preferredHeightUnit,
                ValueAndUnit height,
                long timestamp) {

        this.personId = personId;
        this.gender = gender;
        this.goal = goal;
        this.preferredWeightUnit = preferredWeightUnit;
        this.preferredHeightUnit = preferredHeightUnit;
        this.height = height;
        this.timestamp = timestamp;
    }


    // Getter and setter methods

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Only code 0 counts as female; every other gender value, including unexpected ones, returns
     * false.
     */
    public boolean isFemale(){
        return gender == 0;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    /**
     * Goal code 0 means losing weight; any other code returns false.
     */
    public boolean isGoalToLoseWeight(){
        return goal == 0;
    }

    public int getPreferredWeightUnit() {
        return preferredWeightUnit;
    }

    public void setPreferredWeightUnit(int preferredWeightUnit) {
        this.preferredWeightUnit = preferredWeightUnit;
    }

    public int getPreferredHeightUnit() {
        return preferredHeightUnit;
    }

    public void setPreferredHeightUnit(int preferredHeightUnit) {
        this.preferredHeightUnit = preferredHeightUnit;
    }

    public ValueAndUnit getHeight() {
        return height;
    }

    public void setHeight(ValueAndUnit height) {
        this.height = height;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    // For debugging
    @Override
    public String toString(){

        // Weight unit codes 1 to 4 get a label; any other code leaves the string empty, so code 5
        // prints as "preferred weight unit = " with nothing after it.
        String preferredWeightUnitStr = "";
        if(preferredWeightUnit == 1)
            preferredWeightUnitStr = "1 [LBS]";
        else if(preferredWeightUnit == 2)
            preferredWeightUnitStr = "2 [ST&LBS]";
        else if(preferredWeightUnit == 3)
            preferredWeightUnitStr = "3 [KG]";
        else if(preferredWeightUnit == 4)
            preferredWeightUnitStr = "4 [ST]";

        String preferredHeightUnitStr = "";
        // Height unit codes 1 to 4 are labelled the same way, with an empty string for anything
        // else.
        if(preferredHeightUnit == 1)
            preferredHeightUnitStr = "1 [IN]";
        else if(preferredHeightUnit == 2)
            preferredHeightUnitStr = "2 [CM]";
        else  if(preferredHeightUnit == 3)
            preferredHeightUnitStr = "3 [M]";
        else if(preferredHeightUnit == 4)
            preferredHeightUnitStr = "4 [FT&IN]";

        // height must be set before logging, because its toString is called directly and a null
        // there throws.
        return "User " +
                "{personId = " + personId +
                ", gender = " + gender +
                ", goal = " + goal +
                ", preferred weight unit = " + preferredWeightUnitStr +
                ", preferred height unit = " + preferredHeightUnitStr +
                ", height = " + height.toString() +
                ", timestamp = " + timestamp +
                "}";
    }
}
