package app.occlusion3

import android.app.Activity
import android.os.SystemClock
import android.webkit.ValueCallback
import android.webkit.WebView
import app.occlusion.WebViewOcclusionFinder
import app.screenshot.occlusion.WebViewRectSnapshot
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Receives what the occlusion script returned in a WebView: its rects (screen pixels, as a JSON string)
 * become the WebView's snapshot, which is cached for frames whose scan times out, and handed to the scan.
 */
internal class ScriptResultCallback(
    private val continuation: CancellableContinuation<Any?>,
    private val delegate: WebViewOcclusionFinder,
    private val activity: Activity,
    private val webView: WebView,
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        val id = System.identityHashCode(webView)
        val snapshot = WebViewRectSnapshot(id, delegate.parseRectList(value), webView.url, webView.scrollX, webView.scrollY,
            SystemClock.uptimeMillis(), false, emptyList())
        delegate.cache?.putSnapshot(id, snapshot)
        // An answer after the scan gave up still serves the next frames, from the cache.
        if (continuation.isActive) continuation.resume(snapshot)
    }
}
