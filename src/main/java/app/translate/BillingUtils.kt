/*
 * Turns Play Billing's BillingResult into the in_app_purchase pigeon result by mapping its integer
 * response code to the pigeon enum. Neither function holds state, and fromBillingResult relies on
 * fromResponseCode for the code.
 */
package app.translate

import com.android.billingclient.api.BillingResult
import io.flutter.plugins.inapppurchase.PlatformBillingResponse
import io.flutter.plugins.inapppurchase.PlatformBillingResult

/** Play Billing's answers as in_app_purchase's pigeon types. */
object BillingUtils {
    /**
     * The debug message is copied unchanged; for example, a result with code 7 becomes
     * ITEM_ALREADY_OWNED with that same message.
     */
    @JvmStatic
    fun fromBillingResult(result: BillingResult): PlatformBillingResult =
        PlatformBillingResult(fromResponseCode(result.responseCode), result.debugMessage, 0L)

    /** Play Billing's response code (-3 timeout ... 12 network error); an unknown one is ERROR. */
    @JvmStatic
    fun fromResponseCode(code: Int): PlatformBillingResponse = when (code) {
        -3 -> PlatformBillingResponse.SERVICE_TIMEOUT
        -2 -> PlatformBillingResponse.FEATURE_NOT_SUPPORTED
        -1 -> PlatformBillingResponse.SERVICE_DISCONNECTED
        0 -> PlatformBillingResponse.OK
        1 -> PlatformBillingResponse.USER_CANCELED
        2 -> PlatformBillingResponse.SERVICE_UNAVAILABLE
        3 -> PlatformBillingResponse.BILLING_UNAVAILABLE
        4 -> PlatformBillingResponse.ITEM_UNAVAILABLE
        5 -> PlatformBillingResponse.DEVELOPER_ERROR
        // Code 6, Play Billing's generic error, has no case of its own here, so it reaches the
        // else branch and becomes ERROR.
        7 -> PlatformBillingResponse.ITEM_ALREADY_OWNED
        8 -> PlatformBillingResponse.ITEM_NOT_OWNED
        12 -> PlatformBillingResponse.NETWORK_ERROR
        else -> PlatformBillingResponse.ERROR
    }
}
