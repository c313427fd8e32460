package com.dorvelia.android.weighttracker.roomdb.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;

import com.dorvelia.android.weighttracker.roomdb.model.AlarmTime;

/**
 * Key is (person_id, type, sub_type): one alarm per person for each type and sub type. days is
 * stored as JSON text through AlarmRoomConverter.
 */
@Entity(tableName = "alarm",
        primaryKeys = {"person_id","type","sub_type"}
)
public class Alarm {

    // Properties (aka columns) of alarm
    @ColumnInfo(name = "person_id")
    public long personId;

    @ColumnInfo(name = "type")
    public int type;

    @ColumnInfo(name = "sub_type")
    public int subType;

    @ColumnInfo(name = "enabled")
    public boolean enabled;

    @NonNull
    @Embedded(prefix = "alarm_")
    public AlarmTime time;

    @ColumnInfo(name = "days")
    public Integer[] days;

    @ColumnInfo(name = "skip")
    public boolean skip;


    // Constructor
    public Alarm(long personId, int type, int subType, boolean enabled,
                 @NonNull AlarmTime time, Integer[] days, boolean skip) {

        this.personId = personId;
        this.type = type;
        this.subType = subType;
        this.enabled = enabled;
        this.time = time;
        this.days = days;
        this.skip = skip;
    }


    // Getter methods

    public long getPersonId() {
        return personId;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public AlarmTime getTime() {
        return time;
    }

    public Integer[] getDays() {
        return days;
    }

    public boolean getSkip() {
        return skip;
    }
}
