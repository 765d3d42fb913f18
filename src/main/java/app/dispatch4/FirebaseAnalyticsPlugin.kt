/*
 * Binds one Flutter message channel per host API method when the engine attaches, and unbinds them
 * all when it detaches. A channel's name is CHANNEL plus "." plus the method, and its handler gets
 * the method's index in METHODS. So "logEvent", at index 3, is served on CHANNEL + ".logEvent" by
 * FirebaseMethodHandler(this, 3). The handlers reach the analytics instance through this plugin.
 */
package app.dispatch4

import com.google.firebase.analytics.FirebaseAnalytics
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec

/**
 * The firebase_analytics plugin: each host API method of its pigeon channels is answered by a
 * FirebaseMethodHandler, whose id picks the method.
 */
class FirebaseAnalyticsPlugin : FlutterPlugin {
    /**
     * Set in onAttachedToEngine; because it is lateinit, reading it before the first attach
     * throws.
     */
    lateinit var analytics: FirebaseAnalytics
    /**
     * Holds every channel bound, so that detaching can unbind each of them.
     */
    private val channels = ArrayList<BasicMessageChannel<Any?>>()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        analytics = FirebaseAnalytics.getInstance(binding.applicationContext)
        // The list index becomes the handler's id, so reordering METHODS changes the method each
        // id stands for.
        METHODS.forEachIndexed { id, method ->
            val channel = BasicMessageChannel<Any?>(binding.binaryMessenger, "$CHANNEL.$method", StandardMessageCodec.INSTANCE)
            channel.setMessageHandler(FirebaseMethodHandler(this, id))
            channels.add(channel)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channels.forEach { it.setMessageHandler(null) }
        // Clearing the list after unbinding keeps a later attach from holding the old channels
        // next to the new ones.
        channels.clear()
    }

    companion object {
        const val CHANNEL = "dev.flutter.pigeon.firebase_analytics_platform_interface.FirebaseAnalyticsHostApi"

        /** In the order of FirebaseMethodHandler's ids. */
        val METHODS = listOf(
            "setDefaultEventParameters", "getAppInstanceId", "getSessionId", "logEvent",
            "initiateOnDeviceConversionMeasurement", "logTransaction", "setUserId", "setUserProperty",
            "setAnalyticsCollectionEnabled", "resetAnalyticsData", "setSessionTimeoutDuration", "setConsent",
        )
    }
}
