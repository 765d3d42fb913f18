/*
 * Routes each call on the channel to a FlutterSecureStorage chosen by the preferences file name in
 * the call's options. The storage is created on first use and reused afterwards, so its lazily
 * built ciphers last as long as the plugin.
 */
package com.it_nomads.fluttersecurestorage

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The flutter_secure_storage plugin on plugins.it_nomads.com/flutter_secure_storage: write, read, readAll,
 * containsKey, delete and deleteAll of the storage that the call's options name. A failure (a missing key,
 * a value that no longer decrypts) answers with an error carrying the method and the exception.
 */
class FlutterSecureStoragePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var context: Context
    private lateinit var channel: MethodChannel
    /**
     * The map is keyed by preferences file name only, so later calls naming the same file reuse
     * the storage built from the first call's options.
     */
    private val storages = HashMap<String, FlutterSecureStorage>()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "plugins.it_nomads.com/flutter_secure_storage")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Detaching only unregisters the handler, and the storages stay cached in the map.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            val options = call.argument<Map<*, *>>("options")
            val storage = storages.getOrPut(unnamed.StorageConfig(options).preferencesName) { FlutterSecureStorage(context, options) }
            // key() is a local function, so only the methods that use a key require one; readAll
            // and deleteAll run without it. A missing key throws, and the catch below answers with
            // an error.
            fun key(): String = call.argument<String>("key") ?: throw IllegalArgumentException("no key given")
            when (call.method) {
                "write" -> {
                    // key() is read before the value, so a call that lacks both reports the
                    // missing key.
                    storage.write(key(), call.argument<String>("value") ?: throw IllegalArgumentException("no value given"))
                    result.success(null)
                }
                "read" -> result.success(storage.read(key()))
                "readAll" -> result.success(storage.readAll())
                "containsKey" -> result.success(storage.containsKey(key()))
                "delete" -> {
                    storage.delete(key())
                    result.success(null)
                }
                "deleteAll" -> {
                    storage.deleteAll()
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            // The error code is fixed, the message is the method name and the details are the
            // exception. An unknown method instead gets notImplemented, not an error.
            result.error("Exception encountered", call.method, e)
        }
    }
}
