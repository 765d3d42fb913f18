package app.dispatch3

import io.customer.sdk.CustomerIoSdk

/**
 * The customer_io plugin's deleteDeviceToken: the device's push token is set to none. Moved out of the
 * merged ReceiverDispatcher (its kind 3); its CustomerSdk is the SDK's instance, whose update(null) is
 * deleteDeviceToken().
 */
class DeviceTokenDeleter : () -> Unit {
    override fun invoke() {
        val xyz = CustomerIoSdk.instance

        if (xyz != null) {
            val o = xyz
            synchronized(o) {
                // Sets no token under the instance lock.
                o.deleteDeviceToken()
            }
        } else {
            val message2 = "CustomerIO is not initialized. CustomerIO.initialize() must be called before obtaining SDK instance."
            throw IllegalStateException(message2)
        }
    }
}
