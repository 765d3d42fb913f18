/*
 * Connects Dart's in-app purchase calls to BillingHandler. onAttachedToEngine builds the handler
 * with two callbacks that send purchase updates and alternative-billing choices back to Dart. It
 * then registers one host channel per method through api, which decodes the argument list and
 * turns the Result each method reports into pigeon's reply. The activity callbacks set
 * handler.activity while an activity is attached and null it when one detaches, and detaching from
 * the engine removes every registered handler and ends the billing connection.
 */
package io.flutter.plugins.inapppurchase

import android.util.Log
import app.camera3.BillingMessageCodec
import app.inapp.BillingFlowParams
import app.inapp.BillingHandler
import billing.PlatformException
import billing.QueryProduct
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

/**
 * The in_app_purchase_android plugin: Dart's InAppPurchaseApi calls, each on its pigeon channel, run
 * by [BillingHandler]; purchase updates go back on InAppPurchaseCallbackApi.onPurchasesUpdated.
 * Each reply is pigeon's envelope: [value], or [code, message, details] for an error.
 */
class InAppPurchasePlugin : FlutterPlugin, ActivityAware {
    private lateinit var handler: BillingHandler
    private val channels = ArrayList<BasicMessageChannel<Any?>>()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        // Both callback channels are created once here and reused for every send.
        val updates = BasicMessageChannel<Any?>(messenger, "$CALLBACK_API.onPurchasesUpdated", BillingMessageCodec)
        val choices = BasicMessageChannel<Any?>(messenger, "$CALLBACK_API.userSelectedalternativeBilling", BillingMessageCodec)
        handler = BillingHandler(binding.applicationContext, { response -> updates.send(listOf(response)) }) { details ->
            // an error of Dart's handler is only logged
            choices.send(listOf(details)) { reply -> if (reply is List<*> && reply.size > 1) Log.e("IN_APP_PURCHASE", "userSelectedalternativeBilling handler error: $reply") }
        }
        api(messenger, "isReady") { _, reply -> reply(Result.success(handler.isReady())) }
        // Only the second argument, the billing choice mode, is read here; the handler answers
        // through reply itself.
        api(messenger, "startConnection") { args, reply -> handler.startConnection(args[1] as PlatformBillingChoiceMode, reply) }
        api(messenger, "endConnection") { _, reply -> reply(Result.success(handler.endConnection())) }
        // The cast to List<QueryProduct> is unchecked: the elements are not checked until the
        // handler uses them.
        @Suppress("UNCHECKED_CAST")
        api(messenger, "queryProductDetailsAsync") { args, reply -> handler.queryProductDetailsAsync(args[0] as List<QueryProduct>, reply) }
        api(messenger, "queryPurchasesAsync") { args, reply -> handler.queryPurchasesAsync(args[0] as PlatformProductType, reply) }
        api(messenger, "queryPurchaseHistoryAsync") { args, reply -> handler.queryPurchaseHistoryAsync(args[0] as PlatformProductType, reply) }
        api(messenger, "acknowledgePurchase") { args, reply -> handler.acknowledgePurchase(args[0] as String, reply) }
        api(messenger, "consumeAsync") { args, reply -> handler.consumeAsync(args[0] as String, reply) }
        // launchBillingFlow answers synchronously with whatever the handler returns.
        api(messenger, "launchBillingFlow") { args, reply -> reply(Result.success(handler.launchBillingFlow(args[0] as BillingFlowParams))) }
    }

    private fun api(messenger: BinaryMessenger, method: String, call: (List<Any?>, (Result<Any?>) -> Unit) -> Unit) {
        val channel = BasicMessageChannel<Any?>(messenger, "$HOST_API.$method", BillingMessageCodec)
        channel.setMessageHandler { message, reply ->
            val answer = { result: Result<Any?> ->
                val error = result.exceptionOrNull()
                reply.reply(when (error) {
                    // A method that returns Unit answers [null]; any other value answers [value].
                    null -> listOf(if (result.getOrNull() is Unit) null else result.getOrNull())
                    is PlatformException -> listOf(error.code, error.message, error.details)
                    else -> listOf(error.javaClass.simpleName, error.toString(), "Cause: ${error.cause}")
                })
            }
            try {
                // A null message counts as no arguments; anything the call throws, such as a
                // failed cast or index, is answered as an error instead of escaping to the
                // messenger.
                call(message as List<Any?>? ?: emptyList(), answer)
            } catch (error: Throwable) {
                answer(Result.failure(error))
            }
        }
        // Kept so that onDetachedFromEngine can clear each handler.
        channels.add(channel)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channels.forEach { it.setMessageHandler(null) }
        // The handlers are cleared first, so no new call reaches the handler while its connection
        // ends.
        handler.endConnection()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        handler.activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Cleared during a configuration change until onReattachedToActivityForConfigChanges
        // supplies the new activity.
        handler.activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        handler.activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        handler.activity = null
    }

    private companion object {
        const val HOST_API = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi"
        const val CALLBACK_API = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi"
    }
}
