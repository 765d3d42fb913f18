// Stand-in for the Customer.io SDK's events of push registration (not served), as the SDK's event bus carries
// them to the push module's live notification handlers.
package events

import io.customer.sdk.SdkEvent

sealed class TokenEvent : SdkEvent() {
    /** The device's push token arrived or changed. */
    data class TokenUpdated(val token: String) : TokenEvent()
}

sealed class PushEvent : SdkEvent() {
    /** The device's token was registered with a profile: [token] names an identified one, else it is null ([fallbackToken]: the anonymous id). */
    data class PushTokenRegistered(val token: String?, val fallbackToken: String) : PushEvent()
}

/** The identified profile was cleared. */
class ClearEvent : SdkEvent()
