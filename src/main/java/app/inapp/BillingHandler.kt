/*
 * Keeps one Play Billing client alive from startConnection to endConnection. Every other call goes
 * through client(), so outside that span it fails with an UNAVAILABLE PlatformException. Each
 * store answer is converted to pigeon's types and handed to the callback as a success; the store's
 * response code travels inside the converted billing result, not as a failure. A purchase flow
 * needs two things set up first: a foreground activity, and the product's details fetched by
 * queryProductDetailsAsync.
 */
package app.inapp

import android.app.Activity
import android.content.Context
import app.translate.BillingUtils
import billing.PlatformException
import billing.ProductDetailsResponse
import billing.PurchaseHistoryRecord
import billing.PurchaseHistoryResponse
import billing.PurchasesResponse
import billing.QueryProduct
import billing.UserChoiceDetails
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import io.flutter.plugins.inapppurchase.PlatformBillingChoiceMode
import io.flutter.plugins.inapppurchase.PlatformBillingResult
import io.flutter.plugins.inapppurchase.PlatformProductType
import io.flutter.plugins.inapppurchase.PlatformPurchaseState
import io.flutter.plugins.inapppurchase.PlatformRecurrenceMode

/**
 * in_app_purchase's host API: each call of Dart's InAppPurchaseApi on Play Billing's client. Product
 * details are cached by productId when they arrive, as a purchase flow needs them. Purchase updates
 * go to Dart through [onPurchasesUpdated]; purchases go as pigeon's [PlatformPurchase]. With user choice billing,
 * the user's choice of the app's own billing goes to Dart through [onUserChoice].
 */
