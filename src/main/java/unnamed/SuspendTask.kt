/*
 * Runs one of thirty short coroutine bodies, chosen by taskIndex, against the single target object
 * given at construction. The coroutine machinery calls create to copy this instance for a new run,
 * and invoke to build that copy and start invokeSuspend with a successful Unit result. Each branch
 * first rethrows any failure carried in the resume result, then does its work within that one call
 * and returns either Unit or a computed value. Task 26 hands off to configureCaptureSession, which
 * restarts a camera graph first and only then starts surface setup.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.os.Trace
import android.util.Log
import android.view.SurfaceView
import android.view.textclassifier.TextClassificationContext
import android.view.textclassifier.TextClassificationManager
import android.widget.Toast
import androidx.camera.core.impl.CameraInternal.State
import androidx.camera.core.impl.SessionConfig.SessionError
import androidx.compose.foundation.text.selection.SelectedTextType
import androidx.lifecycle.Lifecycle.State as LifecycleState
import androidx.lifecycle.ProcessLifecycleOwner
import com.talravel.android.R
import io.ably.lib.realtime.ConnectionState
import io.intercom.android.sdk.helpcenter.articles.IntercomArticleActivity
import io.intercom.android.sdk.post.IntercomPostActivity
import java.io.IOException
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import okio.blackholeSink
import okio.buffer
import org.json.JSONTokener

// Shared coroutine body for several call sites; taskIndex selects the work to run on target.
class SuspendTask(
    val target: Any?,
    completion: Continuation<Any?>?,
    val taskIndex: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Builds the same object as the primary constructor, with the first two arguments in swapped
     * order; create uses it for tasks 6 and 26.
     */
    constructor(completion: Continuation<Any?>?, target: Any?, taskIndex: Int) : this(target, completion, taskIndex)

    /**
     * Copies this task for a new run, keeping target and taskIndex and ignoring value. The cast in
     * each branch checks the target's type for that index, so a mismatched target throws
     * ClassCastException here and never reaches invokeSuspend. Any index outside 0 to 28 becomes
     * 29.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (taskIndex) {
            0 -> SuspendTask(target as AblyManager, completion as Continuation<Any?>, 0)
            1 -> SuspendTask(target as AdaptiveCheckWorker, completion as Continuation<Any?>, 1)
            2 -> SuspendTask(target as StartupPrefetcher, completion as Continuation<Any?>, 2)
            3 -> SuspendTask(target as ScheduledTask, completion as Continuation<Any?>, 3)
            4 -> SuspendTask(target as ToggleController, completion as Continuation<Any?>, 4)
            5 -> SuspendTask(target as StateHolder, completion as Continuation<Any?>, 5)
            6 -> SuspendTask(completion as Continuation<Any?>, target as ResourceHolder, 6)
            7 -> SuspendTask(target as LockedJournalCache, completion as Continuation<Any?>, 7)
            8 -> SuspendTask(target as JournalCache, completion as Continuation<Any?>, 8)
            9 -> SuspendTask(target as DeferredWork, completion as Continuation<Any?>, 9)
            10 -> SuspendTask(target as Context, completion as Continuation<Any?>, 10)
            11 -> SuspendTask(target as ScreenFlashController, completion as Continuation<Any?>, 11)
            12 -> SuspendTask(target as SyncTrigger, completion as Continuation<Any?>, 12)
            13 -> SuspendTask(target as HostActivity, completion as Continuation<Any?>, 13)
            14 -> SuspendTask(target as Runnable, completion as Continuation<Any?>, 14)
            15 -> SuspendTask(target as IntercomArticleActivity, completion as Continuation<Any?>, 15)
            16 -> SuspendTask(target as IntercomPostActivity, completion as Continuation<Any?>, 16)
            17 -> SuspendTask(target as IdleTaskOwner, completion as Continuation<Any?>, 17)
            18 -> SuspendTask(target as ParcelFileDescriptor, completion as Continuation<Any?>, 18)
            19 -> SuspendTask(target as SurfaceView, completion as Continuation<Any?>, 19)
            20 -> SuspendTask(target as TextClassifierHolder, completion as Continuation<Any?>, 20)
            21 -> SuspendTask(target as LifecycleStateSource, completion as Continuation<Any?>, 21)
            22 -> SuspendTask(target as Ref.ObjectRef<*>, completion as Continuation<Any?>, 22)
            23 -> SuspendTask(target as CaptureSessionConfig?, completion as Continuation<Any?>, 23)
            24 -> SuspendTask(target as SettingsOwner, completion as Continuation<Any?>, 24)
            25 -> SuspendTask(target as Function0<*>, completion as Continuation<Any?>, 25)
            26 -> SuspendTask(completion as Continuation<Any?>, target as CameraSessionStarter, 26)
            27 -> SuspendTask(target as BottomSheetDataManager, completion as Continuation<Any?>, 27)
            28 -> SuspendTask(target as DismissHandler, completion as Continuation<Any?>, 28)
            else -> SuspendTask(target as String?, completion as Continuation<Any?>, 29)
        } as Continuation<Unit>
    }

    /**
     * p2 must be the continuation to resume when the body ends. p1 is only passed on to create.
     * The body starts with Result.success(Unit), so the getOrThrow call in every branch passes on
     * this path.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Result.success(Unit))
    }

    /**
     * Every branch calls result.getOrThrow before any side effect, including task 26 through
     * configureCaptureSession, so a failed resume result rethrows without changing anything.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (taskIndex) {
            0 -> {
                val c = AppLog.logger
                val mgr = target as AblyManager
                result.getOrThrow()
                try {
                    // Listeners are removed before the detach and close below, so they are not
                    // notified of this teardown.
                    mgr.channelListener?.let { imp -> mgr.channel?.removeListener(imp) }
                    mgr.connectionListener?.let { imp -> mgr.realtime?.connection?.removeListener(imp) }
                    mgr.channel?.detach()
                    // Clears the stored reason, marks the close as requested, then asks the
                    // connection manager for the closing state.
                    mgr.realtime?.connection?.let { iVar ->
                        iVar.reason = null
                        val connectionManager = iVar.connectionManager
                        connectionManager.closeRequested = true
                        connectionManager.requestState(null, StateChangeRequest(27, ConnectionState.closing, null, null))
                    }
                    // Fields are reset only after the close request, so a later connect starts
                    // from an empty manager.
                    mgr.realtime = null
                    mgr.channel = null
                    mgr.channelName = null
                    mgr.clientId = null
                    mgr.authToken = null
                    mgr.connectionListener = null
                    mgr.channelListener = null
                    mgr.isConnected = false
                    mgr.connectionJob = null
                    c.info("AblyManager: Disconnected from Ably")
                } catch (e: Exception) {
                    c.error("AblyManager: Disconnect error: ${e.message}")
                }
                return Unit
            }
            1 -> {
                result.getOrThrow()
                val adaptiveCheckWorker = target as AdaptiveCheckWorker
                // Each run builds a new AdaptiveCheckObserver around the worker and passes it to a
                // on the process-wide lifecycle.
                ProcessLifecycleOwner.newInstance.lifecycle.a(AdaptiveCheckObserver(adaptiveCheckWorker))
                return Unit
            }
            2 -> {
                result.getOrThrow()
                val prefetcher = target as StartupPrefetcher
                // Both reads discard their results, so they run only for what the getters do,
                // primary first and then secondary.
                prefetcher.primaryComponent.value
                prefetcher.secondaryComponent.value
                return Unit
            }
            3 -> {
                result.getOrThrow()
                (target as ScheduledTask).execute()
                return Unit
            }
            4 -> {
                result.getOrThrow()
                (target as ToggleController).setEnabled(true)
                return Unit
            }
            5 -> {
                result.getOrThrow()
                val holder = target as StateHolder
                StateStore.submit(holder.pendingState)
                return Unit
            }
            6 -> {
                result.getOrThrow()
                val context = target as ResourceHolder
                // Nothing happens when no resource is set.
                context.resource?.close()
                return Unit
            }
            7 -> {
                result.getOrThrow()
                val cache = target as LockedJournalCache
                // Trim, then rebuild if needed, all under the cache lock. Nothing is done if the
                // cache is not initialized or is already closed.
                synchronized(cache.lock) {
                    if (cache.initialized && !cache.closed) {
                        try {
                            cache.trimToSize()
                        } catch (e: IOException) {
                            // A trim failure is only recorded, and the rebuild check below still
                            // runs.
                            cache.trimFailed = true
                        }
                        try {
                            // Rebuilds only once operationCount reaches the threshold: 1999 skips
                            // the rebuild and 2000 triggers it.
                            if (cache.operationCount >= 2000) {
                                cache.rebuildJournal()
                            }
                        } catch (e2: IOException) {
                            // After a failed rebuild the writer becomes a buffered okio sink that
                            // discards all writes, so later journal writes succeed without being
                            // stored.
                            cache.rebuildFailed = true
                            cache.journalWriter = blackholeSink().buffer()
                        }
                    }
                }
                return Unit
            }
            8 -> {
                result.getOrThrow()
                val cache = target as JournalCache
                // Does the same steps as task 7, but locks on the cache object itself rather than
                // on a separate lock field.
                synchronized(cache) {
                    if (cache.initialized && !cache.closed) {
                        try {
                            cache.trimToSize()
                        } catch (e: IOException) {
                            cache.trimFailed = true
                        }
                        try {
                            if (cache.operationCount >= 2000) {
                                cache.rebuildJournal()
                            }
                        } catch (e3: IOException) {
                            cache.rebuildFailed = true
                            cache.journalWriter = blackholeSink().buffer()
                        }
                    }
                }
                return Unit
            }
            9 -> {
                result.getOrThrow()
                DeferredWork.process(target as DeferredWork)
                return Unit
            }
            10 -> {
                result.getOrThrow()
                val context2 = target as Context
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(context2, context2.getString(R.string.intercom_android_activated_message), 1).show()
                return Unit
            }
            11 -> {
                result.getOrThrow()
                val flashController = target as ScreenFlashController
                // When screenFlash is null, clear is skipped but the debug line below can still be
                // written.
                flashController.screenFlash?.clear()
                // Level 3 is Log.DEBUG, so this line is written only when Logger4.isLoggable
                // allows debug output for the CXCP tag.
                if (Logger4.isLoggable(3, "CXCP")) {
                    Log.d("CXCP", "screenFlashPostCapture: ScreenFlash.clear() invoked")
                }
                return Unit
            }
            12 -> {
                result.getOrThrow()
                SyncTrigger.trigger(target as SyncTrigger)
                return Unit
            }
            13 -> {
                result.getOrThrow()
                (target as HostActivity).finish()
                return Unit
            }
            14 -> {
                result.getOrThrow()
                (target as Runnable).run()
                return Unit
            }
            15 -> {
                result.getOrThrow()
                val uc = target as IntercomArticleActivity
                uc.o().e(uc.n().a, uc.n().e)
                return Unit
            }
            16 -> {
                result.getOrThrow()
                val uc2 = target as IntercomPostActivity
                // Does nothing unless the launching intent has extras that contain
                // parcel_conversation_id. When it is present, the id is read and passed to both
                // calls in this order.
                uc2.getIntent().getExtras()?.let { m ->
                    if (m.containsKey("parcel_conversation_id")) {
                        val conversationId = m.getString("parcel_conversation_id", "")
                        uc2.o().b().g(conversationId)
                        uc2.o().s.b().d(conversationId)
                    }
                }
                return Unit
            }
            17 -> {
                result.getOrThrow()
                // Only rethrows a failed result; the target is not used.
                return Unit
            }
            18 -> {
                result.getOrThrow()
                val images = mutableListOf<Bitmap>()
                // Renders every page, in page order, into its own bitmap and returns the list.
                // Each page is closed in finally before the next is opened, because PdfRenderer
                // keeps only one page open at a time. The renderer is closed even when rendering
                // throws, and any bitmaps made before the throw are lost.
                val renderer = PdfRenderer(target as ParcelFileDescriptor)
                try {
                    for (i in 0 until renderer.getPageCount()) {
                        val it = renderer.openPage(i)
                        try {
                        // Each bitmap matches the page size in ARGB_8888 at 4 bytes per pixel. A
                        // 612 by 792 page therefore takes 612 × 792 × 4 = 1,938,816 bytes.
                        val newBitmap = Bitmap.createBitmap(it.getWidth(), it.getHeight(), Bitmap.Config.ARGB_8888)
                        // -1 is opaque white, painted first because render draws only the page
                        // content. Without it, blank areas of the page would stay transparent.
                        Canvas(newBitmap).drawColor(-1)
                        // Null clip and null transform render the whole page scaled to the bitmap;
                        // mode 1 is RENDER_MODE_FOR_DISPLAY.
                        it.render(newBitmap, null, null, 1)
                        images.add(newBitmap)
                        } finally {
                            it.close()
                        }
                    }
                } finally {
                    renderer.close()
                }
                return images
            }
            19 -> {
                result.getOrThrow()
                try {
                    val sv = target as SurfaceView
                    // A copy is returned only when the view is a RendererSurfaceView, it has an
                    // attached renderer, and that renderer's d is true. Every other case,
                    // including any exception, returns null.
                    val promSurfaceView = if (sv is RendererSurfaceView) sv else null
                    if (promSurfaceView != null) {
                        val promRenderer = promSurfaceView.getAttachedRenderer()
                        if (promRenderer != null && promRenderer.d) {
                            val bitmap = promRenderer.a.getBitmap()
                            // Passing false makes the copy immutable, so the caller does not share
                            // the renderer's bitmap.
                            return bitmap?.copy(Bitmap.Config.ARGB_8888, false)
                        }
                    }
                    return null
                } catch (e: Exception) {
                    return null
                }
            }
            20 -> {
                result.getOrThrow()
                val manager = target as TextClassifierHolder
                val context3 = manager.context
                val textSelectionType = manager.selectedTextType
                val systemService = context3.getSystemService(TextClassificationManager::class.java)
                // Maps the selection type to the widget type string that TextClassificationContext
                // expects. Any other type goes to ErrorReporter and returns null, without creating
                // a session or changing manager.textClassifier.
                val widgetType = when (textSelectionType) {
                    SelectedTextType.StaticText -> "textview"
                    SelectedTextType.EditableText -> "edittext"
                    else -> {
                        ErrorReporter.reportUnexpected()
                        return null
                    }
                }
                val textClassifier = systemService.createTextClassificationSession(
                    TextClassificationContext.Builder(context3.getPackageName(), widgetType).build()
                )
                // The session is stored on the holder and also returned to the caller.
                manager.textClassifier = textClassifier
                return textClassifier
            }
            21 -> {
                result.getOrThrow()
                val source = target as LifecycleStateSource
                // Returns true for STARTED or RESUMED, and false for DESTROYED, INITIALIZED or
                // CREATED. The casts throw if the lazy value is not a LifecycleHost.
                return ((source.lifecycleOwner as LazyValue).value as LifecycleHost).lifecycle.currentState
                    .isAtLeast(LifecycleState.STARTED)
            }
            22 -> {
                result.getOrThrow()
                (target as Ref.ObjectRef<Any?>).element = null
                return Unit
            }
            23 -> {
                result.getOrThrow()
                val config = target as CaptureSessionConfig?
                if (config != null) {
                    config.errorListener?.onError(config, SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET)
                }
                return Unit
            }
            24 -> {
                result.getOrThrow()
                val settingsStore = (target as SettingsOwner).settingsStore
                PreferenceUpdater.setFlag(settingsStore, SettingKeys.COMPLETED_FLAG, true)
                return Unit
            }
            25 -> {
                result.getOrThrow()
                (target as Function0<*>).invoke()
                return Unit
            }
            26 -> {
                return configureCaptureSession(result)
            }
            27 -> {
                result.getOrThrow()
                val bottomSheetDataManager = target as BottomSheetDataManager
                // Tears down the active session in a fixed order: cancel its job, remove its
                // observer if it has one, then remove the session from the registry. activeSession
                // is cleared even when none was set.
                bottomSheetDataManager.activeSession?.let {
                    val registry = it.registry
                    it.job.cancel(null)
                    val observer = it.observer
                    if (observer != null) {
                        registry.remove(observer)
                    }
                    registry.remove(it)
                }
                bottomSheetDataManager.activeSession = null
                return Unit
            }
            28 -> {
                result.getOrThrow()
                val handler = target as DismissHandler
                (handler.onDismiss as ActionCallback).invoke()
                return Unit
            }
            else -> {
                result.getOrThrow()
                val str = target as String?
                var match: ParseMatch? = null
                // Continues only for a non-null text that is not the literal "null" and is at most
                // 2016648 characters long.
                if (str != null && str != "null" && str.length <= 2016648) {
                    var jsonString: String?
                    try {
                        val nextValue = JSONTokener(str).nextValue()
                        // Only a JSON string value passes. For example, the quoted text "42"
                        // decodes to the string 42, while an unquoted 42 decodes to a number and
                        // is dropped. Parse errors also give null.
                        jsonString = if (nextValue !is String) null else nextValue
                    } catch (th: Throwable) {
                        jsonString = null
                    }
                    if (jsonString != null) {
                        match = TaggedValueParser.parse(0, jsonString)
                    }
                }
                // A TypedValue is built only when the match's type key equals its key. Its payload
                // is the source text from match.offset onward, so offset 2 on the source abcd
                // gives cd.
                if (match != null && (match.type as ValueType).key == match.key as String) {
                    val type = match.type as ValueType
                    val payload = (match.source as String).substring(match.offset)
                    return TypedValue(type, payload)
                }
                return null
            }
        }
    }

    /**
     * Three outcomes: it returns Unit when skipped because the camera is closed, null when the
     * graph was already closed, and Unit after starting the graph and requesting surface setup.
     */
    private fun configureCaptureSession(result: Result<Any?>): Any? {
        result.getOrThrow()
        val starter = target as CameraSessionStarter
        if (starter.lifecycleState.isClosed()) {
            if (Logger4.isLoggable(3, "CXCP")) {
                Log.d("CXCP", "UseCaseCamera is closed before starting the CameraGraph, skipping setup.")
            }
            return Unit
        }
        // graph is read before the tracker update, and it is the graph started below. currentGraph
        // is read again for graphConfig and for newGraph.
        val graph = starter.graphProvider.currentGraph()
        val provider = starter.graphProvider
        provider.graphConfig.graph = provider.currentGraph()
        val stateTracker = provider.stateTracker
        val newGraph = provider.currentGraph()
        // Under the tracker lock, any state other than CLOSED is passed through updateState as
        // CLOSING and then CLOSED. The new graph is then recorded and the state is left at CLOSED.
        synchronized(stateTracker.lock) {
            if (Logger4.isLoggable(3, "CXCP")) {
                Log.d("CXCP", "Camera graph updated from " + stateTracker.currentGraph + " to " + newGraph)
            }
            val previousState = stateTracker.cameraState
            val closed = State.CLOSED
            if (previousState != closed) {
                stateTracker.updateState(State.CLOSING, null)
                stateTracker.updateState(closed, null)
            }
            stateTracker.currentGraph = newGraph
            stateTracker.cameraState = closed
        }
        // A graph that was already closed is not started. The message is logged and null is
        // returned, so surface setup is skipped.
        if (graph.closeState.isClosed()) {
            MessageLogger.logConcatenated(graph, " after calling close()", "Cannot start ")
            return null
        }
        Trace.beginSection("$graph#start")
        Log.i("CXCP", "Starting $graph")
        val graphListener = graph.listener
        Log.d("CXCP", "$graphListener onGraphStarting")
        // The listener state becomes STARTING, and every registered listener is told, before the
        // controller is started under its lock.
        graphListener.state.update(GraphState.STARTING)
        for (entry in graphListener.listeners) {
            entry.listener.onGraphStateChanged(entry.graphId(), GraphState.STARTING)
        }
        val controller = graph.controller
        synchronized(controller.lock) {
            controller.start()
        }
        Trace.endSection()
        val map = starter.graphProvider.streamMap.value
        val value = starter.sessionConfigAdapter.value
        // validConfig is non-null only when the adapter's validation passes.
        val validConfig = if (value.validation.value.isValid()) {
            value.validatedConfig.value
        } else {
            null
        }
        if (validConfig != null) {
            val repeatingSurfaces = Collections.unmodifiableList(validConfig.repeatingConfig.surfaceList)
            // First surface of the session that is not part of the repeating request
            val extraSurface = validConfig.allSurfaces().firstOrNull { !repeatingSurfaces.contains(it) }
            if (extraSurface != null) {
                CollectionHelpers.firstItem(starter.graphProvider.streamsFor(ListUtils.listOfOne(extraSurface)))
            }
        }
        if (Logger4.isLoggable(3, "CXCP")) {
            Log.d("CXCP", "Setting up Surfaces with UseCaseSurfaceManager")
        }
        // Surface setup runs only for a valid configuration. Otherwise a line is logged at level
        // 6, Log.ERROR, and the method still returns Unit.
        if (starter.sessionConfigAdapter.value.validation.value.isValid()) {
            val surfaceManager = starter.surfaceManager.value
            val adapter = starter.sessionConfigAdapter.value
            val setupJob = synchronized(surfaceManager.lock) {
                // Together, these checks allow only one setup per surface manager. A second call,
                // a call after stop, or an existing session job throws IllegalStateException while
                // the lock is held.
                if (surfaceManager.setupJob != null) {
                    throw IllegalStateException("Surfaces should only be set up once!")
                }
                if (surfaceManager.stopSignal != null) {
                    throw IllegalStateException("Surfaces being setup after stopped!")
                }
                if (surfaceManager.sessionJob != null) {
                    throw IllegalStateException("Check failed.")
                }
                val surfaces = adapter.deferredSurfaces.value
                try {
                    // Raises the counts on the deferred surfaces before the setup job starts. If
                    // any surface is already closed, a failure task is launched and a completed
                    // false result takes the job's place, leaving setupJob unset.
                    SurfaceRefCounts.incrementAll(surfaces)
                } catch (closedError: SurfaceClosedException) {
                    if (Logger4.isLoggable(5, "CXCP")) {
                        Log.w("CXCP", "Failed to increment DeferrableSurfaces: Surfaces closed")
                    }
                    kotlinxS.launch(surfaceManager.threads.scope, null, null, SurfaceFailureTask(adapter, closedError, null, 13), 3)
                    return@synchronized Deferreds.completed(false)
                }
                val job = kotlinxS.async(
                    surfaceManager.threads.scope,
                    null,
                    null,
                    SurfaceSetupTask(adapter, surfaceManager, surfaces, map, graph, null, 9),
                    3
                )
                // The same surface list goes to ListCompletionHandler, which runs when the setup
                // job completes.
                job.invokeOnCompletion(ListCompletionHandler(14, surfaces))
                // setupJob is stored inside the lock, so the first check above rejects any later
                // call.
                surfaceManager.setupJob = job
                job
            }
            // The default handler is attached either to the real setup job or to the completed
            // false result.
            setupJob.invokeOnCompletion(SetupCompletionHandlers.DEFAULT)
        } else if (Logger4.isLoggable(6, "CXCP")) {
            Log.e("CXCP", "Unable to create capture session due to conflicting configurations")
        }
        return Unit
    }
}
