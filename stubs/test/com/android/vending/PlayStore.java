/*
 * Stand-in for the Play Store's billing service, which Robolectric has no copy of: a plain Binder
 * installed as the service that billing 4.0.0 binds to, answering the calls of
 * IInAppBillingService that the app makes, from a catalog of the products it sells (filled by
 * whoever installs it). Nothing is owned unless a test's own call records it; it holds no app key,
 * so nothing it returns verifies. Its purchase screen ends canceled unless a test's own call sets
 * another answer.
 */
package com.android.vending;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.ProxyBillingActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class PlayStore extends Binder {
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int PURCHASE_SCREEN_REQUEST = 100;

    private final Application app;
    private final Set<String> catalog = new LinkedHashSet<>();
    private final Set<String> owned = new LinkedHashSet<>();
    private int purchaseScreenAnswer = BillingResponseCode.USER_CANCELED;

    private PlayStore(Application app) {
        this.app = app;
    }

    public static PlayStore install(Application app) {
        PlayStore store = new PlayStore(app);
        ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(app).setComponentNameAndServiceForBindService(service, store);
        return store;
    }

    public PlayStore sell(String productId) {
        catalog.add(productId);
        return this;
    }

    public void recordOwned(String productId) {
        owned.add(productId);
    }

    public void answerPurchaseScreenWith(int responseCode) {
        purchaseScreenAnswer = responseCode;
    }

    /** Shows the purchase screen that the activity asked for and ends it with the set answer. */
    public void endPurchaseScreen(Activity activity) throws JSONException {
        Intent request = shadowOf(activity).getNextStartedActivity();
        PendingIntent buyIntent = request.getParcelableExtra("BUY_INTENT");
        String productId = shadowOf(buyIntent).getSavedIntent().getStringExtra("productId");
        ProxyBillingActivity screen = Robolectric.buildActivity(ProxyBillingActivity.class, request).setup().get();
        Intent result = new Intent().putExtra("RESPONSE_CODE", purchaseScreenAnswer);
        if (purchaseScreenAnswer == BillingResponseCode.OK) {
            owned.add(productId);
            result.putExtra("INAPP_PURCHASE_DATA", purchase(productId).toString()).putExtra("INAPP_DATA_SIGNATURE", "");
        }
        shadowOf(screen).callOnActivityResult(PURCHASE_SCREEN_REQUEST,
                purchaseScreenAnswer == BillingResponseCode.OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        try {
            switch (code) {
                case 1: // isBillingSupported(apiVersion, packageName, type)
                    reply.writeNoException();
                    // Always OK for any type or version; the real service answers according to the
                    // device and account.
                    reply.writeInt(BillingResponseCode.OK);
                    return true;
                case 901: // getSkuDetailsExtraParams(apiVersion, packageName, type, skus, extraParams)
                    return answer(reply, skuDetails(data));
                case 8: // getBuyIntentExtraParams(apiVersion, packageName, sku, type, developerPayload, extraParams)
                    return answer(reply, buyIntent(data));
                case 9: // getPurchaseHistory(apiVersion, packageName, type, continuationToken, extraParams)
                    return answer(reply, purchaseHistory(data));
                case 902: // acknowledgePurchaseExtraParams(apiVersion, packageName, purchaseToken, extraParams)
                    // Answers OK but records nothing, so later purchase JSON still says
                    // acknowledged false, whereas the real store marks the purchase acknowledged.
                    return answer(reply, response(BillingResponseCode.OK));
                default:
                    // The real service answers many more calls. Here any other call reaches the
                    // client as an UnsupportedOperationException, written into the reply.
                    throw new UnsupportedOperationException("The store stand-in does not answer call " + code);
            }
        } catch (JSONException | RuntimeException e) {
            reply.writeException(e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e));
            return true;
        }
    }

    private Bundle skuDetails(Parcel data) throws JSONException {
        data.readInt();
        data.readString();
        String type = data.readString();
        Bundle request = readBundle(data);
        ArrayList<String> details = new ArrayList<>();
        for (String productId : request.getStringArrayList("ITEM_ID_LIST")) {
            if (catalog.contains(productId)) {
                // Every sold product gets this one fixed price, with its id as title and
                // description, whereas the real store returns what was set for the product.
                details.add(new JSONObject().put("productId", productId).put("type", type)
                        .put("title", productId).put("description", productId).put("price", "0.99 USD")
                        .put("price_amount_micros", 990000).put("price_currency_code", "USD").toString());
            }
        }
        Bundle answer = response(BillingResponseCode.OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    private Bundle buyIntent(Parcel data) {
        data.readInt();
        data.readString();
        String productId = data.readString();
        if (!catalog.contains(productId)) {
            return response(BillingResponseCode.ITEM_UNAVAILABLE);
        }
        if (owned.contains(productId)) {
            return response(BillingResponseCode.ITEM_ALREADY_OWNED);
        }
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("productId", productId);
        Bundle answer = response(BillingResponseCode.OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    private Bundle purchaseHistory(Parcel data) throws JSONException {
        data.readInt();
        data.readString();
        String type = data.readString();
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> purchases = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // Only "inapp" history lists owned products; the real store also lists subscriptions.
        for (String productId : "inapp".equals(type) ? owned : new LinkedHashSet<String>()) {
            items.add(productId);
            purchases.add(purchase(productId).toString());
            signatures.add("");
        }
        Bundle answer = response(BillingResponseCode.OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    private JSONObject purchase(String productId) throws JSONException {
        return new JSONObject().put("orderId", "GPA." + productId).put("packageName", app.getPackageName())
                .put("productId", productId).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", "token." + productId).put("quantity", 1).put("acknowledged", false);
    }

    private static Bundle response(int responseCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        bundle.putString("DEBUG_MESSAGE", "");
        return bundle;
    }

    private static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
    }

    private static boolean answer(Parcel reply, Bundle bundle) {
        reply.writeNoException();
        reply.writeInt(1);
        bundle.writeToParcel(reply, 0);
        return true;
    }
}
