/*
 * Tests the three list adapters by attaching each to a RecyclerView that is measured and laid out
 * by hand, so rows bind without an activity. A highlighted cell is recognised by bold type, white
 * text and a winning_background ColorDrawable. A plain cell is recognised by having no
 * ColorDrawable background. Past rows are seeded through MyDBHelper, while present and result rows
 * come from one JSON list parsed by Converters.
 */
package com.belvevik.aitylgames.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvevik.aitylgames.R;
import com.belvevik.aitylgames.ResultPojo;
import com.belvevik.aitylgames.roomDb.Converters;
import com.belvevik.aitylgames.sqlDb.MyDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Two rows shared by the present and result tests: row 0 holds 1 to 6, and row 1 holds 7 to
     * 12.
     */
    private final List<ResultPojo> rows = Converters.fromString("["
            + "{\"sNO\":\"1\",\"n1\":\"1\",\"n2\":\"2\",\"n3\":\"3\",\"n4\":\"4\",\"n5\":\"5\",\"n6\":\"6\",\"delete\":\"x\"},"
            + "{\"sNO\":\"2\",\"n1\":\"7\",\"n2\":\"8\",\"n3\":\"9\",\"n4\":\"10\",\"n5\":\"11\",\"n6\":\"12\",\"delete\":\"y\"}]");

    @Test
    public void pastRowsGroupByBatchAndHighlightTheirColList() {
        // Resetting the singleton gives this test a helper bound to the current application.
        MyDBHelper.instance = null;
        MyDBHelper helper = MyDBHelper.getInstance(app);
        // Columns follow insertData's order: sNO, n1 to n6, delete, batchId, dateTime, colList. B1
        // has two rows with the same colList. B2's first row has a colList of only two entries,
        // and its second row has six.
        String[][] stored = {
                {"1", "4", "9", "13", "21", "30", "35", "w", "B1", "2026-12-01", "4,13,22,30,35,40"},
                {"2", "5", "13", "17", "22", "31", "40", "L", "B1", "2026-12-01", "4,13,22,30,35,40"},
                {"3", "1", "2", "3", "4", "5", "6", "W", "B2", "2026-12-02", "1,2"},
                {"4", "1", "2", "3", "4", "5", "6", "W", "B2", "2026-12-02", "1,2,3,4,5,6"}};
        for (String[] r : stored) {
            // insertData returns true on success; the final "10" is passed for every row.
            assertTrue(helper.insertData(helper.getWritableDatabase(), r[0], r[1], r[2], r[3], r[4], r[5], r[6],
                    r[7], r[8], r[9], r[10], "10"));
        }
        // This adapter gets the rows in stored order, so row positions 0 to 3 match the seeded
        // array.
        RecyclerView list = show(new PastViewAdapter(app, helper.getDataFromDb(helper.getReadableDatabase()),
                new ArrayList<>()));

        // Row 0 opens batch B1, so it shows the header. tv_rn6 shows the sixth colList entry,
        // "40".
        assertEquals("B1", text(list, 0, R.id.tv_batch));
        assertEquals("40", text(list, 0, R.id.tv_rn6));
        // Row 0 holds 4, 9, 13, 21, 30, 35. Here 4 and 35 are in "4,13,22,30,35,40", while 9 is
        // not.
        assertHighlighted(list, 0, R.id.tv_n1, true);
        assertHighlighted(list, 0, R.id.tv_n2, false);
        assertHighlighted(list, 0, R.id.tv_n6, true);
        // Delete "w" is expected to give a #3460F2 background, and row 1's "L" #D06C53.
        assertEquals(Color.parseColor("#3460F2"), background(list, 0, R.id.tv_delete));

        // Row 1 is in the same batch as row 0, so both its batch header and its random-number line
        // are hidden.
        assertEquals(View.GONE, view(list, 1, R.id.ll_batch_id_date_time).getVisibility());
        assertEquals(View.GONE, view(list, 1, R.id.ll_random_nos).getVisibility());
        // Row 1 holds 5, 13, 17, 22, 31, 40. Here 13 and 40 are in B1's colList, while 5 is not.
        assertHighlighted(list, 1, R.id.tv_n2, true);
        assertHighlighted(list, 1, R.id.tv_n6, true);
        assertHighlighted(list, 1, R.id.tv_n1, false);
        assertEquals(Color.parseColor("#D06C53"), background(list, 1, R.id.tv_delete));

        // a colList of two entries leaves its row partly bound, and the list goes on
        assertEquals(View.VISIBLE, view(list, 2, R.id.ll_batch_id_date_time).getVisibility());
        assertEquals("B2", text(list, 2, R.id.tv_batch));
        assertEquals("2", text(list, 2, R.id.tv_rn2));
        // colList "1,2" has no third entry, so tv_rn3 has no text.
        assertEquals("", text(list, 2, R.id.tv_rn3));
        assertHighlighted(list, 2, R.id.tv_n1, false);
        // Row 3 has a full six-entry colList, so its n6 "6" is highlighted.
        assertEquals("4", text(list, 3, R.id.tv_sno));
        assertHighlighted(list, 3, R.id.tv_n6, true);
    }

    @Test
    public void presentRowsHighlightMatchedNumbersAfterRebind() {
        // Matching starts empty, so no cell is highlighted on the first bind.
        PresentViewAdapter adapter = new PresentViewAdapter(app, rows);
        RecyclerView list = show(adapter);
        assertEquals("2", text(list, 1, R.id.tv_sno));
        assertEquals("y", text(list, 1, R.id.tv_delete));
        assertHighlighted(list, 0, R.id.tv_n2, false);

        // "2" matches row 0's n2 and "12" matches row 1's n6. Views change only after
        // notifyDataSetChanged and a new layout pass rebind them.
        adapter.getMatchhedNumber(Arrays.asList("2", "12"));
        adapter.notifyDataSetChanged();
        layout(list);
        assertHighlighted(list, 0, R.id.tv_n2, true);
        assertHighlighted(list, 1, R.id.tv_n6, true);
        assertHighlighted(list, 0, R.id.tv_n1, false);

        // After this call only "1" is highlighted, and "2" and "12" turn plain. Each call replaces
        // the matched set instead of adding to it.
        adapter.getMatchhedNumber(Arrays.asList("1"));
        adapter.notifyDataSetChanged();
        layout(list);
        assertHighlighted(list, 0, R.id.tv_n1, true);
        assertHighlighted(list, 0, R.id.tv_n2, false);
        assertHighlighted(list, 1, R.id.tv_n6, false);
    }

    @Test
    public void resultRowsShowTheSameFieldsPlain() {
        // ResultAdapter takes the rows, the context and a row callback, a no-op here. Its cells
        // are expected to be plain.
        RecyclerView list = show(new ResultAdapter(rows, app, resultPojo -> { }));
        assertEquals("7", text(list, 1, R.id.tv_n1));
        assertEquals("12", text(list, 1, R.id.tv_n6));
        assertEquals("x", text(list, 0, R.id.tv_delete));
        assertHighlighted(list, 0, R.id.tv_n1, false);
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        layout(list);
        return list;
    }

    /**
     * Exact 1080 by 4000 specs make RecyclerView lay out its children. The height is enough for
     * all four past rows to be attached, so each position below has a holder.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private static View view(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so a missing
        // row fails here with a NullPointerException.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) view(list, row, id)).getText().toString();
    }

    private static int background(RecyclerView list, int row, int id) {
        return ((ColorDrawable) view(list, row, id).getBackground()).getColor();
    }

    /**
     * Both branches check the same cell, so a stale highlight from an earlier bind fails the plain
     * case.
     */
    private void assertHighlighted(RecyclerView list, int row, int id, boolean highlighted) {
        TextView cell = (TextView) view(list, row, id);
        assertEquals(highlighted, cell.getTypeface().getStyle() == Typeface.BOLD);
        if (highlighted) {
            assertEquals(Color.WHITE, cell.getCurrentTextColor());
            assertEquals(app.getColor(R.color.winning_background), background(list, row, id));
        } else {
            // A plain cell may have some other background, but not a ColorDrawable.
            assertFalse(cell.getBackground() instanceof ColorDrawable);
        }
    }
}
