/*
 * Encodes and decodes the billing types sent to and from Dart by extending Flutter's
 * StandardMessageCodec. writeValue chooses a tag from the value's type and writes the payload by
 * calling writeValue again, so nested objects and lists of objects get their own tags.
 * readValueOfType undoes this by tag. Because it reads the payload with readValue, nested tags are
 * decoded first, and the constructors receive objects that are already built. The two sides share
 * only the tag numbers and each type's field order. These must match for a value to round-trip,
 * and anything without a tag falls through to the standard codec.
 */
package app.camera3

import app.inapp.AccountIdentifiers
import app.inapp.BillingFlowParams
import app.inapp.Discount
import app.inapp.NotFoundIDs
import app.inapp.OfferInfo
import app.inapp.PendingPurchaseUpdate
import app.inapp.PendingPurchasesParams
import app.inapp.PhaseInfo
import app.inapp.PlatformPurchase
import app.inapp.PriceInfo
import app.inapp.ProductInfo
import app.inapp.UserChoiceProduct
import billing.ProductDetailsResponse
import billing.PurchaseHistoryRecord
import billing.PurchaseHistoryResponse
import billing.PurchasesResponse
import billing.QueryProduct
import billing.UserChoiceDetails
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.inapppurchase.PlatformBillingChoiceMode
import io.flutter.plugins.inapppurchase.PlatformBillingClientFeature
import io.flutter.plugins.inapppurchase.PlatformBillingResponse
import io.flutter.plugins.inapppurchase.PlatformBillingResult
import io.flutter.plugins.inapppurchase.PlatformProductType
import io.flutter.plugins.inapppurchase.PlatformPurchaseState
import io.flutter.plugins.inapppurchase.PlatformRecurrenceMode
import io.flutter.plugins.inapppurchase.PlatformReplacementMode
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * in_app_purchase's pigeon codec (PluginMessageCodec's codecId 3, the tags of the types that the
 * billing handler sends and takes). Each custom value is one tag byte followed by its payload: an
 * enum's raw value widened to Long, a data class's fields as a list.
 */
