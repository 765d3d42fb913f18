package app.dispatch3

import io.customer.sdk.CustomerIoSdk

/**
 * The customer_io plugin's getRegisteredDeviceToken: the push token the SDK keeps, or null. Moved out of
 * the merged ReceiverDispatcher (its kind 5); its CustomerSdk is the SDK's instance, whose store holds
 * the token.
 */
class RegisteredTokenReader : () -> String? {
    override fun invoke(): String? {
        val messageStr = CustomerIoSdk.instance

        if (messageStr == null) {
            val message3 = "CustomerIO is not initialized. CustomerIO.initialize() must be called before obtaining SDK instance."
            throw IllegalStateException(message3)
        } else {
            return messageStr.registeredDeviceToken
        }
    }
}
