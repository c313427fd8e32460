package com.dorvelia.android.weighttracker.roomdb.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.util.Objects;

/**
 * Key is (person_id, type, sub_type). equals and hashCode compare the key only, so a list of
 * stored preferences can be matched against the defaults whatever their values.
 */
@Entity(tableName = "userpreference",
        primaryKeys = {"person_id","type","sub_type"}
)
public class UserPreference {

    // Properties (aka columns) of userpreference
    @ColumnInfo(name = "person_id")
    public long personId;

    @ColumnInfo(name = "type")
    public int type;

    @ColumnInfo(name = "sub_type")
    public int subType;

    @ColumnInfo(name = "value")
    public int value;


    // Constructor
    public UserPreference(long personId, int type, int subType, int value) {
        this.personId = personId;
        this.type = type;
        this.subType = subType;
        this.value = value;
    }


    // Getter methods

    public long getPersonId() {
        return personId;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public int getValue() {
        return value;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserPreference)) return false;
        UserPreference that = (UserPreference) o;
        return personId == that.personId && type == that.type && subType == that.subType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(personId, type, subType);
    }
}
