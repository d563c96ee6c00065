/*
 * Room type converters that store a list of ResultPojo as a single JSON text value with Gson and
 * read it back, so a whole list fits in one column.
 */
package com.belvevik.aitylgames.roomDb;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvevik.aitylgames.ResultPojo;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class Converters {
    @TypeConverter
    public static List<ResultPojo> fromString(String json) {
        Gson gson = new Gson();
        // A null column value becomes an immutable empty list rather than null.
        if (json == null) {
            return (Collections.<ResultPojo>emptyList());
        }
        Type listType = new TypeToken<List<ResultPojo>>() {}.getType();
        return gson.fromJson(json, listType);
    }
    @TypeConverter
    public static String fromArrayList(List<ResultPojo> resultPojos) {
        Gson gson = new Gson();
        return gson.toJson(resultPojos);
    }
}
