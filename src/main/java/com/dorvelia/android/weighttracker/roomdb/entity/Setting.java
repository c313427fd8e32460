package com.dorvelia.android.weighttracker.roomdb.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One value per setting type. Type 1 is first-time usage (1 = no, 2 = yes), type 2 the person id
 * last used.
 */
@Entity(tableName = "setting")
public class Setting {

    // Properties (aka columns) of setting
    @PrimaryKey
    @ColumnInfo(name = "type")
    public int type;

    @ColumnInfo(name = "value")
    public long value;

    @ColumnInfo(name = "timestamp")
    public long timestamp;


    // Constructor
    public Setting(int type, long value, long timestamp) {
        this.type = type;
        this.value = value;
        this.timestamp = timestamp;
    }


    // Getter methods

    public int getType() {
        return type;
    }

    public long getValue() {
        return value;
    }
}
