/*
 * Builds the main screen and starts the remove-ads billing check. It first reads every stored JSON
 * list from the Room table data_list and joins them into one list for the present RecyclerView. It
 * then loads the past rows through the MyDBHelper singleton into the past RecyclerView. The
 * activity is both the purchase event trigger and the BillinEvent listener, so
 * InAppPurchaseBilling calls back into it. The field isBillingClientForCheckPurchase is shared by
 * the click handler and onBillinClientCreated, and its value at callback time is handed to
 * afterBillingClientInit.
 */
package com.belvevik.aitylgames;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.belvevik.aitylgames.adapter.PastViewAdapter;
import com.belvevik.aitylgames.adapter.PresentViewAdapter;
import com.belvevik.aitylgames.roomDb.Converters;
import com.belvevik.aitylgames.roomDb.DataListDB;
import com.belvevik.aitylgames.sqlDb.MyDBHelper;
import com.belvevik.aitylgames.utility.inAppPurchase.BillinEvent;
import com.galbenia.aitylgames.utils.inAppPurchase.InAppPurchaseBilling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the saved result lists and the past results, checks the remove-ads purchase at start and
 * buys it from the button.
 */
public class MainActivity extends Activity implements InAppPurchaseBilling.PurchaseEventTrigger, BillinEvent {
    /**
     * Tests open a Room database under this same name before starting the activity, so the rows
     * they seed are the ones onCreate reads.
     */
    public static final String DATA_LIST_DB_NAME = "data_list_db";
    /**
     * Key in the "info" preferences; updatePreferenceAfterCheckPurchase writes it for both true
     * and false results, so its presence means a check has finished.
     */
    public static final String PREF_IS_ITEM_PURCHASED = "isItemPurchased";

    private InAppPurchaseBilling inAppPurchaseBilling;
    /**
     * Starts true for the connection made in onCreate. The button sets it false and nothing sets
     * it back, so every later connection callback passes false.
     */
    private boolean isBillingClientForCheckPurchase = true;
    private Button btnRemoveAds;
    private ProgressBar pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        btnRemoveAds = findViewById(R.id.btn_remove_ads);
        pbLoading = findViewById(R.id.pb_loading);

        // The query below runs on the main thread inside onCreate, and Room throws on main-thread
        // queries unless this is allowed.
        DataListDB dataListDB = Room.databaseBuilder(this, DataListDB.class, DATA_LIST_DB_NAME)
                .allowMainThreadQueries().build();
        List<ResultPojo> presentList = new ArrayList<>();
        // Each row's resultPojos column holds one JSON list. Rows are appended in cursor order, so
        // stored lists of 3 and 2 rows give 5 present rows.
        Cursor cursor = dataListDB.query("SELECT resultPojos FROM data_list", null);
        while (cursor.moveToNext()) {
            presentList.addAll(Converters.fromString(cursor.getString(0)));
        }
        // The cursor is closed here, once every row has been copied into presentList.
        cursor.close();
        RecyclerView rvPresent = findViewById(R.id.rv_present);
        rvPresent.setLayoutManager(new LinearLayoutManager(this));
        rvPresent.setAdapter(new PresentViewAdapter(this, presentList));

        MyDBHelper myDBHelper = MyDBHelper.getInstance(this);
        RecyclerView rvPast = findViewById(R.id.rv_past);
        rvPast.setLayoutManager(new LinearLayoutManager(this));
        // Past rows are read once, at creation; the third argument starts as an empty list.
        rvPast.setAdapter(new PastViewAdapter(this, myDBHelper.getDataFromDb(myDBHelper.getReadableDatabase()),
                new ArrayList<>()));

        inAppPurchaseBilling = new InAppPurchaseBilling(this, this,
                Collections.singletonList(getString(R.string.remove_ads)));
        // The client is built before the first connection, and the click handler reconnects with
        // this same object.
        inAppPurchaseBilling.getBillingClient();
        inAppPurchaseBilling.startConnectToPlay();
        btnRemoveAds.setOnClickListener(view -> {
            // The flag is cleared before reconnecting, so the callback for this connection passes
            // false.
            isBillingClientForCheckPurchase = false;
            // Loading stays visible until a billing callback calls hideLoading.
            pbLoading.setVisibility(View.VISIBLE);
            inAppPurchaseBilling.startConnectToPlay();
        });
    }

    @Override
    public void onBillinClientCreated() {
        // This reads the flag when the callback runs, not when the connection started. A tap made
        // while the start check is still connecting therefore changes what the first callback
        // passes too.
        inAppPurchaseBilling.afterBillingClientInit(isBillingClientForCheckPurchase, inAppPurchaseBilling);
    }

    // The billing library calls these on its own thread as well, so views change on the UI thread.
    @Override
    public void hideLoading() {
        runOnUiThread(() -> pbLoading.setVisibility(View.GONE));
    }

    @Override
    public void hideAdAndProButtonAfterPurchase() {
        runOnUiThread(() -> btnRemoveAds.setVisibility(View.GONE));
    }

    @Override
    public void updatePreferenceAfterCheckPurchase(boolean isItemPurchased) {
        // apply writes in the background. A false result is stored but never shows the button
        // again; it only leaves the button as it was.
        getSharedPreferences("info", MODE_PRIVATE).edit().putBoolean(PREF_IS_ITEM_PURCHASED, isItemPurchased).apply();
        if (isItemPurchased) {
            hideAdAndProButtonAfterPurchase();
        }
    }
}
