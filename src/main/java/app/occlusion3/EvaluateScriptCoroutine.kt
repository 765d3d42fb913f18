/*
 * Suspends until a WebView's occlusion script returns. The script is built from the view's screen
 * position, and its result reaches the continuation through ScriptResultCallback.
 */
package app.occlusion3

import android.app.Activity
import android.webkit.WebView
import app.occlusion.WebViewOcclusionFinder
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun evaluateScript(
    webViewForJs: WebView,
    delegate: WebViewOcclusionFinder,
    activity: Activity,
    scriptFlag: Boolean,
): Any? = suspendCancellableCoroutine { continuation ->
    try {
        val windowLocation = IntArray(2)
        webViewForJs.getLocationOnScreen(windowLocation)
        val script = delegate.buildOcclusionScript(
            windowLocation[0],
            windowLocation[1],
            scriptFlag,
        )
        webViewForJs.evaluateJavascript(
            script,
            ScriptResultCallback(continuation, delegate, activity, webViewForJs),
        )
    } catch (_: Exception) {
        // Any exception resumes with null, and the isActive check avoids resuming a cancelled or
        // already-resumed continuation.
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }
}
