package api

import unnamed.NativeContext

/** The host side of the NativeContextApi pigeon: the device's context for the analytics events. */
interface NativeContextReply {
    fun getContext(collectDeviceId: Boolean, callback: (Result<NativeContext>) -> Unit)
}
