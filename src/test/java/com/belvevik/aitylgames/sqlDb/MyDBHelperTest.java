/*
 * Tests MyDBHelper against a file-backed database and a custom in-memory one. The file-backed
 * checks cover where the file is kept, the order and mapping of columns on read, and insertData on
 * a closed database. The in-memory check covers cursor closing, and the last test covers how
 * getInstance reuses or rebuilds its singleton.
 */
package com.belvevik.aitylgames.sqlDb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvevik.aitylgames.adapter.ResultPojoForPast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDBHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rowsAreStoredInTheFileOfFileUtilsFolderAndReadInOrder() {
        MyDBHelper.instance = null;
        MyDBHelper helper = MyDBHelper.getInstance(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The file is created inside FileUtils.getDBFolderPath under DATABASE_NAME, not in the
        // platform's default databases folder.
        assertTrue(new File(FileUtils.getDBFolderPath(app), MyDBHelper.DATABASE_NAME).exists());

        assertTrue(helper.insertData(db, "1", "2", "3", "4", "5", "6", "7", "W", "B1", "d1", "1,2,3,4,5,6", "9"));
        assertTrue(helper.insertData(db, "2", "8", "9", "10", "11", "12", "13", "L", "B2", "d2", "8,9", "9"));
        // Rows come back in insertion order. The 7th argument is n6, the 8th delete, the 9th
        // batchId, the 10th dateTime and the 11th colList.
        List<ResultPojoForPast> rows = helper.getDataFromDb(db);
        assertEquals(2, rows.size());
        assertEquals("1", rows.get(0).getsNO());
        assertEquals("7", rows.get(0).getN6());
        assertEquals("W", rows.get(0).getDelete());
        assertEquals("B2", rows.get(1).getBatchId());
        assertEquals("d2", rows.get(1).getDateTime());
        assertEquals("8,9", rows.get(1).getColList());

        db.close();
        // On a closed database insertData returns false instead of throwing, so callers must check
        // the result.
        assertFalse(helper.insertData(db, "3", "1", "2", "3", "4", "5", "6", "W", "B3", "d3", "1", "9"));
    }

    @Test
    public void readingRowsClosesItsCursor() {
        List<Cursor> cursors = new ArrayList<>();
        // The CursorFactory records every cursor the database creates, so the test can check that
        // each one is closed afterwards.
        SQLiteDatabase db = SQLiteDatabase.create((database, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        });
        // Building the helper directly and running onCreate by hand creates the tables on this
        // in-memory database, without the singleton or its file.
        MyDBHelper helper = new MyDBHelper(app);
        helper.onCreate(db);
        assertTrue(helper.insertData(db, "1", "2", "3", "4", "5", "6", "7", "W", "B1", "d1", "1", "9"));
        assertEquals(1, helper.getDataFromDb(db).size());
        // Table creation and the insert create no factory cursors, so the first recorded cursor is
        // the one getDataFromDb opened.
        assertTrue(cursors.get(0).isClosed());
    }

    @Test
    public void getInstanceRebuildsTheHelperOnceTheFileIsGone() {
        MyDBHelper.instance = null;
        MyDBHelper helper = MyDBHelper.getInstance(app);
        helper.getWritableDatabase();
        // While the file exists, repeated calls return the same helper.
        assertSame(helper, MyDBHelper.getInstance(app));
        assertSame(helper, MyDBHelper.getInstance(app));

        File file = new File(FileUtils.getDBFolderPath(app), MyDBHelper.DATABASE_NAME);
        // Once the file is deleted, the next getInstance builds a new helper, and that helper
        // recreates the file on its first open.
        assertTrue(file.delete());
        MyDBHelper rebuilt = MyDBHelper.getInstance(app);
        assertNotSame(helper, rebuilt);
        rebuilt.getWritableDatabase();
        assertTrue(file.exists());
    }
}
