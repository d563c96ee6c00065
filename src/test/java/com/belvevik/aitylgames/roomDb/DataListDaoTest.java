/*
 * Checks on an in-memory Room database how DataList rows are stored. Inserting a second DataList
 * built from the same JSON leaves one row, and a list that differs by one field adds a second row.
 * It also checks the text written to the column and that a null column converts to an empty list.
 */
package com.belvevik.aitylgames.roomDb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.room.Room;

import com.belvevik.aitylgames.ResultPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataListDaoTest {

    @Test
    public void listIsStoredAsJsonAndAnEqualListReplacesIt() {
        DataListDB db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DataListDB.class)
                .allowMainThreadQueries().build();
        String json = "[{\"sNO\":\"1\",\"n1\":\"5\",\"n2\":\"6\",\"n3\":\"7\",\"n4\":\"8\",\"n5\":\"9\",\"n6\":\"10\",\"delete\":\"x\"}]";
        List<ResultPojo> list = Converters.fromString(json);
        db.dataListDao().insertList(new DataList(list));
        // This list is parsed afresh, so an equal list, not the same object, still replaces the
        // row.
        db.dataListDao().insertList(new DataList(Converters.fromString(json)));

        Cursor cursor = db.query("SELECT resultPojos FROM data_list", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // The column holds exactly the input text, so Converters writes the fields in declaration
        // order with no added spaces.
        assertEquals(json, cursor.getString(0));
        assertEquals("10", Converters.fromString(cursor.getString(0)).get(0).getN6());
        cursor.close();

        // Changing n6 from "10" to "11" makes a different list, so the count grows to 2.
        db.dataListDao().insertList(new DataList(Converters.fromString(json.replace("\"10\"", "\"11\""))));
        Cursor all = db.query("SELECT resultPojos FROM data_list", null);
        assertEquals(2, all.getCount());
        all.close();
        // A null column gives an empty list, so MainActivity's addAll never receives null for such
        // a row.
        assertTrue(Converters.fromString(null).isEmpty());
    }
}
