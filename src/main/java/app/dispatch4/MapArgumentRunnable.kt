/*
 * Runs one analytics call that takes a map and reports its end on the completer, with kind picking
 * the call. Any exception thrown on the way goes to the completer instead of out of run. That
 * includes a null map for kind 1 or 2, a value of the wrong type, or one the bundle cannot hold.
 */
package app.dispatch4

import android.os.Bundle
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.analytics.FirebaseAnalytics

// kind 0 sets the default event parameters, 1 the consent, 2 logs an event.
class MapArgumentRunnable(
    val map: Map<String, Any?>?,
    val plugin: FirebaseAnalyticsPlugin,
    val completer: TaskCompletionSource<Any?>,
    val kind: Int,
) : Runnable {
    /**
     * Leaves kind at 0, so a runnable built this way sets the default event parameters.
     */
    constructor(plugin: FirebaseAnalyticsPlugin, map: Map<String, Any?>?, completer: TaskCompletionSource<Any?>) : this(map, plugin, completer, 0)

    override fun run() {
        try {
            when (kind) {
                // A null map clears the defaults by passing null rather than an empty bundle.
                0 -> plugin.analytics.setDefaultEventParameters(map?.let { toBundle(it) })
                1 -> {
                    val consent = HashMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus>()
                    for ((key, type) in CONSENT_KEYS) {
                        // A key that is absent or null is skipped, so that consent type is not
                        // sent. For example, {adStorageConsentGranted: true,
                        // analyticsStorageConsentGranted: false} sets AD_STORAGE to GRANTED and
                        // ANALYTICS_STORAGE to DENIED, and leaves the other two out.
                        val granted = map!![key] as Boolean? ?: continue
                        consent[type] = if (granted) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
                    }
                    plugin.analytics.setConsent(consent)
                }
                else -> {
                    // Any kind other than 0 and 1 logs an event; eventName must be a String, and
                    // parameters a map or null.
                    val name = map!!["eventName"] as String
                    val parameters = map["parameters"] as Map<String, Any?>?
                    plugin.analytics.logEvent(name, parameters?.let { toBundle(it) })
                }
            }
            // Reached only when the chosen call returned without throwing.
            completer.setResult(null)
        } catch (exception: Exception) {
            completer.setException(exception)
        }
    }

    companion object {
        val CONSENT_KEYS = mapOf(
            "adStorageConsentGranted" to FirebaseAnalytics.ConsentType.AD_STORAGE,
            "analyticsStorageConsentGranted" to FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE,
            "adUserDataConsentGranted" to FirebaseAnalytics.ConsentType.AD_USER_DATA,
            "adPersonalizationSignalsConsentGranted" to FirebaseAnalytics.ConsentType.AD_PERSONALIZATION,
        )

        /** Event parameters: strings, whole numbers as longs, other numbers as doubles, lists of items as bundles. */
        fun toBundle(map: Map<String, Any?>): Bundle {
            // For example, {value: 3, price: 1.5, items: [{id: "a"}]} stores 3 as a long, 1.5 as a
            // double and items as a list of one nested bundle. An unsupported value throws, and
            // run hands that to the completer.
            val bundle = Bundle()
            for ((key, value) in map) {
                when (value) {
                    null -> bundle.putString(key, null)
                    is String -> bundle.putString(key, value)
                    is Int, is Long -> bundle.putLong(key, (value as Number).toLong())
                    is Number -> bundle.putDouble(key, value.toDouble())
                    is Boolean -> bundle.putBoolean(key, value)
                    is List<*> -> bundle.putParcelableArrayList(key, ArrayList(value.map { toBundle(it as Map<String, Any?>) }))
                    else -> throw IllegalArgumentException("Unsupported value type: ${value.javaClass.simpleName}")
                }
            }
            return bundle
        }
    }
}
