/*
 * Plain Kotlin data classes that carry the billing plugin's messages: product details with their
 * prices, offers and pricing phases, the parameters that start a purchase flow, and the purchases
 * it returns. Each class only holds values. Kotlin generates equals, hashCode and copy from all
 * constructor properties, so two messages with the same fields compare equal.
 */
package app.inapp

import io.flutter.plugins.inapppurchase.PlatformProductType
import io.flutter.plugins.inapppurchase.PlatformPurchaseState
import io.flutter.plugins.inapppurchase.PlatformRecurrenceMode
import io.flutter.plugins.inapppurchase.PlatformReplacementMode

// in_app_purchase's pigeon data classes, as the product details reply, the purchase flow and the purchases name them.

data class PriceInfo(val formattedPrice: String, val priceAmountMicros: Long, val priceCurrencyCode: String)

data class Discount(val commitmentPaymentsCount: Long, val subsequentCommitmentPaymentsCount: Long)

data class PhaseInfo(val billingCycleCount: Long, val recurrenceMode: PlatformRecurrenceMode, val priceAmountMicros: Long,
    val billingPeriod: String, val formattedPrice: String, val priceCurrencyCode: String)

/**
 * pricingPhases here, and oneTimeOffers and subscriptionOffers in ProductInfo, are untyped lists,
 * so readers must cast their elements. installmentPlan reuses Discount and may be null.
 */
data class OfferInfo(val basePlanId: String, val offerId: String?, val offerToken: String, val offerTags: List<String>,
    val pricingPhases: List<Any?>, val installmentPlan: Discount?)

data class ProductInfo(val description: String, val name: String, val productId: String, val productType: PlatformProductType,
    val title: String, val oneTimePurchaseOfferDetails: PriceInfo?, val oneTimeOffers: List<Any?>?, val subscriptionOffers: List<Any?>?)

data class NotFoundIDs(val productId: String)

data class PendingPurchasesParams(val enablePrepaidPlans: Boolean)

/**
 * Only product and replacementMode are required. Every other flow parameter is nullable and may be
 * left out.
 */
data class BillingFlowParams(val product: String, val replacementMode: PlatformReplacementMode, val offerToken: String?,
    val accountId: String?, val obfuscatedProfileId: String?, val oldProduct: String?, val purchaseToken: String?)

data class AccountIdentifiers(val obfuscatedAccountId: String?, val obfuscatedProfileId: String?)

data class PendingPurchaseUpdate(val products: List<String>, val purchaseToken: String)

/**
 * orderId, accountIdentifiers and pendingPurchaseUpdate are the only nullable fields of a
 * purchase. Because products is a list, one purchase can name several product ids.
 */
data class PlatformPurchase(val orderId: String?, val packageName: String, val purchaseTime: Long, val purchaseToken: String,
    val signature: String, val products: List<String>, val isAutoRenewing: Boolean, val originalJson: String, val developerPayload: String,
    val isAcknowledged: Boolean, val quantity: Long, val purchaseState: PlatformPurchaseState, val accountIdentifiers: AccountIdentifiers?,
    val pendingPurchaseUpdate: PendingPurchaseUpdate?)

data class UserChoiceProduct(val id: String, val offerToken: String?, val type: PlatformProductType)
