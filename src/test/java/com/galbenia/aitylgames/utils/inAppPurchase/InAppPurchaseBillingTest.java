/*
 * Drives MainActivity against the PlayStore stub bound as the billing service. Each test sets what
 * the store sells, owns or answers on its purchase screen, then starts the activity or taps the
 * button. Billing callbacks arrive on other threads, so the tests wait with idleUntil for the
 * stored flag, a started intent, a toast or a log line.
 */
package com.galbenia.aitylgames.utils.inAppPurchase;

import static com.belvevik.aitylgames.Device.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.vending.PlayStore;
import com.belvevik.aitylgames.MainActivity;
import com.belvevik.aitylgames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseBillingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String removeAds = app.getString(R.string.remove_ads);
    /**
     * These are the same "info" preferences that MainActivity writes its purchase flag to.
     */
    private final SharedPreferences preferences = app.getSharedPreferences("info", Context.MODE_PRIVATE);
    /**
     * The store is installed in a field, so each test binds to a new store with an empty catalog
     * and nothing owned.
     */
    private final PlayStore store = PlayStore.install(app);

    @Test
    public void checkAtStartStoresUnpaidUnlessAPurchaseVerifies() {
        // Sold but not owned, so the start check is expected to store false and leave the button
        // visible.
        store.sell(removeAds);
        MainActivity activity = start();
        assertFalse(preferences.getBoolean(MainActivity.PREF_IS_ITEM_PURCHASED, true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_remove_ads).getVisibility());

        // The preferences are cleared so start waits for the second check's write instead of
        // returning on the key the first check left.
        preferences.edit().clear().commit();
        // The product now appears in purchase history, but the stub's purchase data is not signed
        // with the app's key. The flag is therefore still expected to be false.
        store.recordOwned(removeAds);
        activity = start();
        assertFalse(preferences.getBoolean(MainActivity.PREF_IS_ITEM_PURCHASED, true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_remove_ads).getVisibility());
    }

    @Test
    public void buyingEndsCanceledOnThePurchaseScreen() throws Exception {
        store.sell(removeAds);
        MainActivity activity = tapRemoveAds(start());
        // This waits until the buy intent has started the purchase screen, which endPurchaseScreen
        // then ends with its default canceled answer.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        store.endPurchaseScreen(activity);
        idleUntil(() -> "Purchase canceled by user.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());
    }

    @Test
    public void aPurchaseThatDoesNotVerifyIsOnlyLogged() throws Exception {
        store.sell(removeAds);
        // With OK, the stub records the product as owned and returns purchase data that does not
        // verify. The test expects only a log line, with the button still shown.
        store.answerPurchaseScreenWith(BillingResponseCode.OK);
        MainActivity activity = tapRemoveAds(start());
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        store.endPurchaseScreen(activity);
        idleUntil(() -> ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg.equals("Purchase not completed or not verified")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_remove_ads).getVisibility());
    }

    @Test
    public void buyingAProductTheStoreDoesNotSellEndsInAToast() {
        // Nothing is sold, so the store offers neither details nor a buy intent for the product.
        // The test expects a toast and loading hidden.
        MainActivity activity = tapRemoveAds(start());
        idleUntil(() -> "Sku product id is not set on play store".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_remove_ads).getVisibility());
    }

    @Test
    public void buyingAnOwnedProductHidesTheButton() {
        store.sell(removeAds);
        // The stub answers a buy request for an owned product with ITEM_ALREADY_OWNED, and the
        // test expects a toast and the button hidden.
        store.recordOwned(removeAds);
        MainActivity activity = tapRemoveAds(start());
        idleUntil(() -> "You have already purchased this item".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_remove_ads).getVisibility());
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // This waits for the start check to write the flag, so later steps never race it.
        idleUntil(() -> preferences.contains(MainActivity.PREF_IS_ITEM_PURCHASED));
        return activity;
    }

    private static MainActivity tapRemoveAds(MainActivity activity) {
        activity.findViewById(R.id.btn_remove_ads).performClick();
        // Loading shows right after the tap, before any billing callback.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_loading).getVisibility());
        return activity;
    }
}
