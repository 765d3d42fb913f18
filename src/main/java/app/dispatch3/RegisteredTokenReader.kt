package app.dispatch3

import io.customer.sdk.CustomerIoSdk

/**
 * The customer_io plugin's getRegisteredDeviceToken: the push token the SDK keeps, or null. Moved out of
 * the merged ReceiverDispatcher (its kind 5); its CustomerSdk is the SDK's instance, whose store holds
 * the token.
 */
class RegisteredTokenReader : () -> String? {
    override fun invoke(): String? {
        val sdk = CustomerIoSdk.instance

        if (sdk == null) {
            val message = "CustomerIO is not initialized. CustomerIO.initialize() must be called before obtaining SDK instance."
            throw IllegalStateException(message)
        } else {
            return sdk.registeredDeviceToken
        }
    }
}
