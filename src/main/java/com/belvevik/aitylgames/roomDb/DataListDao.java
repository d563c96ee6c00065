/*
 * Room access interface with one insert that replaces any row having the same serialized list key.
 */
package com.belvevik.aitylgames.roomDb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

@Dao
public interface DataListDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertList(DataList list);
}
