/*
 * Declares the value types that in_app_purchase_android's pigeon messages carry. In every enum,
 * raw counts up from 0 in declaration order, so it equals the entry's ordinal.
 * PlatformBillingResult bundles a response code, a debug message and a sub-response code.
 */
package io.flutter.plugins.inapppurchase

// The pigeon enums and result of in_app_purchase_android's messages; each enum goes to Dart as its raw value.

enum class PlatformBillingResponse(val raw: Int) {
    /**
     * raw is the index Dart's enum uses, so OK is 3 and ERROR is 9.
     */
    SERVICE_TIMEOUT(0), FEATURE_NOT_SUPPORTED(1), SERVICE_DISCONNECTED(2), OK(3), USER_CANCELED(4), SERVICE_UNAVAILABLE(5),
    BILLING_UNAVAILABLE(6), ITEM_UNAVAILABLE(7), DEVELOPER_ERROR(8), ERROR(9), ITEM_ALREADY_OWNED(10), ITEM_NOT_OWNED(11), NETWORK_ERROR(12)
}

enum class PlatformReplacementMode(val raw: Int) {
    UNKNOWN_REPLACEMENT_MODE(0), WITH_TIME_PRORATION(1), CHARGE_PRORATED_PRICE(2), WITHOUT_PRORATION(3), DEFERRED(4), CHARGE_FULL_PRICE(5)
}

/**
 * INAPP is 0 and SUBS is 1; queryPurchasesAsync and queryPurchaseHistoryAsync receive it as their
 * first argument.
 */
enum class PlatformProductType(val raw: Int) { INAPP(0), SUBS(1) }

enum class PlatformBillingChoiceMode(val raw: Int) { PLAY_BILLING_ONLY(0), ALTERNATIVE_BILLING_ONLY(1), USER_CHOICE_BILLING(2) }

enum class PlatformBillingClientFeature(val raw: Int) {
    ALTERNATIVE_BILLING_ONLY(0), BILLING_CONFIG(1), EXTERNAL_OFFER(2), IN_APP_MESSAGING(3), PRICE_CHANGE_CONFIRMATION(4),
    PRODUCT_DETAILS(5), SUBSCRIPTIONS(6), SUBSCRIPTIONS_UPDATE(7)
}

enum class PlatformRecurrenceMode(val raw: Int) { FINITE_RECURRING(0), INFINITE_RECURRING(1), NON_RECURRING(2) }

enum class PlatformPurchaseState(val raw: Int) { UNSPECIFIED(0), PURCHASED(1), PENDING(2) }

/** A billing call's outcome as Dart gets it. */
data class PlatformBillingResult(val responseCode: PlatformBillingResponse, val debugMessage: String, val subResponseCode: Long)
