package com.dorvelia.android.weighttracker.roomdb.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * A comment a person has used before, kept to offer it again. Key is (person_id, type, comment),
 * so each text is stored once per person and type; timestamp orders them newest first.
 */
@Entity(tableName = "comment",
        primaryKeys = {"person_id","type","comment"}
)
public class Comment {

    // Properties (aka columns) of comment
    @ColumnInfo(name = "person_id")
    public long personId;

    @ColumnInfo(name = "type")
    public int type;

    @NonNull
    @ColumnInfo(name = "comment")
    public String comment;

    @ColumnInfo(name = "timestamp")
    public long timestamp;


    // Constructor
    public Comment(long personId, int type, @NonNull String comment, long timestamp) {
        this.personId = personId;
        this.type = type;
        this.comment = comment;
        this.timestamp = timestamp;
    }


    // Getter methods

    public String getComment() {
        return comment;
    }
}
