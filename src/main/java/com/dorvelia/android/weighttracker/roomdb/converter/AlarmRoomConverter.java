/*
 * Room type converters that store an Integer array as a JSON string, for example {1, 2} as
 * "[1,2]", and read it back. A null value maps to null in both directions.
 */
package com.dorvelia.android.weighttracker.roomdb.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AlarmRoomConverter {
    @TypeConverter
    public static Integer[] toInteger(String str) {
        if (str == null) {
            return null;
        }
        Type listType = new TypeToken<Integer[]>(){}.getType();
        Gson gson = new Gson();
        return gson.fromJson(str, listType);
    }

    @TypeConverter
    public static String fromInteger(Integer[] list) {
        if (list == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(list);
    }
}