object BillingMessageCodec : StandardMessageCodec() {
    /**
     * Lists and maps, and the elements inside them, go through the standard codec, which calls
     * this override again for each element. That is how a PlatformBillingResult inside a
     * PurchasesResponse gets its own tag 139. A value that is neither listed here nor a standard
     * type makes the standard codec throw IllegalArgumentException.
     */
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        // The branches are not in tag order, and 130 and 143 to 145 are not used. What matters is
        // that each type's tag here is the tag readValueOfType maps back to the same type.
        when (value) {
            is PlatformBillingResponse -> { stream.write(129); writeValue(stream, value.raw.toLong()) }
            is PlatformReplacementMode -> { stream.write(131); writeValue(stream, value.raw.toLong()) }
            is PlatformProductType -> { stream.write(132); writeValue(stream, value.raw.toLong()) }
            is PlatformPurchaseState -> { stream.write(135); writeValue(stream, value.raw.toLong()) }
            is AccountIdentifiers -> { stream.write(138); writeValue(stream, listOf(value.obfuscatedAccountId, value.obfuscatedProfileId)) }
            is PlatformBillingChoiceMode -> { stream.write(133); writeValue(stream, value.raw.toLong()) }
            is PlatformBillingClientFeature -> { stream.write(134); writeValue(stream, value.raw.toLong()) }
            is PlatformRecurrenceMode -> { stream.write(136); writeValue(stream, value.raw.toLong()) }
            is QueryProduct -> { stream.write(137); writeValue(stream, listOf(value.productId, value.productType)) }
            is PlatformBillingResult -> { stream.write(139); writeValue(stream, listOf(value.responseCode, value.debugMessage, value.subResponseCode)) }
            is PriceInfo -> { stream.write(140); writeValue(stream, listOf(value.priceAmountMicros, value.formattedPrice, value.priceCurrencyCode)) }
            is ProductInfo -> { stream.write(141); writeValue(stream, listOf(value.description, value.name, value.productId, value.productType, value.title, value.oneTimePurchaseOfferDetails, value.oneTimeOffers, value.subscriptionOffers)) }
            is ProductDetailsResponse -> { stream.write(142); writeValue(stream, listOf(value.billingResult, value.productDetails, value.unfetchedProductList)) }
            is BillingFlowParams -> { stream.write(146); writeValue(stream, listOf(value.product, value.replacementMode, value.offerToken, value.accountId, value.obfuscatedProfileId, value.oldProduct, value.purchaseToken)) }
            is PlatformPurchase -> { stream.write(148); writeValue(stream, listOf(value.orderId, value.packageName, value.purchaseTime, value.purchaseToken, value.signature, value.products, value.isAutoRenewing, value.originalJson, value.developerPayload, value.isAcknowledged, value.quantity, value.purchaseState, value.accountIdentifiers, value.pendingPurchaseUpdate)) }
            is PendingPurchaseUpdate -> { stream.write(149); writeValue(stream, listOf(value.products, value.purchaseToken)) }
            is PurchaseHistoryRecord -> { stream.write(150); writeValue(stream, listOf(value.quantity, value.purchaseTime, value.developerPayload, value.originalJson, value.purchaseToken, value.signature, value.products)) }
            is PurchaseHistoryResponse -> { stream.write(151); writeValue(stream, listOf(value.billingResult, value.purchases)) }
            is PhaseInfo -> { stream.write(147); writeValue(stream, listOf(value.billingCycleCount, value.recurrenceMode, value.priceAmountMicros, value.billingPeriod, value.formattedPrice, value.priceCurrencyCode)) }
            is PurchasesResponse -> { stream.write(152); writeValue(stream, listOf(value.billingResult, value.purchases)) }
            is OfferInfo -> { stream.write(153); writeValue(stream, listOf(value.basePlanId, value.offerId, value.offerToken, value.offerTags, value.pricingPhases, value.installmentPlan)) }
            is UserChoiceDetails -> { stream.write(154); writeValue(stream, listOf(value.originalExternalTransactionId, value.externalTransactionToken, value.products)) }
            is UserChoiceProduct -> { stream.write(155); writeValue(stream, listOf(value.id, value.offerToken, value.type)) }
            is Discount -> { stream.write(156); writeValue(stream, listOf(value.commitmentPaymentsCount, value.subsequentCommitmentPaymentsCount)) }
            is PendingPurchasesParams -> { stream.write(157); writeValue(stream, listOf(value.enablePrepaidPlans)) }
            is NotFoundIDs -> { stream.write(158); writeValue(stream, listOf(value.productId)) }
            else -> super.writeValue(stream, value)
        }
    }

    /**
     * A null payload gives null, and a raw value with no matching constant also gives null. Data
     * classes are read by position; a null or mistyped element in a non-null slot makes the cast throw.
     */
    @Suppress("UNCHECKED_CAST")
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        // Each tag's payload is read with readValue, which handles standard types and also calls
        // back into this method for nested tags.
        return when (type) {
            // Example: the bytes 129 followed by an encoded 3 decode to the
            // PlatformBillingResponse constant whose raw is 3. The payload is cast to Number
            // rather than Long, so an Int on the wire also matches.
            129.toByte() -> (readValue(buffer) as Number?)?.let { bit -> PlatformBillingResponse.values().find { it.raw == bit.toInt() } }
            131.toByte() -> (readValue(buffer) as Number?)?.let { bit -> PlatformReplacementMode.values().find { it.raw == bit.toInt() } }
            // This tag is also how element 1 of QueryProduct, element 3 of ProductInfo and element
            // 2 of UserChoiceProduct come to be a PlatformProductType and not a number.
            132.toByte() -> (readValue(buffer) as Number?)?.let { bit -> PlatformProductType.values().find { it.raw == bit.toInt() } }
            133.toByte() -> (readValue(buffer) as Number?)?.let { bit -> PlatformBillingChoiceMode.values().find { it.raw == bit.toInt() } }
            134.toByte() -> (readValue(buffer) as Number?)?.let { bit -> PlatformBillingClientFeature.values().find { it.raw == bit.toInt() } }
            // This produces element 11 of tag 148, whose cast does not allow null, so an unknown
            // purchase-state raw value ends up failing that cast.
            135.toByte() -> (readValue(buffer) as Number?)?.let { bit -> PlatformPurchaseState.values().find { it.raw == bit.toInt() } }
            136.toByte() -> (readValue(buffer) as Number?)?.let { bit -> PlatformRecurrenceMode.values().find { it.raw == bit.toInt() } }
            // Because the cast is as? List, a payload that is not a list gives null rather than
            // throwing.
            137.toByte() -> (readValue(buffer) as? List<Any?>)?.let { QueryProduct(it[0] as String, it[1] as PlatformProductType) }
            // Both IDs are nullable, so an all-null list still builds an AccountIdentifiers.
            138.toByte() -> (readValue(buffer) as? List<Any?>)?.let { AccountIdentifiers(it[0] as String?, it[1] as String?) }
            // Element 0 comes from tag 129, and element 2 is widened from any Number to Long.
            139.toByte() -> (readValue(buffer) as? List<Any?>)?.let { PlatformBillingResult(it[0] as PlatformBillingResponse, it[1] as String, (it[2] as Number).toLong()) }
            // Element 0 is read as a Long but passed as the second constructor argument,
            // between elements 1 and 2. The list order here is not the constructor order.
            140.toByte() -> (readValue(buffer) as? List<Any?>)?.let { val first = (it[0] as Number).toLong(); PriceInfo(it[1] as String, first, it[2] as String) }
            // Elements 6 and 7 are kept as untyped lists, and their items are whatever their own
            // tags decoded to. Element 5 comes from tag 140 and may be null.
            141.toByte() -> (readValue(buffer) as? List<Any?>)?.let { ProductInfo(it[0] as String, it[1] as String, it[2] as String, it[3] as PlatformProductType, it[4] as String, it[5] as PriceInfo?, it[6] as List<Any?>?, it[7] as List<Any?>?) }
            // The element order matches the writer: result, then the details list, then the
            // unfetched list.
            142.toByte() -> (readValue(buffer) as? List<Any?>)?.let { ProductDetailsResponse(it[0] as PlatformBillingResult, it[1] as List<Any?>, it[2] as List<Any?>) }
            // Only the product and the replacement mode are required. The other five strings may
            // each be null.
            146.toByte() -> (readValue(buffer) as? List<Any?>)?.let { BillingFlowParams(it[0] as String, it[1] as PlatformReplacementMode, it[2] as String?, it[3] as String?, it[4] as String?, it[5] as String?, it[6] as String?) }
            // Elements 0 and 2 are the two numbers, billing cycle count and price in micros. Both
            // are read as Number so either width decodes.
            147.toByte() -> (readValue(buffer) as? List<Any?>)?.let { PhaseInfo((it[0] as Number).toLong(), it[1] as PlatformRecurrenceMode, (it[2] as Number).toLong(), it[3] as String, it[4] as String, it[5] as String) }
            // This type is built from 14 elements in index order 0–13, and the writer sends
            // its fields in the same order. Adding or moving a field means changing both sides together.
            // Elements 12 and 13 are nested values already decoded through tags 138 and 149,
            // and either may be null.
            148.toByte() -> (readValue(buffer) as? List<Any?>)?.let { PlatformPurchase(it[0] as String?, it[1] as String, (it[2] as Number).toLong(), it[3] as String, it[4] as String, it[5] as List<String>, it[6] as Boolean, it[7] as String, it[8] as String, it[9] as Boolean, (it[10] as Number).toLong(), it[11] as PlatformPurchaseState, it[12] as AccountIdentifiers?, it[13] as PendingPurchaseUpdate?) }
            // The cast to List<String> is unchecked: a non-string element only fails when the list
            // is later read.
            149.toByte() -> (readValue(buffer) as? List<Any?>)?.let { PendingPurchaseUpdate(it[0] as List<String>, it[1] as String) }
            // The quantity and the purchase time come first, before the strings, in the same order
            // as the writer.
            150.toByte() -> (readValue(buffer) as? List<Any?>)?.let { PurchaseHistoryRecord((it[0] as Number).toLong(), (it[1] as Number).toLong(), it[2] as String?, it[3] as String, it[4] as String, it[5] as String, it[6] as List<String>) }
            // This has the same shape as tag 152. Only the tag byte tells a history response from
            // a purchases response.
            151.toByte() -> (readValue(buffer) as? List<Any?>)?.let { PurchaseHistoryResponse(it[0] as PlatformBillingResult, it[1] as List<Any?>) }
            152.toByte() -> (readValue(buffer) as? List<Any?>)?.let { PurchasesResponse(it[0] as PlatformBillingResult, it[1] as List<Any?>) }
            // Element 5 is a Discount from tag 156 and may be null. Element 4 holds the pricing
            // phases, which are built by tag 147.
            153.toByte() -> (readValue(buffer) as? List<Any?>)?.let { OfferInfo(it[0] as String, it[1] as String?, it[2] as String, it[3] as List<String>, it[4] as List<Any?>, it[5] as Discount?) }
            // The original transaction ID may be null, but the token may not.
            154.toByte() -> (readValue(buffer) as? List<Any?>)?.let { UserChoiceDetails(it[0] as String?, it[1] as String, it[2] as List<Any?>) }
            // The offer token is the only nullable element.
            155.toByte() -> (readValue(buffer) as? List<Any?>)?.let { UserChoiceProduct(it[0] as String, it[1] as String?, it[2] as PlatformProductType) }
            // Both counts are widened to Long from any Number.
            156.toByte() -> (readValue(buffer) as? List<Any?>)?.let { Discount((it[0] as Number).toLong(), (it[1] as Number).toLong()) }
            // The Boolean is wrapped in a one-element list, as the writer sends it.
            157.toByte() -> (readValue(buffer) as? List<Any?>)?.let { PendingPurchasesParams(it[0] as Boolean) }
            // The product ID is wrapped in a one-element list too.
            158.toByte() -> (readValue(buffer) as? List<Any?>)?.let { NotFoundIDs(it[0] as String) }
            else -> super.readValueOfType(type, buffer)
        }
    }
}
