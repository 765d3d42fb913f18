/*
 * Pairs a WebView rect snapshot with the uptime in milliseconds at which the entry was created.
 */
package app.occlusion3

import android.os.SystemClock
import app.screenshot.occlusion.WebViewRectSnapshot

data class CachedEntry(
    val snapshot: WebViewRectSnapshot,
    val timestamp: Long = SystemClock.uptimeMillis()
)
