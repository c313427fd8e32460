package com.dorvelia.android.weighttracker.roomdb.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.dorvelia.android.weighttracker.custom.MyDate;

/**
 * One measurement of a person on a date. date_index orders the measurements that share a date.
 * The id is generated on insert when left at 0.
 */
@Entity(tableName = "measurement")
public class Measurement {

    // Properties (aka columns) of measurement
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = "person_id")
    public long personId;

    @NonNull
    @ColumnInfo(name = "date")
    public MyDate date;

    @ColumnInfo(name = "date_index")
    public int dateIndex;

    @ColumnInfo(name = "comment")
    public String comment;


    // Constructors
    public Measurement() {
    }


    // Getter and setter methods

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public MyDate getDate() {
        return date;
    }

    public void setDate(MyDate date) {
        this.date = date;
    }

    public int getDateIndex() {
        return dateIndex;
    }

    public void setDateIndex(int dateIndex) {
        this.dateIndex = dateIndex;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
