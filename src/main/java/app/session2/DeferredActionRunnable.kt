/*
 * Runs one of several deferred calls chosen by the integer action code. For the chosen branch, it
 * casts target and argument to the types that branch expects and passes flag through. A target or
 * argument of the wrong type for the given code throws ClassCastException when run executes, not
 * when the runnable is built.
 */
package app.session2

import android.app.NotificationManager
import android.content.Context
import android.os.Binder
import android.util.Log
import app.dispatch4.AnalyticsLogger
import app.util.StringUtil
import com.google.android.gms.internal.measurement.g3_2
import com.google.firebase.messaging.r_2
import com.mapbox.maps.MapView
import com.mapbox.maps.renderer.MapboxRenderer
import G9.k_2
import io.intercom.android.nexus.NexusConfig
import io.intercom.android.sdk.NexusWrapper

class DeferredActionRunnable(
    private val target: Any,
    private val flag: Boolean,
    private val argument: Any,
    private val action: Int,
) : Runnable {
    override fun run() {
        // Codes 0 to 3 select fixed branches, and every other value, negative ones included, falls
        // to the Nexus branch, so an unknown code is never rejected.
        when (action) {
            0 -> {
                (target as StateListener).onStateChanged(argument as String, flag)
                return
            }
            1 -> {
                val context = target as Context
                val completionSource = argument as k_2<Void?>
                try {
                    // The preference write and the delegate change happen only when the calling
                    // UID equals this app's own UID; otherwise only an error is logged.
                    if (Binder.getCallingUid() == context.getApplicationInfo().uid) {
                        StringUtil.getPreferences(context).edit().putBoolean("proxy_notification_initialized", true).apply()
                        val notificationManager = context.getSystemService(NotificationManager::class.java)
                        // With flag true, r_2.n runs on the manager; with flag false, r_2.A runs
                        // only when the current delegate is the com.google.android.gms package,
                        // and otherwise nothing changes.
                        if (flag) {
                            r_2.n(notificationManager)
                        } else if ("com.google.android.gms" == notificationManager.getNotificationDelegate()) {
                            r_2.A(notificationManager)
                        }
                    } else {
                        Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName())
                    }
                } finally {
                    // Runs on every path, including a thrown exception, so whatever waits on
                    // completionSource is always signalled, while the exception still propagates.
                    completionSource.d(null)
                }
            }
            2 -> {
                MapboxRenderer.b(target as MapView.OnSnapshotReady, argument as MapboxRenderer, flag)
                return
            }
            3 -> {
                val logger = target as AnalyticsLogger
                val enabled = flag
                val completionSource = argument as k_2<Void?>
                // An Exception from the measurement call goes to completionSource.a instead of
                // leaving run, so completionSource is signalled on both success and failure.
                try {
                    val measurement = logger.analytics.a
                    measurement.a(g3_2(measurement, enabled))
                    completionSource.b(null)
                } catch (e: Exception) {
                    completionSource.a(e)
                }
            }
            else -> {
                NexusWrapper.a(target as NexusWrapper, argument as NexusConfig, flag)
                return
            }
        }
    }
}
