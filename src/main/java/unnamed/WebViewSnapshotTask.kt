/*
 * Captures WebViews in one of two modes chosen by kind. Kind 1 waits up to 400 ms for the bridge
 * signal and keeps at most 32 visible, non-empty WebViews. It then tries to open a session for
 * each one and records its handle, channel and size. Views left without a session go to a nested
 * kind 0 task with the bridge script, which starts one WebViewCaptureJob per view in the caller's
 * scope and awaits them all. These jobs share the same entry map and pending set. The result is
 * stored in resultRef; on any error, opened sessions are closed and pending captures cancelled
 * before rethrowing.
 */
package unnamed

import android.view.View
import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Collections
import java.util.IdentityHashMap
import kotlin.jvm.internal.Ref

class WebViewSnapshotTask private constructor(
    private val kind: Int,
    private val webViews: ArrayList<WebView>?,
    private val seenViews: Set<WebView>?,
    private val tag: String?,
    private val flag: Boolean,
    private val resultsByView: IdentityHashMap<WebView, ViewEntry>?,
    private val pending: MutableSet<PendingCapture>?,
    private val isEnabled: (() -> Boolean)?,
    private val views: List<View>?,
    private val resultRef: Ref.ObjectRef<Any?>?,
) : suspend (CoroutineScope) -> Any? {

    /**
     * The kind 0 constructor runs the fallback capture over the given views, writing into the
     * entry map and pending set it is handed.
     */
    constructor(
        webViews: ArrayList<WebView>,
        seenViews: Set<WebView>,
        tag: String,
        flag: Boolean,
        resultsByView: IdentityHashMap<WebView, ViewEntry>,
        pending: MutableSet<PendingCapture>,
    ) : this(0, webViews, seenViews, tag, flag, resultsByView, pending, null, null, null)

    /**
     * The kind 1 constructor sets up the top-level capture and publishes its result through
     * resultRef.
     */
    constructor(
        isEnabled: () -> Boolean,
        views: List<View>,
        resultRef: Ref.ObjectRef<Any?>,
    ) : this(1, null, null, null, false, null, null, isEnabled, views, resultRef)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (this.kind) {
            0 -> {
                val seenViews = this.seenViews!!
                val tag = this.tag!!
                val resultsByView = this.resultsByView!!
                val pending = this.pending!!
                // One capture job per WebView, all awaited together.
                val deferreds = this.webViews!!.map { webView ->
                    scope.async(block = WebViewCaptureJob(webView, seenViews, tag, this.flag, resultsByView, pending, null))
                }
                // awaitAll throws as soon as any job fails. Since the jobs are async children of
                // scope, that failure also cancels the scope.
                deferreds.awaitAll()
            }
            else -> captureVisibleWebViews()
        }
    }

    private suspend fun captureVisibleWebViews(): Any? {
        val isEnabled = this.isEnabled!!
        val views = this.views!!
        // isEnabled is read once, and the same value is passed to every prepare, openSession and
        // fallback job.
        val enabled = isEnabled.invoke()
        val firstView = views.firstOrNull()
        if (firstView != null) {
            val context = firstView.context
            WebViewBridge.initialize(context)
            // The ready signal is read under the bridge lock. If the timeout expires the wait
            // simply returns null and capture goes on.
            val ready = synchronized(WebViewBridge.lock) {
                WebViewBridge.readySignal
            }
            // Give the bridge a short moment to become ready.
            withTimeoutOrNull(400L, AwaitTask(ready, null, 3))
        }
        // Keeps only views that are shown, have alpha above zero and a positive width and height,
        // capped at the first 32.
        val candidates = CaptureResult.findWebViews(null, views)
            .filter { (it as WebView).isShown && it.alpha > 0.0f && it.width > 0 && it.height > 0 }
            .take(32)
        // Identity-keyed collections key WebViews by reference rather than equals.
        val entries = IdentityHashMap<WebView, ViewEntry>()
        val pending: MutableSet<PendingCapture> =
            Collections.synchronizedSet(Collections.newSetFromMap(IdentityHashMap<PendingCapture, Boolean>()))
        val sessions = ArrayList<WebViewSession>()
        val fallbackViews = ArrayList<WebView>()
        val preparedViews: MutableSet<WebView> = Collections.newSetFromMap(IdentityHashMap<WebView, Boolean>())
        try {
            for (item in candidates) {
                val webView = item as WebView
                // Only supported views are prepared and added to preparedViews, which the fallback
                // task receives as its set of seen views.
                if (WebViewBridge.isSupported(webView, webView.context)) {
                    preparedViews.add(webView)
                    WebViewBridge.prepare(webView, enabled)
                }
            }
            // opened lines up with candidates by index and is null where no session opened. Every
            // non-null session is also added to sessions so it can be cleaned up.
            val opened = candidates.map { item ->
                WebViewBridge.openSession(item as WebView, enabled)?.also { sessions.add(it) }
            }
            for (index in candidates.indices) {
                val webView = candidates[index] as WebView
                val session = opened[index]
                if (session == null) {
                    fallbackViews.add(webView)
                    continue
                }
                entries[webView] = ViewEntry(session.handle, session.channel, webView.width, webView.height)
            }
            if (fallbackViews.isNotEmpty()) {
                val context = fallbackViews.first().context
                val config = WebViewBridge.config
                if (config == null) {
                    WebViewBridge.initialize(context)
                }
                val script = config?.script
                if (script != null) {
                    // coroutineScope returns only after every fallback job has finished, so
                    // entries and pending are complete before the result is built.
                    coroutineScope(WebViewSnapshotTask(fallbackViews, preparedViews, script, enabled, entries, pending))
                }
            }
            val result = CaptureResult(entries, isEnabled, pending, sessions)
            this.resultRef!!.element = result
            return result
        } catch (error: Throwable) {
            for (session in sessions) {
                session.close()
            }
            for (capture in pending) {
                capture.cancel()
            }
            throw error
        }
    }
}
