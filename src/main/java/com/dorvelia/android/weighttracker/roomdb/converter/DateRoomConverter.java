/*
 * Room converters between a MyDate and its Long time value. Null stays null, and a stored -1 also
 * reads back as null.
 */
package com.dorvelia.android.weighttracker.roomdb.converter;

import androidx.room.TypeConverter;

import com.dorvelia.android.weighttracker.custom.MyDate;

public class DateRoomConverter {
    @TypeConverter
    public static MyDate toDate(Long value) {
        if (value == null) return null;
        // -1 is stored for "no date"
        if (value == -1) return null;
        return new MyDate(value);
    }

    @TypeConverter
    public static Long toLong(MyDate dateh) {
        return dateh == null ? null : dateh.getTime();
    }
}
