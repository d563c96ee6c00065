/*
 * Stand-in for the two members of billing-ktx 4.x that InAppPurchaseBilling uses, since that
 * artifact is not served for billing 4.0.0: SkuDetailsResult and the suspend
 * BillingClient.querySkuDetails, which hands on to the real querySkuDetailsAsync.
 */
package com.android.billingclient.api

import kotlinx.coroutines.CompletableDeferred

data class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult {
    val result = CompletableDeferred<SkuDetailsResult>()
    querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
        result.complete(SkuDetailsResult(billingResult, skuDetailsList?.toList()))
    }
    return result.await()
}
