package app.dispatch3

import io.customer.sdk.CustomerIoSdk

/**
 * The customer_io plugin's clearIdentify: the SDK forgets the identified profile. Moved out of the
 * merged ReceiverDispatcher (its kind 2); its CustomerSdk is the SDK's instance.
 */
class IdentifyClearer : () -> Unit {
    override fun invoke() {
        val sdk = CustomerIoSdk.instance

        // Throws when the SDK instance has not been set up.
        if (sdk == null) {
            val message = "CustomerIO is not initialized. CustomerIO.initialize() must be called before obtaining SDK instance."
            throw IllegalStateException(message)
        }

        // Reset runs under the instance's monitor, so it is serialized with other code
        // locking the same instance.
        synchronized(sdk) { sdk.clearIdentify() }
    }
}
