package app.inapp

import io.flutter.plugins.inapppurchase.PlatformProductType
import io.flutter.plugins.inapppurchase.PlatformRecurrenceMode
import io.flutter.plugins.inapppurchase.PlatformReplacementMode

// in_app_purchase's pigeon data classes, as the product details reply and the purchase flow name them.

data class PriceInfo(val formattedPrice: String, val priceAmountMicros: Long, val priceCurrencyCode: String)

data class Discount(val commitmentPaymentsCount: Long, val subsequentCommitmentPaymentsCount: Long)

data class PhaseInfo(val billingCycleCount: Long, val recurrenceMode: PlatformRecurrenceMode, val priceAmountMicros: Long,
    val billingPeriod: String, val formattedPrice: String, val priceCurrencyCode: String)

data class OfferInfo(val basePlanId: String, val offerId: String?, val offerToken: String, val offerTags: List<String>,
    val pricingPhases: List<Any?>, val installmentPlan: Discount?)

data class ProductInfo(val description: String, val name: String, val productId: String, val productType: PlatformProductType,
    val title: String, val oneTimePurchaseOfferDetails: PriceInfo?, val oneTimeOffers: List<Any?>?, val subscriptionOffers: List<Any?>?)

data class NotFoundIDs(val productId: String)

data class PendingPurchasesParams(val enablePrepaidPlans: Boolean)

data class BillingFlowParams(val product: String, val replacementMode: PlatformReplacementMode, val offerToken: String?,
    val accountId: String?, val obfuscatedProfileId: String?, val oldProduct: String?, val purchaseToken: String?)
