/*
 * Builds the JSON body of a session-verification request and stores it on the request helper.
 * sendSessionVerification gathers device, app, SDK, stored-count and environment values into five
 * objects. It copies their keys flat into one root next to appKey, logs the root when verbose
 * logging is on, and then assigns it to the helper's params. getRequestHelper returns that same
 * helper, so it holds the body only after sendSessionVerification has run.
 */
package app.session2

import android.content.Context
import android.os.Build
import app.device.EnumEntriesFactory
import app.tracking.ActivityTracker
import org.json.JSONException
import org.json.JSONObject

internal class SessionVerifier(
    context: Context,
    uxConfigRepository: ConfigHolder,
    defaultEnvironmentProvider: DefaultAnrListener,
    apiServiceProvider: DefaultAnrListener,
    verificationRequestBuilder: VerifyRequestHelper,
) {
    private val client: VerifyRequestHelper
    private val verificationRequestBuilder: VerifyRequestHelper

    init {
        this.verificationRequestBuilder = verificationRequestBuilder
        // The one helper holds the app's context for the body and the body for the request.
        client = verificationRequestBuilder
    }

    /** The request that [sendSessionVerification] filled, which verifySession sends. */
    fun getRequestHelper(): VerifyRequestHelper = client

    /**
     * A JSONException from the put calls reaches the caller, but exceptions from logging or from
     * assigning params are caught, so a caller cannot tell whether params was set.
     */
    @Throws(JSONException::class)
    fun sendSessionVerification(appKey: String) {
        val builder = verificationRequestBuilder
        val root = JSONObject()
        
        // 1. Device Info
        val deviceInfo = JSONObject().apply {
            put("deviceId", EnumEntriesFactory.getDeviceId(builder.context))
            put("deviceModelName", Build.MODEL)
            put("deviceType", if (EnumEntriesFactory.isTablet(builder.context)) "Tablet" else "Phone")
            put("osVersion", Build.VERSION.RELEASE)
        }

        // 2. App Info
        val appInfo = JSONObject().apply {
            put("appVersion", ActivityTracker.getVersionInfo(builder.context).first)
            // No wrapper SDK in this tree sets a build identifier.
            val identifier: String? = null
            // identifier is null here, so buildIdentifier always becomes the app's package name.
            put("buildIdentifier", if (identifier.isNullOrEmpty()) {
                builder.context.applicationInfo.packageName
            } else {
                identifier
            })
        }

        // 3. SDK Info
        val sdkInfo = JSONObject().apply {
            put("platform", "android")
            put("sdkVersion", "3.10.6")
            put("sdkVersionNumber", 640)
        }

        // 4. Storage Info
        val storageInfo = JSONObject().apply {
            // If context is null, prefs is null and both counts fall back to 0; an unset key also
            // reads as 0.
            val prefs = builder.context?.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
            put("sessionsRecordedOnDevice", prefs?.getInt("recorded_session_count", 0) ?: 0)
            put("videosRecordedOnDevice", prefs?.getInt("recorded_video_count", 0) ?: 0)
        }

        // 5. Environment Info
        val envInfo = JSONObject().apply {
            put("environment", DefaultAnrListener.getEnvironment(builder.context))
        }

        // Combine into root
        root.put("appKey", appKey)
        
        // Add all fields from sub-blocks to root
        val sections = listOf(deviceInfo, appInfo, sdkInfo, storageInfo, envInfo)
        // Copies every section key to the top level of root, so the body is flat: deviceId,
        // appVersion, platform and the rest sit beside appKey, and a key reused by a later section
        // would replace the earlier value.
        for (section in sections) {
            val keys = section.keys()
            while (keys.hasNext()) {
                val key = keys.next() as String
                root.put(key, section.get(key))
            }
        }
        
        val lTag = com.uxcam.screenaction.log.Verbose.LogTag.VERIFY
        val vEnabled = com.uxcam.screenaction.log.Verbose.verboseEnabled
        
        // The logged text is the whole body, device id included, so it is built only when verbose
        // logging is on.
        if (vEnabled) {
            try {
                com.uxcam.screenaction.log.Verbose.Companion.logInternal(
                    "Session Verification for Application key initiated with Request Parameters: $root",
                    com.uxcam.screenaction.log.Verbose.LogLevel.INFO,
                    lTag
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        
        try {
            client.params = root
        } catch (_: Exception) {}
    }
}
