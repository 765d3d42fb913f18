/*
 * Handles the share channel's calls, with the manager holding one pending-result slot and a ready
 * flag. Each call with Map arguments takes that slot, first answering any call still waiting with
 * the unavailable string. Then "share" goes to the bridge; any other method is answered
 * notImplemented, and a thrown error frees the slot and is reported on this call's result.
 */
package app.bridge.dispatch

import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import services.ServiceBridge
import sharing.ShareResultManager

/**
 * share_plus's method handler on dev.fluttercommunity.plus/share (the share role of ServiceAdapter, kind 5,
 * moved here).
 */
class ShareCallHandler : MethodChannel.MethodCallHandler {
    @JvmField
    var bridge: Any? = null
    @JvmField
    var manager: Any? = null

    constructor(bridge: ServiceBridge, manager: ShareResultManager) {
        this.bridge = bridge
        this.manager = manager
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        val arguments = call.arguments
        // Arguments that are not a map throw before the pending slot is touched.
        if (arguments !is Map<*, *>) {
            throw IllegalArgumentException("Map arguments expected")
        }
        val manager = this.manager as ShareResultManager
        val ready = manager.callbackReady
        // A free slot is simply taken; otherwise the call still waiting gets the unavailable
        // answer before this one replaces it, so at most one result waits.
        if (ready.compareAndSet(true, false)) {
            SharePlusPendingIntent.result = ""
            ready.set(false)
            manager.pendingResult = result
        } else {
            manager.pendingResult?.success("dev.fluttercommunity.plus/share/unavailable")
            SharePlusPendingIntent.result = ""
            ready.set(false)
            manager.pendingResult = result
        }
        try {
            if (call.method == "share") {
                (bridge as ServiceBridge).share(arguments)
                return
            }
            result.notImplemented()
        } catch (e: Throwable) {
            // A failed share frees the slot and drops the pending result, so this call is answered
            // here with an error instead.
            manager.callbackReady.set(true)
            manager.pendingResult = null
            result.error(
                "Share failed",
                e.message,
                e,
            )
        }
    }
}
