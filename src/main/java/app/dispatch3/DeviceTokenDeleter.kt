package app.dispatch3

import io.customer.sdk.CustomerIoSdk

/**
 * The customer_io plugin's deleteDeviceToken: the device's push token is set to none. Moved out of the
 * merged ReceiverDispatcher (its kind 3); its CustomerSdk is the SDK's instance, whose update(null) is
 * deleteDeviceToken().
 */
class DeviceTokenDeleter : () -> Unit {
    override fun invoke() {
        val sdk = CustomerIoSdk.instance

        if (sdk != null) {
            synchronized(sdk) {
                // Sets no token under the instance lock.
                sdk.deleteDeviceToken()
            }
        } else {
            val message = "CustomerIO is not initialized. CustomerIO.initialize() must be called before obtaining SDK instance."
            throw IllegalStateException(message)
        }
    }
}
