/*
 * Connects the share plugin to the engine and to the current activity. Attaching to the engine
 * builds one ShareResultManager and one ServiceBridge and gives both to a ShareCallHandler on the
 * channel. Attaching to an activity registers the manager for activity results and gives the
 * bridge the activity; detaching undoes both. The engine must attach first, because the activity
 * callbacks read the lateinit fields that onAttachedToEngine sets.
 */
package dev.fluttercommunity.plus.share

import app.bridge.dispatch.ShareCallHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel
import services.ServiceBridge
import sharing.ShareResultManager

/** The share_plus plugin: its handler on dev.fluttercommunity.plus/share, the share sheet and its result. */
class SharePlusPlugin : FlutterPlugin, ActivityAware {
    private lateinit var bridge: ServiceBridge
    private lateinit var manager: ShareResultManager
    private lateinit var channel: MethodChannel
    private var activityBinding: ActivityPluginBinding? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        manager = ShareResultManager()
        bridge = ServiceBridge(binding.applicationContext, null, manager)
        channel = MethodChannel(binding.binaryMessenger, "dev.fluttercommunity.plus/share")
        channel.setMethodCallHandler(ShareCallHandler(bridge, manager))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is removed; the manager and the bridge stay in their fields.
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        binding.addActivityResultListener(manager)
        bridge.activity = binding.activity
    }

    /**
     * A configuration change runs the same detach and attach, so the result listener moves from
     * the old binding to the new one.
     */
    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    /**
     * With no activity attached, the null-safe call skips the listener removal, so a second detach
     * does nothing to the manager.
     */
    override fun onDetachedFromActivity() {
        activityBinding?.removeActivityResultListener(manager)
        activityBinding = null
        bridge.activity = null
    }
}
