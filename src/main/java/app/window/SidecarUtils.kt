/*
 * Wraps access to the window sidecar library: one helper fetches its implementation for the
 * application context, and the other reads the library's API version string and parses it. The
 * version helper returns null instead of throwing when the sidecar classes are absent or the call
 * is unsupported.
 */
package app.window

import android.content.Context
import android.text.TextUtils
import androidx.window.sidecar.SidecarInterface
import androidx.window.sidecar.SidecarProvider
import versions.EnumEntriesFactory
import windowext.SidecarApiVersion

abstract class SidecarUtils {
    companion object {
        @JvmStatic
        fun getSidecar(context: Context): SidecarInterface? {
            // The application context is used rather than the caller's context, so an activity
            // context is not handed to the provider.
            val appContext = context.getApplicationContext()
            return SidecarProvider.getSidecarImpl(appContext)
        }

        @JvmStatic
        fun parseApiVersion(): SidecarApiVersion? {
            // Returns null for an empty or null version string, a NoClassDefFoundError, or an
            // UnsupportedOperationException. Any other exception, including one thrown while
            // parsing, propagates to the caller.
            return try {
                val version = SidecarProvider.getApiVersion()
                if (TextUtils.isEmpty(version)) {
                    null
                } else {
                    EnumEntriesFactory.parseVersion(version)
                }
            } catch (e: NoClassDefFoundError) {
                null
            } catch (e: UnsupportedOperationException) {
                null
            }
        }
    }
}
