// Stand-in for Google Play Billing (com.android.billingclient:billing, not served here; a billing
// service is not rebuilt): an unpaid store. Its catalogue holds the products that the start or a
// test lists (as the Play Console would); nothing is ever paid here, so the user owns no purchase,
// and a purchase flow ends as the store ends an unpaid one: the user cancels it.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingResult(val responseCode: Int, val debugMessage: String)

class UnfetchedProduct(val productId: String, val productType: String)

class ProductDetails(
    val productId: String,
    val productType: String,
    val title: String,
    val name: String,
    val description: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
) {
    val oneTimePurchaseOfferDetailsList: List<OneTimePurchaseOfferDetails?>? get() = oneTimePurchaseOfferDetails?.let { listOf(it) }

    class OneTimePurchaseOfferDetails(val formattedPrice: String, val priceAmountMicros: Long, val priceCurrencyCode: String)

    class SubscriptionOfferDetails(val basePlanId: String, val offerId: String?, val offerToken: String, val offerTags: List<String>,
        val pricingPhases: PricingPhases, val installmentPlanDetails: InstallmentPlanDetails?)

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase(val billingCycleCount: Int, val recurrenceMode: Int, val priceAmountMicros: Long, val billingPeriod: String,
        val formattedPrice: String, val priceCurrencyCode: String)

    class InstallmentPlanDetails(val commitmentPaymentsCount: Int, val subsequentCommitmentPaymentsCount: Int)
}

class QueryProductDetailsResult(val productDetailsList: List<ProductDetails>, val unfetchedProductList: List<UnfetchedProduct>)

class Purchase(val products: List<String>, val purchaseToken: String)

class QueryProductDetailsParams(val productList: List<Product>) {
    class Product(val productId: String, val productType: String)
}

class BillingFlowParams(val productDetails: ProductDetails, val offerToken: String?)

fun interface BillingClientStateListener {
    fun onBillingSetupFinished(result: BillingResult)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(result: BillingResult, details: QueryProductDetailsResult)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>)
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?)
}

class BillingClient(private val context: Context, private val listener: PurchasesUpdatedListener) {
    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    private val main = Handler(Looper.getMainLooper())
    var isReady = false
        private set

    fun startConnection(stateListener: BillingClientStateListener) {
        main.post {
            isReady = true
            stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, ""))
        }
    }

    fun endConnection() {
        isReady = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, responseListener: ProductDetailsResponseListener) {
        val found = params.productList.mapNotNull { product -> catalogue.find { it.productId == product.productId && it.productType == product.productType } }
        val unfetched = params.productList.filter { product -> found.none { it.productId == product.productId } }
            .map { UnfetchedProduct(it.productId, it.productType) }
        main.post { responseListener.onProductDetailsResponse(answer(), QueryProductDetailsResult(found, unfetched)) }
    }

    fun queryPurchasesAsync(productType: String, responseListener: PurchasesResponseListener) {
        // nothing has been paid here: the user owns no purchase
        main.post { responseListener.onQueryPurchasesResponse(answer(), emptyList()) }
    }

    /** Opens the store's purchase sheet: nothing can be paid here, so the user leaves it unpaid. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val result = answer()
        if (result.responseCode == BillingResponseCode.OK) {
            main.post { listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "The purchase was not paid."), null) }
        }
        return result
    }

    private fun answer() = if (isReady) BillingResult(BillingResponseCode.OK, "") else BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.")

    companion object {
        /** The store's catalogue, as its console lists it. */
        @JvmField val catalogue = mutableListOf<ProductDetails>()

        @JvmStatic fun newBuilder(context: Context) = Builder(context)
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun build() = BillingClient(context, listener ?: throw IllegalArgumentException("Please provide a valid listener for purchases updates."))
    }
}
