// Stand-in for Google Play Billing (com.android.billingclient:billing, not served here; a billing
// service is not rebuilt): an unpaid store. Its catalogue holds the products that the start or a
// test lists (as the Play Console would); nothing is ever paid here, so the user owns no purchase,
// and a purchase flow ends as the store ends an unpaid one: the user cancels it. Only a test's own
// call puts a purchase in [BillingClient.owned]; acknowledging and consuming act on those. With user
// choice billing, the purchase sheet first asks the user which billing to use: Play's (then the flow
// ends unpaid), or the app's own when [BillingClient.userChoosesAlternative] is set.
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

/** A purchase that the user owns; [originalJson] is what the store would sign (it signs nothing: [signature] is empty). */
class Purchase(val orderId: String?, val packageName: String, val products: List<String>, val purchaseTime: Long, val purchaseToken: String,
    val quantity: Int, val isAutoRenewing: Boolean, val purchaseState: Int) {
    var isAcknowledged = false
    val signature = ""
    val developerPayload = ""
    val originalJson: String get() = org.json.JSONObject().put("orderId", orderId).put("packageName", packageName)
        .put("productIds", org.json.JSONArray(products)).put("purchaseTime", purchaseTime).put("purchaseState", purchaseState)
        .put("purchaseToken", purchaseToken).put("quantity", quantity).put("autoRenewing", isAutoRenewing).put("acknowledged", isAcknowledged).toString()

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

class PurchaseHistoryRecord(val products: List<String>, val purchaseTime: Long, val purchaseToken: String, val quantity: Int,
    val signature: String, val originalJson: String, val developerPayload: String)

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

fun interface PurchaseHistoryResponseListener {
    fun onPurchaseHistoryResponse(result: BillingResult, records: List<PurchaseHistoryRecord>?)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(result: BillingResult)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(result: BillingResult, purchaseToken: String)
}

/** The user chose the app's own billing for a purchase; the app's billing system handles it with this token. */
class UserChoiceDetails(val originalExternalTransactionId: String?, val externalTransactionToken: String, val products: List<Product>) {
    class Product(val id: String, val offerToken: String?, val type: String)
}

fun interface UserChoiceBillingListener {
    fun userSelectedAlternativeBilling(details: UserChoiceDetails)
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?)
}

class BillingClient(private val context: Context, private val listener: PurchasesUpdatedListener, private val userChoice: UserChoiceBillingListener?) {
    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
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
        val found = params.productList.mapNotNull(::listed)
        // a product asked under the other type (a subscription asked as inapp) is not found, as an unknown id
        val unfetched = params.productList.filter { listed(it) == null }
            .map { UnfetchedProduct(it.productId, it.productType) }
        main.post { responseListener.onProductDetailsResponse(answer(), QueryProductDetailsResult(found, unfetched)) }
    }

    /** The catalogue's product of that id and type, if it lists one. */
    private fun listed(product: QueryProductDetailsParams.Product) = catalogue.find { it.productId == product.productId && it.productType == product.productType }

    fun queryPurchasesAsync(productType: String, responseListener: PurchasesResponseListener) {
        // nothing has been paid here: the user owns only what a test gave
        val purchases = owned.filter { purchase -> typeOf(purchase) == productType }
        main.post { responseListener.onQueryPurchasesResponse(answer(), purchases) }
    }

    /** The latest purchase of each product that the user bought, consumed ones too. */
    fun queryPurchaseHistoryAsync(productType: String, listener: PurchaseHistoryResponseListener) {
        val records = (owned + consumed).filter { purchase -> typeOf(purchase) == productType }.map { purchase ->
            PurchaseHistoryRecord(purchase.products, purchase.purchaseTime, purchase.purchaseToken, purchase.quantity, purchase.signature,
                purchase.originalJson, purchase.developerPayload)
        }
        main.post { listener.onPurchaseHistoryResponse(answer(), records) }
    }

    fun acknowledgePurchase(purchaseToken: String, listener: AcknowledgePurchaseResponseListener) {
        val purchase = owned.find { it.purchaseToken == purchaseToken }
        if (isReady) purchase?.isAcknowledged = true
        main.post { listener.onAcknowledgePurchaseResponse(ownership(purchase)) }
    }

    /** Uses a one-time product up: the user owns it no more and may buy it again. */
    fun consumeAsync(purchaseToken: String, listener: ConsumeResponseListener) {
        val purchase = owned.find { it.purchaseToken == purchaseToken }
        if (isReady && purchase != null) {
            owned.remove(purchase)
            consumed.add(purchase)
        }
        main.post { listener.onConsumeResponse(ownership(purchase), purchaseToken) }
    }

    private fun ownership(purchase: Purchase?) = if (!isReady || purchase != null) answer()
        else BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "The user does not own this purchase.")

    private fun typeOf(purchase: Purchase) = catalogue.find { it.productId in purchase.products }?.productType ?: ProductType.INAPP

    /** Opens the store's purchase sheet: nothing can be paid here, so the user leaves it unpaid. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val result = if (isReady && owned.any { params.productDetails.productId in it.products })
            BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "The user already owns this item.") else answer()
        if (result.responseCode == BillingResponseCode.OK && userChoice != null && userChoosesAlternative) {
            userChoosesAlternative = false
            val product = params.productDetails
            val details = UserChoiceDetails(null, "external-" + java.util.UUID.randomUUID(),
                listOf(UserChoiceDetails.Product(product.productId, params.offerToken, product.productType)))
            main.post { userChoice.userSelectedAlternativeBilling(details) }
        } else if (result.responseCode == BillingResponseCode.OK) {
            main.post { listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "The purchase was not paid."), null) }
        }
        return result
    }

    private fun answer() = if (isReady) BillingResult(BillingResponseCode.OK, "") else BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.")

    companion object {
        /** The store's catalogue, as its console lists it. */
        @JvmField val catalogue = mutableListOf<ProductDetails>()

        /** What the user owns: only a test's own call puts a purchase here. */
        @JvmField val owned = mutableListOf<Purchase>()

        /** The purchases that the app consumed. */
        @JvmField val consumed = mutableListOf<Purchase>()

        /** At the next user choice, the user picks the app's own billing (the start's `billing choice alternative`). */
        @JvmField var userChoosesAlternative = false

        @JvmStatic fun newBuilder(context: Context) = Builder(context)
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        private var userChoice: UserChoiceBillingListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enableUserChoiceBilling(listener: UserChoiceBillingListener) = apply { userChoice = listener }
        fun build() = BillingClient(context, listener ?: throw IllegalArgumentException("Please provide a valid listener for purchases updates."), userChoice)
    }
}
