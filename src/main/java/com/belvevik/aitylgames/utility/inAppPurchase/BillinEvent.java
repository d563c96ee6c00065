package com.belvevik.aitylgames.utility.inAppPurchase;

/**
 * Told by InAppPurchaseBilling once its billing client has connected to the store.
 */
public interface BillinEvent {
    /**
     * MainActivity answers by handing its check-or-buy flag to afterBillingClientInit.
     */
    void onBillinClientCreated();
}