class BillingHandler(private val context: Context, private val onPurchasesUpdated: (PurchasesResponse) -> Unit,
    private val onUserChoice: (UserChoiceDetails) -> Unit) {
    /**
     * Written by onProductDetailsResponse and read by launchBillingFlow; a productId's entry is
     * replaced whenever its details are fetched again.
     */
    val cachedProducts = HashMap<String, ProductDetails>()
    /**
     * Set from outside this class; while it is null, launchBillingFlow throws
     * ACTIVITY_UNAVAILABLE.
     */
    var activity: Activity? = null
    /**
     * Null before startConnection and after endConnection.
     */
    private var billingClient: BillingClient? = null

    private fun client(): BillingClient =
        billingClient ?: throw PlatformException("UNAVAILABLE", "BillingClient is unset. Try reconnecting.", null)

    /**
     * With no client this throws rather than returning false.
     */
    fun isReady(): Boolean = client().isReady

    fun startConnection(billingMode: PlatformBillingChoiceMode, callback: (Result<PlatformBillingResult>) -> Unit) {
        // A client already set is reused, so billingMode only matters when the client is first
        // built; a later call with another mode keeps the first one. A null purchase list in an
        // update reaches Dart as an empty list.
        val client = billingClient ?: BillingClient.newBuilder(context)
            .setListener { result, purchases -> onPurchasesUpdated(PurchasesResponse(BillingUtils.fromBillingResult(result), purchases.orEmpty().map(::fromPurchase))) }
            .apply {
                // The listener for the user's own-billing choice is installed only in user choice
                // mode. Each chosen product's type string goes through productType(String).
                if (billingMode == PlatformBillingChoiceMode.USER_CHOICE_BILLING) enableUserChoiceBilling { details ->
                    onUserChoice(UserChoiceDetails(details.originalExternalTransactionId, details.externalTransactionToken,
                        details.products.map { UserChoiceProduct(it.id, it.offerToken, productType(it.type)) }))
                }
            }
            .build().also { billingClient = it }
        // The callback is always a success; the connection's outcome is carried in the converted
        // result.
        client.startConnection { result -> callback(Result.success(BillingUtils.fromBillingResult(result))) }
    }

    fun endConnection() {
        // With no client this does nothing. Clearing the field makes the next startConnection
        // build a new client with the mode it is given.
        billingClient?.endConnection()
        billingClient = null
    }

    fun queryProductDetailsAsync(products: List<QueryProduct>, callback: (Result<ProductDetailsResponse>) -> Unit) {
        // Each requested product's type becomes the store's type string: SUBS gives subs, and
        // anything else gives inapp.
        val params = QueryProductDetailsParams(products.map { QueryProductDetailsParams.Product(it.productId, productType(it.productType)) })
        // The answer goes through onProductDetailsResponse, which also fills the cache that
        // launchBillingFlow reads.
        client().queryProductDetailsAsync(params) { result, details -> onProductDetailsResponse(result, details, callback) }
    }

    fun queryPurchasesAsync(productType: PlatformProductType, callback: (Result<PurchasesResponse>) -> Unit) {
        // Each purchase is converted by fromPurchase, the same way as those sent to
        // onPurchasesUpdated.
        client().queryPurchasesAsync(productType(productType)) { result, purchases ->
            callback(Result.success(PurchasesResponse(BillingUtils.fromBillingResult(result), purchases.map(::fromPurchase))))
        }
    }

    fun queryPurchaseHistoryAsync(productType: PlatformProductType, callback: (Result<PurchaseHistoryResponse>) -> Unit) {
        // A null record list becomes an empty history, and each quantity is widened to Long.
        client().queryPurchaseHistoryAsync(productType(productType)) { result, records ->
            val history = records.orEmpty().map { PurchaseHistoryRecord(it.quantity.toLong(), it.purchaseTime, it.developerPayload, it.originalJson,
                it.purchaseToken, it.signature, it.products) }
            callback(Result.success(PurchaseHistoryResponse(BillingUtils.fromBillingResult(result), history)))
        }
    }

    fun acknowledgePurchase(purchaseToken: String, callback: (Result<PlatformBillingResult>) -> Unit) {
        client().acknowledgePurchase(purchaseToken) { result -> callback(Result.success(BillingUtils.fromBillingResult(result))) }
    }

    fun consumeAsync(purchaseToken: String, callback: (Result<PlatformBillingResult>) -> Unit) {
        // The second argument, the consumed token, is unused; only the result is reported.
        client().consumeAsync(purchaseToken) { result, _ -> callback(Result.success(BillingUtils.fromBillingResult(result))) }
    }

    private fun fromPurchase(purchase: Purchase): PlatformPurchase {
        // Any state other than purchased or pending becomes UNSPECIFIED.
        val state = when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> PlatformPurchaseState.PURCHASED
            Purchase.PurchaseState.PENDING -> PlatformPurchaseState.PENDING
            else -> PlatformPurchaseState.UNSPECIFIED
        }
        // The two trailing fields are always passed as null.
        return PlatformPurchase(purchase.orderId, purchase.packageName, purchase.purchaseTime, purchase.purchaseToken, purchase.signature,
            purchase.products, purchase.isAutoRenewing, purchase.originalJson, purchase.developerPayload, purchase.isAcknowledged,
            purchase.quantity.toLong(), state, null, null)
    }

    /** Starts the store's purchase sheet for a product whose details were fetched before. */
    fun launchBillingFlow(params: BillingFlowParams): PlatformBillingResult {
        val activity = activity ?: throw PlatformException("ACTIVITY_UNAVAILABLE",
            "Not attempting to launch billing flow for ${params.product}: the app has no activity in the foreground.", null)
        // Details exist only for products that an earlier queryProductDetailsAsync answer
        // returned, so an unfetched product throws NOT_FOUND before the store is called.
        val details = cachedProducts[params.product] ?: throw PlatformException("NOT_FOUND",
            "Details for product ${params.product} are not available. It might because products were not fetched prior to the call. Please fetch the products first.", null)
        // Builds the store's flow parameters from the cached details and the given offer token;
        // the store's answer is converted and returned, not thrown.
        return BillingUtils.fromBillingResult(client().launchBillingFlow(activity, com.android.billingclient.api.BillingFlowParams(details, params.offerToken)))
    }

    private fun productType(type: PlatformProductType) = if (type == PlatformProductType.SUBS) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP

    /**
     * For example, "subs" gives SUBS, while "inapp" or any other string gives INAPP.
     */
    private fun productType(type: String) = if (type == BillingClient.ProductType.SUBS) PlatformProductType.SUBS else PlatformProductType.INAPP

    private fun onProductDetailsResponse(result: BillingResult, input: QueryProductDetailsResult, callback: (Result<ProductDetailsResponse>) -> Unit) {
        val productDetailsList = input.productDetailsList
        // Details are cached by productId before conversion, so they are already held even if the
        // conversion below throws.
        for (detail in productDetailsList) {
            cachedProducts.put(detail.productId, detail)
        }
        val billingResult = BillingUtils.fromBillingResult(result)
        val products =
            productDetailsList.map { detail ->
                // Any type other than "subs" is treated as INAPP.
                val productType = when (detail.productType) {
                    "inapp" -> PlatformProductType.INAPP
                    "subs" -> PlatformProductType.SUBS
                    else -> PlatformProductType.INAPP
                }
                // Play Billing prices are in micro-units, so 4990000 micros is 4.99 in the currency
                // given by priceCurrencyCode.
                val oneTimePurchaseOfferDetails = detail.oneTimePurchaseOfferDetails
                    ?.let { PriceInfo(it.formattedPrice, it.priceAmountMicros, it.priceCurrencyCode) }
                // This stays null when the source list is null, which differs from an empty list. Null
                // offers are dropped.
                val oneTimeOffers = detail.oneTimePurchaseOfferDetailsList
                    ?.mapNotNull { offer -> offer?.let { PriceInfo(it.formattedPrice, it.priceAmountMicros, it.priceCurrencyCode) } }
                // Null when the product has no subscription offers; each offer keeps its pricing
                // phases in the store's order.
                val subscriptionOffers =
                    detail.subscriptionOfferDetails?.map { offer ->
                        val pricingPhases =
                            offer.pricingPhases.pricingPhaseList.map { phase ->
                                // Codes 1 and 2 map to infinite and finite recurrence, and every other value is
                                // treated as non-recurring.
                                val recurrenceMode = when (phase.recurrenceMode) {
                                    1 -> PlatformRecurrenceMode.INFINITE_RECURRING
                                    2 -> PlatformRecurrenceMode.FINITE_RECURRING
                                    else -> PlatformRecurrenceMode.NON_RECURRING
                                }
                                // For example, a phase with recurrence code 2 and
                                // billingCycleCount 3 becomes a FINITE_RECURRING phase of 3
                                // cycles, each priced at priceAmountMicros per billingPeriod.
                                PhaseInfo(phase.billingCycleCount.toLong(), recurrenceMode, phase.priceAmountMicros,
                                    phase.billingPeriod, phase.formattedPrice, phase.priceCurrencyCode)
                            }
                        // Null unless the offer is an installment plan; both commitment counts are
                        // widened to Long.
                        val installmentPlan = offer.installmentPlanDetails?.let {
                            Discount(it.commitmentPaymentsCount.toLong(), it.subsequentCommitmentPaymentsCount.toLong())
                        }
                        OfferInfo(offer.basePlanId, offer.offerId, offer.offerToken, offer.offerTags, pricingPhases, installmentPlan)
                    }
                ProductInfo(detail.description, detail.name, detail.productId, productType, detail.title,
                    oneTimePurchaseOfferDetails, oneTimeOffers, subscriptionOffers)
            }
        // Products that could not be fetched are reported only by their product ID.
        val notFoundIDs = input.unfetchedProductList.map { unfetchedProduct -> NotFoundIDs(unfetchedProduct.productId) }
        // The found products, the not-found ids and the converted result arrive in one success,
        // even when the response code reports an error.
        callback(Result.success(ProductDetailsResponse(billingResult, products, notFoundIDs)))
    }
}
