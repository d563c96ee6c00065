/*
 * Wraps the Play Billing client for one in-app product: it builds the client, connects, and then
 * either rechecks past purchases or looks up the product and opens the purchase screen. Calls go
 * in this order: buildBillingClient or getBillingClient, then startConnectToPlay, then
 * afterBillingClientInit. querySkuDetails needs a built client and only shows a toast if the
 * client is not yet ready. Results reach the activity through PurchaseEventTrigger, and new
 * purchases arrive in onPurchasesUpdated, which acknowledges the verified ones. The client and
 * trigger fields are shared by all methods and stay null until the client is built, so any calls
 * made through them before that do nothing.
 */
package com.galbenia.aitylgames.utils.inAppPurchase

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.querySkuDetails
import com.galbenia.aitylgames.utils.logger
import com.galbenia.aitylgames.utils.showToast
import com.belvevik.aitylgames.R
import com.belvevik.aitylgames.utility.inAppPurchase.BillinEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InAppPurchaseBilling(
    val activity: Activity,
    val billingEvent: BillinEvent,
    val skuList: List<String>
) : PurchasesUpdatedListener {
    /**
     * Null until buildBillingClient runs. Every later call uses a safe call, so it is skipped
     * while this is null.
     */
    private var billingClient: BillingClient? = null
    /**
     * Set only in buildBillingClient, so the hideLoading and hide-button callbacks are skipped
     * until then.
     */
    private var onPurchaseEventTrigger: PurchaseEventTrigger? = null
    /**
     * Keeps the most recent product query result; querySkuDetails overwrites it on each call.
     */
    private var skuDetailsResult: SkuDetailsResult? = null

    companion object {
        private const val LOG_TAG = "InAppPurchaseBilling"
    }

    interface PurchaseEventTrigger {
        fun hideAdAndProButtonAfterPurchase()
        fun hideLoading()
        fun updatePreferenceAfterCheckPurchase(isItemPurchased: Boolean)
    }

    fun buildBillingClient(): BillingClient {
        // The activity must implement PurchaseEventTrigger, or this cast throws
        // ClassCastException.
        onPurchaseEventTrigger = activity as PurchaseEventTrigger
        billingClient = BillingClient.newBuilder(activity)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        // Calling this again replaces the stored client, whereas getBillingClient reuses an
        // existing one.
        return billingClient!!
    }

    /**
     * Uses the passed instance for the queries but this instance's trigger and activity for the UI
     * callbacks.
     */
    fun afterBillingClientInit(
        isBillingClientForCheckPurchase: Boolean,
        inAppPurchaseBilling: InAppPurchaseBilling
    ) {
        val job = Job()
        // Runs on Dispatchers.Main so that the toasts, the billing flow launch and the trigger
        // callbacks touch the UI from the main thread.
        val scopeMainThread = CoroutineScope(Dispatchers.Main + job)
        if (isBillingClientForCheckPurchase) {
            scopeMainThread.launch {
                // The result is awaited right away, so the async block runs one step at a time,
                // like a plain sequential call.
                val purchase = async {
                    inAppPurchaseBilling.purchaseQuery()
                }
                purchase.await()
            }
        } else {
            scopeMainThread.launch {
                val skuList = async {
                    inAppPurchaseBilling.querySkuDetails()
                }
                val skuDetailsList = skuList.await()
                if (skuDetailsList.isNotEmpty()) {
                    // Only the first matching product is offered. Because querySkuDetails keeps
                    // only the remove_ads SKU, this is that SKU whenever the list is not empty.
                    inAppPurchaseBilling.startPurchaseFlow(skuDetailsList[0])
                    onPurchaseEventTrigger?.hideLoading()
                } else {
                    onPurchaseEventTrigger?.hideLoading()
                    activity.showToast("Sku product id is not set on play store")
                }
            }
        }
    }

    fun startConnectToPlay() {
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only OK and BILLING_UNAVAILABLE are handled; any other setup code is ignored
                // here.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    activity.logger("Setup Billing Done")
                    // A successful setup hands control to the BillinEvent owner.
                    billingEvent.onBillinClientCreated()
                }
                if (billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    activity.logger("Setup Billing unavailable")
                    activity.showToast("Billing library is not available.")
                    onPurchaseEventTrigger?.hideLoading()
                }
            }

            // Only logs and shows a toast; there is no reconnect attempt.
            override fun onBillingServiceDisconnected() {
                activity.logger("Setup Billing failed")
                activity.showToast("Failed to connect to play store. Try after a while.")
            }
        })
    }

    suspend fun querySkuDetails(): List<SkuDetails> {
        val listSkuDetailsModel = mutableListOf<SkuDetails>()
        // A client must already be built, because a null client makes this !! throw.
        val isReady = billingClient?.isReady!!
        if (isReady) {
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
            // The suspending query runs on the IO dispatcher, and the function resumes with its
            // result.
            skuDetailsResult = withContext(Dispatchers.IO) {
                billingClient?.querySkuDetails(params.build())
            }
            val responseCode = skuDetailsResult?.billingResult
            // Any non-OK code, a null list or an empty list leaves the returned list empty.
            if (skuDetailsResult?.skuDetailsList != null && responseCode != null &&
                responseCode.responseCode == BillingClient.BillingResponseCode.OK &&
                skuDetailsResult?.skuDetailsList?.isNotEmpty() == true
            ) {
                skuDetailsResult?.skuDetailsList?.forEach {
                    // Filters by the remove_ads string resource. For example, with skuList of two
                    // ids where only the second matches that string, the result holds one item.
                    if (it.sku == activity.getString(R.string.remove_ads)) {
                        listSkuDetailsModel.add(it)
                        activity.logger(it.description)
                    }
                }
            }
        } else {
            activity.showToast("Billing client is not ready. Try after a while.")
        }
        return listSkuDetailsModel
    }

    fun startPurchaseFlow(skuDetails: SkuDetails) {
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        billingClient?.launchBillingFlow(activity, billingFlowParams)
    }

    fun getBillingClient(): BillingClient {
        return billingClient ?: buildBillingClient()
    }

    /**
     * Called by the billing library once a purchase flow finishes.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchaseItem in purchases) {
                // A purchase is acknowledged only when it is PURCHASED and its original JSON
                // passes Security.verifyPurchase with its signature. Pending purchases fall to the
                // log branch.
                if (purchaseItem.purchaseState == Purchase.PurchaseState.PURCHASED &&
                    Security.verifyPurchase(
                        Security.BASE_64_ENCODED_PUBLIC_KEY,
                        purchaseItem.originalJson,
                        purchaseItem.signature
                    )
                ) {
                    acknowledgePurchase(purchaseItem.purchaseToken)
                } else {
                    activity.logger("Purchase not completed or not verified")
                }
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            activity.showToast("Purchase canceled by user.")
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            activity.showToast("You have already purchased this item")
            // An already owned item hides the ad and pro buttons without acknowledging anything.
            onPurchaseEventTrigger?.hideAdAndProButtonAfterPurchase()
        } else {
            activity.logger(billingResult.debugMessage)
        }
    }

    /**
     * The ad and pro buttons are hidden only if the acknowledgement returns OK; the message and
     * code are logged in every case.
     */
    private fun acknowledgePurchase(purchaseToken: String) {
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        billingClient?.acknowledgePurchase(
            acknowledgePurchaseParams) { billingResult ->
            val responseCode = billingResult.responseCode
            val debugMessage = billingResult.debugMessage
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                onPurchaseEventTrigger?.hideAdAndProButtonAfterPurchase()
            }
            activity.logger(debugMessage)
            activity.logger(responseCode)
        }
    }

    /**
     * queryPurchaseHistoryAsync only starts the query, so this function can return before the
     * callback reports the result.
     */
    suspend fun purchaseQuery() {
        withContext(Dispatchers.IO) {
            billingClient?.queryPurchaseHistoryAsync(
                BillingClient.SkuType.INAPP
            ) { _, purchaseHistoryRecords ->
                var isPurchaseSuccess = false
                // A null or empty history reports false. One valid record among several is enough
                // for true: with three records of which one verifies, the call reports true.
                if (purchaseHistoryRecords?.isNotEmpty() == true) {
                    for (item in purchaseHistoryRecords) {
                        if (isSignatureValid(item)) {
                            activity.logger("Purchase query success")
                            isPurchaseSuccess = true
                        } else {
                            activity.logger("Purchase query failed")
                        }
                    }
                }
                onPurchaseEventTrigger?.updatePreferenceAfterCheckPurchase(isPurchaseSuccess)
            }
        }
    }

    // Verifies the purchase record against the app's public key
    private fun isSignatureValid(purchase: PurchaseHistoryRecord): Boolean {
        // Checks the record's original JSON and signature with the same Security.verifyPurchase
        // call that onPurchasesUpdated uses.
        return Security.verifyPurchase(Security.BASE_64_ENCODED_PUBLIC_KEY, purchase.originalJson, purchase.signature)
    }
}
