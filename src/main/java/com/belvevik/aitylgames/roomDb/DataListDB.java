/*
 * Room database with the single DataList table at schema version 1, registering Converters for the
 * list column.
 */
package com.belvevik.aitylgames.roomDb;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

@Database(entities = {DataList.class},version = 1,exportSchema = false)
@TypeConverters({Converters.class})
public abstract class DataListDB extends RoomDatabase {
     public abstract DataListDao dataListDao();
}
