/*
 * Reads the background push handles saved in the plugin's private preferences, and clears that
 * whole preferences file only when they still equal the handles the worker tried. Handles saved
 * again after the worker started are kept. It returns Unit.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

import io.customer.customer_io.messagingpush.BackgroundPushWorker

/**
 * Clears the background push handles that a worker found stale (kind 11 of DispatchingAction, moved
 * here): [target] is the worker, [argument] the handles it tried.
 */
class BackgroundHandlesCleaner(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        val worker = target as BackgroundPushWorker
        val callback = argument as BackgroundPushHandles
        val sharedPreferences: SharedPreferences =
            worker.getApplicationContext().getApplicationContext()
                .getSharedPreferences(
                    "io.customer.customer_io.background_push",
                    Context.MODE_PRIVATE,
                )
        // Handles count as stored only when "handler_handle" is present. A missing
        // "dispatcher_handle" then reads as 0.
        val storedCallbacks: BackgroundPushHandles? = if (sharedPreferences.contains("handler_handle")) {
            BackgroundPushHandles(
                sharedPreferences.getLong("dispatcher_handle", 0),
                sharedPreferences.getLong("handler_handle", 0),
            )
        } else {
            null
        }

        // When nothing is stored, storedCallbacks is null and cannot equal the non-null handles
        // cast above, so nothing is cleared.
        if (storedCallbacks == callback) {
            worker.getApplicationContext().getApplicationContext()
                .getSharedPreferences(
                    "io.customer.customer_io.background_push",
                    Context.MODE_PRIVATE,
                )
                .edit().clear().apply()
        }
        return Unit
    }
}
