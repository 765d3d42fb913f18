/*
 * Loads a rect snapshot for one WebView by running an EvaluateScriptCoroutine capture up to twice,
 * each time inside B_2.M with 400 as its argument. Snapshots are cached in host.target, used as a
 * WebViewSnapshotCache and keyed by the WebView's identity hash. Cached snapshots come back
 * through asFallback. The order of calls matters: the URL is read first, then the first sample is
 * taken, then startedAt is recorded, then the second sample is taken. Results are chosen by
 * host.pickNearestCandidate, and only a non-fallback result is written back to the cache.
 */
package app.occlusion3

import android.app.Activity
import android.os.SystemClock
import android.webkit.WebView
import kotlin.coroutines.cancellation.CancellationException
import app.occlusion.TaggedDelegate
import app.screenshot.occlusion.DurationLogMessage
import app.screenshot.occlusion.WebViewRectSnapshot
import core.WebViewSnapshotCache
import hg.B_2

class WebViewSnapshotLoader(
    private val activity: Activity,
    private val webView: WebView,
    private val host: TaggedDelegate,
    private val requireFresh: Boolean
) {

    // Takes up to two samples; falls back to the cached snapshot when sampling fails or repeats.
    suspend fun load(): WebViewRectSnapshot? {
        // Any exception but a cancellation, including a failed cast of host.target, ends in the
        // cached fallback for this WebView, or null when nothing is cached.
        return try {
            // The key follows this WebView instance rather than its URL or content, so a new
            // WebView never reads another instance's entry unless the identity hashes collide.
            val key = System.identityHashCode(webView)
            // The URL is read before any sampling, so the value passed on is the page as it was
            // when loading began.
            val requestedUrl = webView.url
            val samples = arrayListOf<DurationLogMessage>()

            // When the first capture gives null, the cached fallback is returned at once and
            // pickNearestCandidate is never consulted.
            val firstSample = B_2.M(400) {
                EvaluateScriptCoroutine(
                    activity = activity,
                    webView = webView,
                    host = host,
                    requireFresh = requireFresh
                ).capture()
            } ?: return (host.target as WebViewSnapshotCache?)?.getSnapshot(key)?.let(WebViewRectSnapshot::asFallback)

            samples += firstSample
            // The time is taken after the first sample has finished, so startedAt marks the point
            // between the two captures.
            val startedAt = SystemClock.uptimeMillis()

            // When only this second capture gives null, pickNearestCandidate still runs, with a
            // one-element samples list.
            val secondSample = B_2.M(400) {
                EvaluateScriptCoroutine(
                    activity = activity,
                    webView = webView,
                    host = host,
                    requireFresh = requireFresh
                ).capture()
            } ?: return host.pickNearestCandidate(
                key = key,
                requestedUrl = requestedUrl,
                samples = samples,
                startedAt = startedAt
            )

            samples += secondSample

            // The cache is used here only when it has an entry; otherwise the duplicate pair still
            // goes to pickNearestCandidate.
            if (host.isStackedDuplicate(samples)) {
                val fallback = (host.target as WebViewSnapshotCache?)?.getSnapshot(key)?.let(WebViewRectSnapshot::asFallback)
                if (fallback != null) {
                    return fallback
                }
            }

            // The putSnapshot guard keeps a fallback, which itself came from the cache, from being
            // stored again as if fresh.
            host.pickNearestCandidate(
                key = key,
                requestedUrl = requestedUrl,
                samples = samples,
                startedAt = startedAt
            )?.also { candidate ->
                if (!candidate.isFallback) {
                    (host.target as WebViewSnapshotCache?)?.putSnapshot(key, candidate)
                }
            }
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation working; the general catch below would
            // otherwise swallow it and return a fallback.
            throw e
        } catch (_: Exception) {
            (host.target as? WebViewSnapshotCache)?.getSnapshot(System.identityHashCode(webView))?.let(
                WebViewRectSnapshot::asFallback
            )
        }
    }
}
