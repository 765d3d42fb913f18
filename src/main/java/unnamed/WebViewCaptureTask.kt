/*
 * Takes up to two band samples from a WebView, each limited to 400 ms, and builds a band group
 * from them. A session cache keyed by the WebView's identity hash supplies a copied group whenever
 * sampling yields nothing, the two samples match, or an exception is thrown. Only a
 * non-provisional group built from two samples is stored back in the cache. A group built from one
 * sample is returned without being cached. Any group that is built and not provisional, or built
 * from one sample, also marks the WebView as captured in the SDK's monitor, and errors from that
 * call are ignored.
 */
package unnamed

import android.app.Activity
import android.os.SystemClock
import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class WebViewCaptureTask(
    val accessibilityHelper: BandHelper,
    val activity: Activity,
    val webView: WebView,
    val capGuardTag: Boolean
) : suspend (CoroutineScope) -> BandGroup? {

    override suspend fun invoke(scope: CoroutineScope): BandGroup? {
        val capturedState = WebViewState.CAPTURED
        val session = accessibilityHelper.session as CaptureSession?
        try {
            // The identity hash serves as both the cache key and the id reported to the monitor.
            val webViewId = System.identityHashCode(webView)
            val pageUrl = webView.url
            val bands = ArrayList<BandSample>()

            val first = withTimeoutOrNull(
                400L,
                BandSampleProbe(webView, accessibilityHelper, capGuardTag, activity, null)
            )
            // When the first sample times out, no second sample is attempted.
            if (first == null) {
                // No sample in time: fall back to the cached result, if any
                if (session != null) {
                    val cachedBandsResult = session.get(webViewId)
                    if (cachedBandsResult != null) {
                        return BandGroup.copyOf(cachedBandsResult)
                    }
                }
                return null
            }
            bands.add(first)
            // The start time is taken after the first sample and passed to build with both
            // samples.
            val startTime = SystemClock.uptimeMillis()

            val second = withTimeoutOrNull(
                400L,
                BandSampleProbe(webView, accessibilityHelper, capGuardTag, activity, null)
            )
            if (second != null) {
                bands.add(second)
                // Matching samples reuse the cached group when one exists; without a cache entry,
                // a group is still built.
                if (BandHelper.isUnchanged(bands)) {
                    val cachedBandsResult = if (session != null) {
                        session.get(webViewId)
                    } else {
                        null
                    }
                    if (cachedBandsResult != null) {
                        return BandGroup.copyOf(cachedBandsResult)
                    }
                }
                val group = BandHelper.build(webViewId, pageUrl, bands, startTime)
                // Provisional or null groups are returned but never cached or marked.
                if (group != null && !group.isProvisional) {
                    try {
                        CaptureConfig.DEFAULT
                        // A failing monitor call is swallowed so the built group is still
                        // returned.
                        SdkCore.getInstance().getWebViewMonitor().markWebView(webViewId, capturedState)
                    } catch (e: Throwable) {
                    }
                    session?.put(webViewId, group)
                }
                return group
            }

            // Reached when the second sample timed out: the group comes from one sample, and a
            // null build returns null.
            val group = BandHelper.build(webViewId, pageUrl, bands, startTime) ?: return null
            try {
                CaptureConfig.DEFAULT
                SdkCore.getInstance().getWebViewMonitor().markWebView(webViewId, capturedState)
            } catch (e: Throwable) {
            }
            return group
        } catch (e: Exception) {
            // Any exception falls back to a copy of the cached group, or null when there is none.
            val identityHashCode = System.identityHashCode(webView)
            var result: BandGroup? = null
            if (session != null) {
                val cachedBandsResult = session.get(identityHashCode)
                if (cachedBandsResult != null) {
                    result = BandGroup.copyOf(cachedBandsResult)
                }
            }
            return result
        }
    }
}
