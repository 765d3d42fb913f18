/*
 * Injects a DOM-capturing script into WebViews and keeps, for each WebView, a session holding the
 * latest parsed top-frame capture and a small cache of child-frame captures. The script text is
 * loaded once from assets on a background executor. injectScript then registers a JavaScript
 * interface and a document-start script and evaluates the script. Channel messages go through
 * handleMessage, which updates session counters under the session lock and hands payloads to a
 * two-thread parse pool; parseAndPublish installs a result only if the session's version, epoch
 * and keys still match. Frames that leave a session are gathered into lists and released after the
 * lock is exited, and collectFrames hands out reference-counted frames.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.webkit.WebView
import com.uxcam.screenshot.webviewdom.FrameState
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.Executors

object DomCaptureManager {
    /**
     * Origin rule set that matches every origin, passed when the document-start script is
     * registered.
     */
    val wildcard = setOf("*")
    /**
     * Keyed weakly by WebView, so an entry goes away once its view is collected; every access
     * synchronizes on this map.
     */
    val sessions = WeakHashMap<WebView, PageSession>()
    /**
     * This map, frameTokens, injected and the generation counter are read and written under
     * bridgeLock.
     */
    val bridges = WeakHashMap<WebView, JsBridgeHandle>()
    val frameTokens = WeakHashMap<WebView, FrameTokens>()
    val injected = WeakHashMap<WebView, Boolean>()
    /**
     * Read and cleared under stateLock by dispatchCallbacks.
     */
    val callbacks = WeakHashMap<WebView, CallbackHolder>()
    val stateLock = Any()
    val bridgeLock = Any()
    val loaderLock = Any()
    private val parsePool = Executors.newFixedThreadPool(2, NamedThreadFactory(2))
    val loadExecutor = Executors.newSingleThreadExecutor(NamedThreadFactory(3))
    val mainHandler = lazy { Handler(Looper.getMainLooper()) }
    /**
     * Top-frame parses go through this handle and child-frame parses through publishHandler; both
     * run parseAndPublish on the same two-thread pool.
     */
    val parseHandler = SessionHandle(parsePool) { parseAndPublish(it) }
    val publishHandler = SessionHandle(parsePool) { parseAndPublish(it) }
    @Volatile
    var bundle: ScriptBundle? = null
    /**
     * Non-null while a load is pending; guarded by loaderLock so scheduleLoad starts at most one
     * load.
     */
    var loader: DeferredSink? = null
    /**
     * injectScript takes a snapshot of this value and compares it after each unlocked WebView
     * call; if it has changed, the work is undone.
     */
    var generation = 0L

    /**
     * Any failure, such as a missing asset or a read error, yields null instead of an exception.
     */
    fun loadBundle(context: Context): ScriptBundle? {
        return runCatching {
            // Trailing whitespace and then one trailing semicolon are stripped before the text is
            // spliced into the recorder's placeholder.
            val collector =
                context.assets.open("uxcam/uxcam_dom_capture.js")
                    .bufferedReader().use { it.readText().trim().removeSuffix(";") }
            val recorder =
                context.assets.open("uxcam/uxcam_dom_recorder.js")
                    .bufferedReader().use { it.readText() }
                    .replace("__UXCAM_COLLECTOR__", collector)
                    .replace("__UXCAM_CHANNEL__", "__uxcamDomChannel")
                    .replace("__UXCAM_MAX_PAYLOAD__", "1000000")
            ScriptBundle(collector, recorder)
        }.getOrNull()
    }

    /**
     * Visibility is always recorded, but the main-thread dispatch fires only when the visibility
     * or the primary key differs from what was last dispatched. For example, two calls with true
     * and the same primary dispatch once.
     */
    fun updateVisibility(webView: WebView, visible: Boolean) {
        val session = synchronized(sessions) { sessions[webView] } ?: return
        var dispatch = false
        val retired = ArrayList<Disposable>()
        synchronized(session.lock) {
            // A return inside synchronized releases the lock; an inactive session is left
            // untouched.
            if (!session.active) return
            val page = session.pageState
            val primary = session.band.primary
            page.visible = visible
            if (page.dispatchedVisible == visible && page.key == primary) {
                dispatch = false
            } else {
                page.dispatchedVisible = visible
                page.key = primary
                dispatch = true
            }
            // On becoming visible, the primary frame and the cached frames whose clipContent is
            // false are removed and queued for release.
            if (visible) {
                session.frame?.takeIf { !it.clipContent }?.let { frame ->
                    session.frame = null
                    retired.add(frame)
                }
                val cachedIterator = session.cache.values.iterator()
                while (cachedIterator.hasNext()) {
                    val cached = cachedIterator.next()
                    if (!cached.frame.clipContent) {
                        retired.add(cached.frame)
                        cachedIterator.remove()
                    }
                }
            }
        }
        // Release happens outside session.lock, so release work never runs while the lock is held.
        retired.forEach { it.release() }
        if (dispatch) dispatch(webView, session)
    }

    /**
     * Bumping epoch and version makes parse tasks that are already queued fail their checks in
     * parseAndPublish, so their results get released instead of installed.
     */
    fun deactivate(session: PageSession) {
        val retired = ArrayList<Disposable>()
        synchronized(session.lock) {
            session.active = false
            session.epoch++
            session.version++
            session.pending.clear()
            collectAndClear(session, retired)
            session.lru.inFlight.clear()
            session.lru.retired.clear()
        }
        retired.forEach { it.release() }
    }

    /**
     * The caller must hold session.lock. Frames are only appended to retired; the caller releases
     * them after unlocking.
     */
    fun collectAndClear(session: PageSession, retired: ArrayList<Disposable>) {
        session.frame?.let(retired::add)
        session.frame = null
        session.frameStart = 0L
        for (cached in session.cache.values) {
            retired.add(cached.frame)
        }
        session.cache.clear()
        // Move every in-flight key to the bounded set of retired keys
        val lru = session.lru
        // Removing and then adding re-inserts each key, and the loop below evicts first() until at
        // most 32 retired keys remain.
        for (key in lru.inFlight.keys.toList()) {
            lru.inFlight.remove(key)
            lru.retired.remove(key)
            lru.retired.add(key)
            while (lru.retired.size > 32) {
                lru.retired.remove(lru.retired.first())
            }
        }
        lru.inFlight.clear()
    }

    /**
     * Returns null when the session is inactive or unheard from for more than 4 s. For example,
     * now=10_000 and lastFrameTime=5_500 gives 4_500 > 4_000, so null.
     */
    fun collectFrames(webView: WebView, activeVideo: Boolean): FrameBatch? {
        val session = synchronized(sessions) { sessions[webView] } ?: return null
        val now = SystemClock.uptimeMillis()
        synchronized(session.lock) {
            if (!session.active || now - session.lastFrameTime > 4_000L) return null
            val primary = session.frame ?: return null
            // frameStart is set by handleMessage when a new page begins while an old frame is
            // still held; after 3 s that stale frame is no longer offered.
            if (session.frameStart != 0L && now - session.frameStart > 3_000L) return null
            if (activeVideo && !primary.clipContent) return null
            val cached =
                session.cache.values.asSequence()
                    .filter { it.epoch == session.version }
                    .filter { now - it.time <= 3_000L }
                    .map { it.frame }
                    .filter { !activeVideo || it.clipContent }
                    .toList()
            val retained = ArrayList<Disposable>(cached.size + 1)
            // Take a reference only while the frame has not been released yet
            while (true) {
                // If the count changes between the read and the compareAndSet, the loop retries
                // with the new value.
                val count = primary.refCount.get()
                if (count == 0) return null
                if (primary.refCount.compareAndSet(count, count + 1)) break
            }
            retained.add(primary)
            for (frame in cached) {
                while (true) {
                    val count = frame.refCount.get()
                    // One already-released cached frame abandons the whole batch, and the
                    // references taken so far are given back first.
                    if (count == 0) {
                        retained.forEach { it.release() }
                        return null
                    }
                    if (frame.refCount.compareAndSet(count, count + 1)) break
                }
                retained.add(frame)
            }
            // Every frame in the batch carries the extra reference taken above.
            return FrameBatch(primary, cached)
        }
    }

    /**
     * Returns true only when the script was evaluated now or the view was already marked injected.
     */
    fun injectScript(webView: WebView, context: Context): Boolean {
        // A failing feature query counts as unsupported.
        val documentStartScript =
            runCatching { FeatureFlags.isSupported("DOCUMENT_START_SCRIPT") }.getOrDefault(false)
        val bundle = bundle
        // Without a loaded bundle nothing is injected; a background load is scheduled and false is
        // returned.
        if (bundle == null) {
            scheduleLoad(context)
            return false
        }
        val tokens: FrameTokens
        val currentGeneration: Long
        val needsBridge: Boolean
        synchronized(bridgeLock) {
            if (injected[webView] == true) return true
            // Created once per WebView. The secret is a UUID with its four dashes removed (36 - 4
            // = 32 hex chars), and the frame tag embeds 16 hex chars of a second UUID.
            tokens =
                frameTokens.getOrPut(webView) {
                    FrameTokens(
                        webView,
                        UUID.randomUUID().toString().replace("-", ""),
                        "__uxcam_dom_${UUID.randomUUID().toString().replace("-", "").take(16)}_",
                    )
                }
            // The snapshot lets the WebView calls below run outside bridgeLock and still detect a
            // concurrent generation change.
            currentGeneration = generation
            needsBridge = bridges[webView] == null
        }
        val script =
            bundle.script.replace("__UXCAM_SECRET__", tokens.secret).replace("__UXCAM_FRAME_TAG__", tokens.frameTag)
        try {
            // The interface is added once per tokens object, and only when document-start scripts
            // are supported.
            if (!tokens.interfaceAdded && documentStartScript) {
                webView.addJavascriptInterface(tokens, "__uxcamDomChannel")
                tokens.interfaceAdded = true
            }
            if (needsBridge && documentStartScript) {
                val bridge = JsInjector.addDocumentStartScript(webView, script, wildcard)
                val installed =
                    synchronized(bridgeLock) {
                        if (generation != currentGeneration) {
                            false
                        } else {
                            bridges[webView] = bridge
                            true
                        }
                    }
                // The generation changed while registering, so the fresh registration is removed
                // and not kept.
                if (!installed) {
                    bridge.handler.remove()
                    return false
                }
            }
            // The session is created on first injection and activated before the injected flag is
            // set.
            val session = synchronized(sessions) { sessions.getOrPut(webView) { PageSession() } }
            synchronized(session.lock) { session.active = true }
            val injectedNow =
                synchronized(bridgeLock) {
                    if (generation != currentGeneration) {
                        false
                    } else {
                        injected[webView] = true
                        true
                    }
                }
            // If the generation changed meanwhile, the just-activated session is cleared again
            // through deactivate.
            if (!injectedNow) {
                deactivate(session)
                return false
            }
            webView.evaluateJavascript(script, null)
            return true
        } catch (_: Throwable) {}
        synchronized(bridgeLock) { injected.remove(webView) }
        synchronized(sessions) { sessions[webView] }?.let { deactivate(it) }
        return false
    }

    fun dispatch(webView: WebView, session: PageSession) {
        val task = DispatchTask(11, session, webView)
        // Runs inline on the main thread; otherwise it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) task.run()
        else mainHandler.value.post(task)
    }

    /**
     * Top-frame messages may reset the page and queue a top parse. Child-frame messages are kept
     * only for the current primary page and for keys the LRU accepts.
     */
    fun handleMessage(
        webView: WebView,
        session: PageSession,
        source: String,
        isTopFrame: Boolean,
        message: DomMessage,
        time: Long,
    ) {
        val url = message.key.url
        // Checks in place from offset, without copying a substring.
        val alive = message.payload.startsWith("{\"uxcamAlive\":", message.offset)
        // The literal is 25 chars long, so together with the length check the rest of the payload
        // must be exactly that object.
        val unavailable =
            message.payload.length - message.offset == 25 &&
                message.payload.startsWith("{\"uxcamUnavailable\":true}", message.offset)
        val pageKey = message.key.key
        val retired = ArrayList<Disposable>()
        val replay = ArrayList<PendingMessage>()
        var dispatch = false
        var task: ParseTask? = null
        var callback: ParseCallback? = null
        synchronized(session.lock) {
            if (!session.active) return
            val band = session.band
            if (isTopFrame) {
                val state = band.stateOf(url)
                if (state == FrameState.RETIRED) return
                val isNew = state == FrameState.NEW
                val previousKey = session.pageKey
                // Resets on a NEW url state or on a page-key change; the first message
                // (previousKey null) with a non-new state does not reset.
                if (isNew || (previousKey != null && previousKey != pageKey)) {
                    // For a new page, in-flight child keys are retired, so their pending results
                    // fail the in-flight check in parseAndPublish.
                    if (isNew) {
                        val lru = session.lru
                        for (key in lru.inFlight.keys.toList()) {
                            lru.inFlight.remove(key)
                            lru.retired.remove(key)
                            lru.retired.add(key)
                            while (lru.retired.size > 32) {
                                lru.retired.remove(lru.retired.first())
                            }
                        }
                        lru.inFlight.clear()
                    }
                    // The version bump invalidates cached child entries, which collectFrames
                    // filters by version, and queued parses; the epoch bump targets top-frame
                    // parses.
                    session.version++
                    session.epoch++
                    if (session.frame != null && session.frameStart == 0L) {
                        session.frameStart = time
                    }
                    for (cached in session.cache.values) {
                        retired.add(cached.frame)
                    }
                    session.cache.clear()
                    // Child frame messages of this page are handled again after the reset
                    for (pending in session.pending.values) {
                        if (pending.message.origin == url) replay.add(pending)
                    }
                    session.pending.clear()
                    val page = session.pageState
                    // Dispatches only when the url is new and differs from the last dispatched
                    // key, resyncing dispatchedVisible with the current visibility.
                    if (isNew && page.key != url) {
                        page.key = url
                        page.dispatchedVisible = page.visible
                        dispatch = true
                    } else {
                        dispatch = false
                    }
                }
                session.pageKey = pageKey
                session.lastFrameTime = time
                // Heartbeats and unavailable notices only refresh lastFrameTime. A real payload
                // gets a fresh epoch, so of two queued parses with epochs 5 and 6, only 6 can
                // install.
                if (!alive && !unavailable) {
                    session.epoch++
                    val epoch = session.epoch
                    task = ParseTask(WeakReference(webView), session, true, source, session.version, epoch, message)
                    callback = ParseCallback(session, true, "")
                }
            } else {
                // Children of a page other than the current primary are dropped.
                if (band.primary != message.origin) return
                val cacheKey = "$source|$url"
                if (!session.lru.accepts(cacheKey)) return
                if (alive) {
                    // A heartbeat refreshes the time of matching cached entries, keeping them
                    // inside the 3 s window of collectFrames.
                    val matching = session.cache.values.filter { it.frameId == source && it.pageUrl == url }
                    for (cached in matching) {
                        cached.time = time
                    }
                } else {
                    val lru = session.lru
                    // The sequence number becomes this key's in-flight epoch; a later message for
                    // the same key overwrites it, so only the newest parse result is stored.
                    val epoch: Long? =
                        if (!lru.accepts(cacheKey)) {
                            null
                        } else {
                            val next = lru.sequence + 1L
                            lru.sequence = next
                            lru.inFlight[cacheKey] = next
                            next
                        }
                    if (epoch == null) return
                    if (!unavailable) {
                        task = ParseTask(WeakReference(webView), session, false, source, session.version, epoch, message)
                        callback = ParseCallback(session, false, cacheKey)
                    } else {
                        // An unavailable notice drops that frame's cached entries for this url.
                        val iterator = session.cache.entries.iterator()
                        while (iterator.hasNext()) {
                            val cached = iterator.next().value
                            if (cached.frameId == source && cached.pageUrl == url) {
                                retired.add(cached.frame)
                                iterator.remove()
                            }
                        }
                    }
                }
            }
        }
        retired.forEach { it.release() }
        if (dispatch) dispatch(webView, session)
        // Parse submission, release and replay all happen after session.lock is exited.
        val parseTask = task
        if (parseTask != null) {
            val handler = if (isTopFrame) parseHandler else publishHandler
            handler.submit(callback!!, parseTask)
        }
        // Replayed messages are handled as child frames against the reset state.
        for (pending in replay) {
            handleMessage(webView, session, pending.source, false, pending.message, pending.time)
        }
    }

    /**
     * Runs on the parse pool. Parsing happens outside the lock and validation under it; any parsed
     * frame that is not stored ends up released.
     */
    fun parseAndPublish(task: ParseTask) {
        val parser = Disposable.Companion
        val work = task.work
        // Payload text from offset onward.
        val sessionId = work.payload.substring(work.offset)
        val parsed = parser.parse(sessionId, false)
        val releases = ArrayList<Disposable>()
        val session = task.session
        synchronized(session.lock) {
            val page = session.pageState
            val accepted = parsed != null && page.visible && !parsed.clipContent
            val valid =
                session.active &&
                    session.version == task.version &&
                    !accepted &&
                    task.viewRef.get() != null
            if (task.isNew) {
                // A top-frame result is installed only if the primary url, epoch and page key
                // still match; the frame it replaces is released.
                if (
                    parsed != null &&
                        valid &&
                        session.band.primary == work.key.url &&
                        session.epoch == task.epoch &&
                        session.pageKey == work.key.key
                ) {
                    session.frame?.let(releases::add)
                    session.frame = parsed
                    session.frameStart = 0L
                } else {
                    parsed?.let(releases::add)
                }
            } else {
                val cacheKey = "${task.source}|${work.key.url}"
                var retained = false
                // A child result is stored only while this key's in-flight sequence still equals
                // the task's epoch.
                if (valid && session.lru.inFlight[cacheKey] == task.epoch) {
                    retained = true
                    if (parsed != null) {
                        // Keyed by frame id and rounded size; for example, source "f1" at
                        // 1280.4x719.6 gives "f1#1280x720".
                        val frameKey =
                            "${task.source}#${Math.round(parsed.baseWidth.toDouble())}x${Math.round(parsed.baseHeight.toDouble())}"
                        val previous =
                            session.cache.put(
                                frameKey,
                                CachedFrame(
                                    frameId = task.source,
                                    pageUrl = work.key.url,
                                    epoch = task.version,
                                    frame = parsed,
                                    time = SystemClock.uptimeMillis(),
                                ),
                            )
                        // The replaced entry's frame is released; if that entry came from another
                        // frame or url, that key is retired.
                        if (previous != null) {
                            releases.add(previous.frame)
                            val previousKey = "${previous.frameId}|${previous.pageUrl}"
                            if (previousKey != cacheKey) {
                                val lru = session.lru
                                lru.inFlight.remove(previousKey)
                                lru.retired.remove(previousKey)
                                lru.retired.add(previousKey)
                                while (lru.retired.size > 32) {
                                    lru.retired.remove(lru.retired.first())
                                }
                            }
                        }
                        // Keeps at most 8 entries, evicting keys in the map's iteration order.
                        while (session.cache.size > 8) {
                            val oldest = session.cache.keys.firstOrNull() ?: break
                            session.cache.remove(oldest)?.let { releases.add(it.frame) }
                        }
                    } else {
                        // A null parse removes every entry for this frame and url.
                        val iterator = session.cache.values.iterator()
                        while (iterator.hasNext()) {
                            val cached = iterator.next()
                            if (cached.frameId == task.source && cached.pageUrl == work.key.url) {
                                releases.add(cached.frame)
                                iterator.remove()
                            }
                        }
                    }
                }
                // Results that are not stored are released, never leaked.
                if (!retained) parsed?.let(releases::add)
            }
        }
        releases.forEach { it.release() }
    }

    fun scheduleLoad(context: Context) {
        val target =
            synchronized(loaderLock) {
                // Returns if a bundle exists or a load is already pending.
                if (bundle != null || loader != null) return
                DeferredSink().also { loader = it }
            }
        // The application context is passed to the loader instead of the caller's context.
        val appContext = context.applicationContext
        loadExecutor.execute(DispatchTask(10, appContext, target))
    }

    /**
     * Listeners run only if the holder is still the one registered for the view; removing it first
     * means they run at most once, outside stateLock.
     */
    fun dispatchCallbacks(webView: WebView, holder: CallbackHolder, key: PageKey) {
        val callbacks =
            synchronized(stateLock) {
                if (this.callbacks[webView] !== holder) return
                this.callbacks.remove(webView)
                holder.listeners.toList()
            }
        callbacks.forEach { it(key) }
    }
}
