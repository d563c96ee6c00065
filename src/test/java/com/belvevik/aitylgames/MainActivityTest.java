/*
 * Runs MainActivity under Robolectric against its on-disk stores. The test seeds one JSON row into
 * the Room file the activity opens and one past row through MyDBHelper. It then checks the first
 * cell of each list and what a tap on the button does when no billing service is bound.
 */
package com.belvevik.aitylgames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.belvevik.aitylgames.roomDb.Converters;
import com.belvevik.aitylgames.roomDb.DataList;
import com.belvevik.aitylgames.roomDb.DataListDB;
import com.belvevik.aitylgames.sqlDb.MyDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void savedRowsShowAndButtonWithoutStoreEndsInToast() {
        // This opens the file by the activity's own database name, and it is closed again before
        // the activity builds its own instance over the same file.
        DataListDB db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), DataListDB.class,
                MainActivity.DATA_LIST_DB_NAME).allowMainThreadQueries().build();
        db.dataListDao().insertList(new DataList(Converters.fromString(
                "[{\"sNO\":\"7\",\"n1\":\"1\",\"n2\":\"2\",\"n3\":\"3\",\"n4\":\"4\",\"n5\":\"5\",\"n6\":\"6\",\"delete\":\"x\"}]")));
        db.close();
        // Clearing the static instance makes getInstance build a helper for this test's
        // application instead of reusing one left from another test.
        MyDBHelper.instance = null;
        MyDBHelper helper = MyDBHelper.getInstance(RuntimeEnvironment.getApplication());
        // In argument order, "3" is sNO, "8" to "13" are n1 to n6, "W" is delete and "B1" is the
        // batch, so the past row's n6 reads "13".
        helper.insertData(helper.getWritableDatabase(), "3", "8", "9", "10", "11", "12", "13", "W", "B1",
                "2026-12-01", "8,9,10,20,21,22", "5");

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling the main looper runs the posted work, such as RecyclerView layout and callbacks
        // moved onto the UI thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("7", cell(activity, R.id.rv_present, R.id.tv_sno));
        assertEquals("6", cell(activity, R.id.rv_present, R.id.tv_n6));
        assertEquals("B1", cell(activity, R.id.rv_past, R.id.tv_batch));
        assertEquals("13", cell(activity, R.id.rv_past, R.id.tv_n6));

        // No PlayStore is installed in this test, so no store service can bind. The test expects
        // loading hidden again and a toast saying the library is not available.
        activity.findViewById(R.id.btn_remove_ads).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());
        assertEquals("Billing library is not available.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * getChildAt(0) is the first attached row view, which is adapter position 0 only while the
     * list sits at its top.
     */
    private static String cell(MainActivity activity, int list, int cell) {
        RecyclerView recyclerView = activity.findViewById(list);
        TextView textView = recyclerView.getChildAt(0).findViewById(cell);
        return textView.getText().toString();
    }
}
