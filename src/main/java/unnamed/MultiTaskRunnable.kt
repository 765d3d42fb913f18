/*
 * Packs many unrelated callbacks into one Runnable. The integer kind selects a branch in run, and
 * that branch casts the three stored values to the types it expects. The branches cancel a surface
 * update callback, forward WebView client events over a platform message channel, start or settle
 * background work, keep session-upload records under a per-session lock, hook window and view
 * drawing, track a resumed fragment's screen and start a delayed direct upload. Each kind must be
 * built with values of matching types, because a mismatch only fails as a ClassCastException when
 * run executes.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.Window
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.lifecycle.Lifecycle
import androidx.work.WorkInfo

import com.uxcam.screenaction.log.Verbose

import io.sentry.android.replay.ReplayIntegration
import io.sentry.flutter.ReplayFlushListener
import io.sentry.flutter.SafeReplayRecorderCallbacks
import io.sentry.flutter.SentryFlutterPlugin

import java.io.File
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

// Runs one of several small tasks, chosen by kind, on the three stored arguments.
class MultiTaskRunnable(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Runnable {

    /**
     * Builds a kind 8 task, so run reads the window, callback and runnable back from first, second
     * and third; owner is not passed on to the primary constructor.
     */
    constructor(
        window: Window,
        original: Window.Callback,
        blocking: Runnable,
        owner: io.sentry.android.core.q0
    ) : this(8, window, original, blocking)

    /**
     * Branches share no state; each one returns early on its own stop conditions. In the branches
     * that take a session lock, the finally block still releases the lock on those returns.
     */
    override fun run() {
        when (kind) {
            // The state check names the rule that cancellation happens on the main thread. The
            // flag is set before the wrapper leaves both the config's callback list and the
            // pending set, so anything reading the flag sees the cancellation even if it still
            // holds the wrapper.
            0 -> {
                val flag = first as AtomicBoolean
                val registry = second as Camera2ConfigBuilder
                val taskWrapper = third as SurfaceUpdateCallback
                Checks.checkState("Surface update cancellation should only occur on main thread.", Threads.isMainThread())
                flag.set(true)
                (registry.config.callbacks as ArrayList<Any?>).remove(taskWrapper)
                registry.pendingCallbacks.remove(taskWrapper)
            }
            // Sends a client certificate request across the channel only while the client is still
            // registered in the instance manager; an unregistered client produces a
            // missing-instance error and the branch returns without sending anything.
            1 -> {
                val client = first as WebViewInstance
                val webView = second as WebView
                val request = third as ClientCertRequest
                val holder = client.api
                val marker = ResultCallback(15)
                val instanceRef = holder.registrar
                val ok = (instanceRef.instanceManager as InstanceRegistry).containsInstance(client)
                if (!ok) {
                    FailureFactory.create(
                        ChannelError(
                            "missing-instance-error",
                            "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                            ""
                        )
                    )
                    return
                }
                val channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest"
                val messenger = instanceRef.binaryMessenger as PigeonMessenger
                val messageCodec = instanceRef.codec()
                // The message is the list of client, view and request, in that order, and the
                // reply goes to a handler that wraps the marker callback built above.
                PigeonCall(messenger, channelName, messageCodec, null).send(
                    CollectionIndices.listOf(client, webView, request),
                    ReplyHandler(28, marker)
                )
            }
            // Same flow as kind 1, but for a resource-loading request on the requestLoading
            // channel.
            2 -> {
                val client = first as WebViewInstance
                val webView = second as WebView
                val request = third as WebResourceRequest
                val holder = client.api
                val marker = ResultCallback(19)
                val instanceRef = holder.registrar
                val ok = (instanceRef.instanceManager as InstanceRegistry).containsInstance(client)
                if (!ok) {
                    FailureFactory.create(
                        ChannelError(
                            "missing-instance-error",
                            "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                            ""
                        )
                    )
                    return
                }
                val channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading"
                val messenger = instanceRef.binaryMessenger as PigeonMessenger
                val messageCodec = instanceRef.codec()
                PigeonCall(messenger, channelName, messageCodec, null).send(
                    CollectionIndices.listOf(client, webView, request),
                    ReplyHandler(29, marker)
                )
            }
            // Starts processing for a work token, unless the work is already running, its spec is
            // missing or its generation is out of date.
            3 -> {
                val processor = first as ProcessorLauncher
                val requestInfo = second as WorkToken
                val token = third as WorkerExtras?
                val workTag = processor.processor
                val workId = requestInfo.id
                val workSpecId = workId.workSpecId
                val tags = ArrayList<String>()
                // The spec is read by id inside a database transaction that also receives the tags
                // list, which is later handed to the reload task; a null result means the spec is
                // missing, and the token is reported as not started.
                val workSpec = workTag.workDatabase.n(TransactionBlock(1, workTag, tags, workSpecId)) as WorkSpecRecord?
                if (workSpec == null) {
                    Logger3.get().warning(WorkProcessor.TAG, "Didn't find WorkSpec for id $workId")
                    workTag.notifyNotStarted(workId)
                    return
                }
                var isEnqueued = false
                // Everything from the duplicate check to registration runs under the processor
                // lock, so two tokens for the same spec id cannot both create a worker.
                synchronized(workTag.lock) {
                    synchronized(workTag.lock) {
                        if (workTag.findWorker(workSpecId) != null) {
                            isEnqueued = true
                        }
                    }
                    // When a worker already exists, no second one is made. The token joins the
                    // existing set only if its generation equals the generation of the first token
                    // already in that set, and any other generation is reported as not started.
                    if (isEnqueued) {
                        val enqueuedWork = workTag.workTokens.get(workSpecId) as MutableSet<WorkToken>
                        val firstEnqueued = enqueuedWork.iterator().next()
                        if (firstEnqueued.id.generation == workId.generation) {
                            enqueuedWork.add(requestInfo)
                            Logger3.get().debug(WorkProcessor.TAG, "Work $workId is already enqueued for processing")
                        } else {
                            workTag.notifyNotStarted(workId)
                        }
                        return
                    }
                    // For example, a token of generation 2 against a stored spec of generation 3
                    // is reported as not started and nothing runs.
                    if (workSpec.generation != workId.generation) {
                        workTag.notifyNotStarted(workId)
                        return
                    }
                    val context = workTag.context
                    val configuration = workTag.configuration
                    val taskExecutor = workTag.taskExecutor
                    val workDatabase = workTag.workDatabase
                    val reloadTask = ReloadTask(context, configuration, taskExecutor, workTag, workDatabase, workSpec, tags)
                    // Runtime extras are set only when a token was supplied; a null token leaves
                    // the reload task's own default in place.
                    if (token != null) {
                        reloadTask.runtimeExtras = token
                    }
                    val workerWrapper = WorkRunner(reloadTask)
                    // The worker's coroutine runs on its executor's dispatcher combined with a new
                    // Job. The completion listener is attached to the returned future and runs on
                    // the main executor.
                    val coroutineContext = workerWrapper.executors.dispatcher.plus(CoroutineScopes.newJob())
                    val job = RunWorkerBlock(workerWrapper, null, 1)
                    val future = NavArgumentFactory.launchFuture(coroutineContext, job)
                    val continuation = RetryVideoSetup(20, workTag, future, workerWrapper)
                    val completionExecutor = workTag.taskExecutor.mainExecutor
                    future.listenable.addListener(continuation, completionExecutor)
                    // Registering the runner and a new token set that holds only this request is
                    // what the duplicate check finds on a later call for the same spec id.
                    workTag.enqueuedWorkers.put(workSpecId, workerWrapper)
                    val set = HashSet<WorkToken>()
                    set.add(requestInfo)
                    workTag.workTokens.put(workSpecId, set)
                }
                // This debug line is reached only on the path that actually created a worker;
                // every early return above skips it.
                val logTag = WorkProcessor.TAG
                val simpleName = WorkProcessor::class.java.simpleName
                Logger3.get().debug(logTag, StringBuilder(simpleName).append(": processing ").append(workId).toString())
            }
            // Settles a finished worker from its outcome and writes into the shared boolean ref
            // whether the worker was rescheduled.
            4 -> {
                val continuation = first as WorkerOutcome
                val completed = second as Ref.BooleanRef
                val worker = third as WorkRunner
                var rescheduled = false
                when (continuation) {
                    is ResultOutcome -> {
                        val result = continuation.result
                        val workDao = worker.workSpecStore
                        val workSpecId = worker.workSpecId
                        val state = workDao.getState(workSpecId)
                        val progressStore = worker.workDatabase.v()
                        NotificationBuilderFactory.performBlocking(progressStore.database, false, true, IdQuery(workSpecId, 7))
                        // A null state leaves rescheduled false. Only a RUNNING state applies the
                        // worker's result; any other state that is not finished is rescheduled,
                        // and finished states are left alone.
                        if (state != null) {
                            if (state == WorkInfo.State.RUNNING) {
                                val workSpec = worker.workSpec
                                val description = worker.description
                                if (result is SuccessResult) {
                                    Logger3.get().info(WorkRunnerLogging.TAG, "Worker result SUCCESS for ".plus(description))
                                    // Periodic work is reset instead of being marked SUCCEEDED, so
                                    // its output is not stored and dependents are not unblocked.
                                    if (workSpec.isPeriodic()) {
                                        worker.resetPeriodic()
                                    } else {
                                        workDao.setState(WorkInfo.State.SUCCEEDED, workSpecId)
                                        val outputData = result.outputData
                                        NotificationBuilderFactory.performBlocking(workDao.database, false, true, PairQuery(20, outputData, workSpecId))
                                        // One timestamp is taken for the whole loop, so every
                                        // dependent that is unblocked here gets the same last
                                        // enqueue time.
                                        val now = System.currentTimeMillis()
                                        val dependencyDao = worker.dependencyStore
                                        val dependentIds = dependencyDao.getDependentIds(workSpecId) as List<String>
                                        for (id in dependentIds) {
                                            // A dependent is moved to ENQUEUED only if it is
                                            // BLOCKED and the dependency query returns true; each
                                            // id that is moved is also recorded in unblockedIds.
                                            if (workDao.getState(id) == WorkInfo.State.BLOCKED &&
                                                NotificationBuilderFactory.performBlocking(dependencyDao.database, true, false, StringQuery(id, 14)) as Boolean
                                            ) {
                                                Logger3.get().info(WorkRunnerLogging.TAG, "Setting status to enqueued for ".plus(id))
                                                workDao.setState(WorkInfo.State.ENQUEUED, id)
                                                workDao.setLastEnqueueTime(now, id)
                                                worker.unblockedIds.add(id)
                                            }
                                        }
                                    }
                                } else if (result !is RetryResult) {
                                    Logger3.get().info(WorkRunnerLogging.TAG, "Worker result FAILURE for ".plus(description))
                                    if (workSpec.isPeriodic()) {
                                        worker.resetPeriodic()
                                    } else {
                                        worker.setFailed(result)
                                    }
                                } else {
                                    Logger3.get().info(WorkRunnerLogging.TAG, "Worker result RETRY for ".plus(description))
                                    worker.reschedule(-256)
                                    rescheduled = true
                                }
                            } else if (!state.isFinished) {
                                worker.reschedule(-512)
                                rescheduled = true
                            }
                        }
                        // For a result outcome, completed ends up true only when one of the two
                        // reschedule calls above ran.
                        completed.element = rescheduled
                    }
                    is FailedOutcome -> {
                        // A failed outcome always finishes the worker with a failure result and
                        // reports false.
                        worker.finish(FailureResult())
                        completed.element = false
                    }
                    is StoppedOutcome -> {
                        completed.element = worker.tryStop(continuation.stopReason)
                    }
                    is InterruptedOutcome -> {
                        // An interrupted outcome is stopped only if it asks to be rescheduled, and
                        // the result of tryStop is then reported; otherwise the worker is finished
                        // as failed and false is reported.
                        if (continuation.rescheduled) {
                            rescheduled = worker.tryStop(-256)
                        } else {
                            worker.finish(FailureResult())
                        }
                        completed.element = rescheduled
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // Under the session's lock, a session already marked completed is left untouched.
            5 -> {
                val storage = first as UploadManager
                val sessionId = second as String
                val deferredReason = third as String
                val store = storage.store
                val lock = SessionLockProvider.lockFor(sessionId)
                // The lock is taken before the try block, so the finally block unlocks only a lock
                // that was actually acquired.
                lock.lock()
                try {
                    val exists = store.isCompleted(sessionId)
                    if (exists) {
                        return
                    }
                    // The local store is checked first, and the uploader is asked only when the
                    // store has no record. If neither has one, the session is removed from the
                    // store and a message is logged.
                    val ghost = store.find(sessionId)
                        ?: storage.fileUploader.findSession(sessionId)
                    if (ghost != null) {
                        storage.resumeUpload(sessionId, ghost, deferredReason)
                    } else {
                        store.remove(sessionId)
                        Verbose.debugW(TerminalLogMessage(sessionId, deferredReason, 4), Verbose.LogTag.SESSION_UPLOAD)
                    }
                } finally {
                    lock.unlock()
                }
            }
            6 -> {
                val storage = first as UploadManager
                val sessionId = second as String
                val directory = third as File
                // Any exception while registering the directory is logged rather than thrown, so a
                // failed registration does not escape run.
                try {
                    val store = storage.store
                    store.register(System.currentTimeMillis(), directory, sessionId)
                    Verbose.debugI(SessionLogMessage(sessionId, 19), Verbose.LogTag.SESSION_UPLOAD)
                } catch (err: Exception) {
                    Verbose.debugE(ErrorLogMessage(sessionId, err, 1), Verbose.LogTag.SESSION_UPLOAD)
                }
            }
            // Decides, under the session's lock, whether a session is reset to READY, dropped,
            // abandoned, deferred or left as it is, based on its record and the claim status.
            7 -> {
                val storage = first as UploadManager
                val sessionId = second as String
                val claimStatus = third as com.uxcam.internals.ClaimStatus
                val store = storage.store
                val lock = SessionLockProvider.lockFor(sessionId)
                lock.lock()
                try {
                    val manifest = store.manifest
                    val quotaState = SessionLockProvider.findRecord(sessionId)
                    // Every cancelled record returns at this point. The store changes only when
                    // the record's parsed status is SCHEDULED and it is not claimed, in which case
                    // the session is set to READY.
                    if (quotaState != null && quotaState.cancelled) {
                        val targetState = if (SessionRecord.parseStatus(quotaState.status) == com.uxcam.internals.WorkState.SCHEDULED && !SessionStatusChecker.isClaimed(quotaState)) {
                            com.uxcam.internals.WorkState.READY
                        } else {
                            return
                        }
                        store.updateStatus(sessionId, targetState)
                        return
                    }
                    val local = store.find(sessionId) ?: return
                    val baseDirectory = local.directory
                    // When no directory is stored, the session is looked for in a folder named
                    // after the session id under the root path.
                    val sessionDirectory = baseDirectory ?: run {
                        val internal = PathResolver.rootPath(true)
                        File(internal, sessionId)
                    }
                    // A session with no record and no directory on disk is removed from the store.
                    // With a record, it continues even if the directory is missing.
                    if (quotaState == null && !sessionDirectory.isDirectory) {
                        store.remove(sessionId)
                        return
                    }
                    val recoveryMessage = MultiplexedCallback(12, sessionId, claimStatus)
                    Verbose.debugD(recoveryMessage, Verbose.LogTag.SESSION_UPLOAD)
                    if (quotaState != null) {
                        val quotaHolder = quotaState
                        // A record that is already completed or in progress stops recovery after
                        // the log line. Otherwise its status, when it parses, and its retry state
                        // are copied into the local entry before the claim status is checked.
                        if (quotaHolder.isCompletedOrInProgress()) {
                            val quotaCallback = MultiplexedCallback(13, sessionId, quotaHolder)
                            Verbose.debugD(quotaCallback, Verbose.LogTag.SESSION_UPLOAD)
                            return
                        }
                        val restoredStatus = SessionRecord.parseStatus(quotaHolder.status)
                        if (restoredStatus != null) {
                            local.status = restoredStatus
                        }
                        quotaHolder.copyRetryStateTo(local)
                    }
                    // An exhausted budget abandons the session to the default folder before any
                    // deferral is considered.
                    if (claimStatus == com.uxcam.internals.ClaimStatus.BUDGET_EXHAUSTED) {
                        val targetFolder = SessionFolder.defaultFolder()
                        storage.abandon(sessionId, local, targetFolder, "persisted upload budget exhausted")
                        return
                    }
                    if (claimStatus.a) {
                        storage.defer(sessionId, local, quotaState, "Deferred: $claimStatus", false, false, false)
                        return
                    }
                    // A session that reaches this point still SCHEDULED is moved to READY; any
                    // other status is kept as set above.
                    if (local.status == com.uxcam.internals.WorkState.SCHEDULED) {
                        store.updateStatus(sessionId, com.uxcam.internals.WorkState.READY)
                    }
                } finally {
                    lock.unlock()
                }
            }
            8 -> {
                val target = first as Window
                val callback = second as Window.Callback
                val blocking = third as Runnable
                val rootView = target.peekDecorView()
                // Nothing happens while the window has no decor view. Once it has one, the window
                // callback is replaced and a draw listener built from the view and the runnable is
                // added to the view tree.
                if (rootView != null) {
                    target.callback = callback
                    val forwarder = io.sentry.android.core.internal.util.k(rootView, blocking)
                    val treeObserver = rootView.viewTreeObserver
                    treeObserver.addOnDrawListener(forwarder)
                }
            }
            9 -> {
                val drawer = first as io.sentry.android.replay.screenshot.i
                val owner = second as View
                val boxes = third as List<*>
                val selectionDrawable = drawer.d
                val existingCallback = selectionDrawable.callback
                val shouldInstall = existingCallback == null
                // The drawable is added to the view's overlay only when it has no callback yet, so
                // repeated runs do not add it again. It then gets the new list of boxes and is
                // redrawn, and postInvalidate queues the view's own redraw.
                if (shouldInstall) {
                    owner.overlay.add(selectionDrawable)
                }
                selectionDrawable.c = boxes
                selectionDrawable.invalidateSelf()
                owner.postInvalidate()
            }
            10 -> {
                val integration = first as ReplayIntegration
                val masker = second as SafeReplayRecorderCallbacks
                val flushListener = third as ReplayFlushListener
                SentryFlutterPlugin.Companion.d(integration, masker, flushListener)
            }
            // Screen tracking for a fragment runs only if the activity is not finishing and its
            // lifecycle is missing or at least RESUMED.
            11 -> {
                val router = first as HostActivity
                val callback = second as SessionConfigHolder
                val draft = third as TrackedFragment
                var target: ScreenName? = null
                // Any throwable from the checks or from tracking is caught and dropped, so a
                // tracking failure never reaches the caller of run.
                try {
                    if (!router.isFinishing) {
                        val tracker = router.lifecycle
                        if (tracker == null || tracker.currentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            val processor = callback.resolver as ScreenNameResolver
                            // A name is looked up only when resolution is enabled and the fragment
                            // has no screen name of its own; with no name, nothing is tracked.
                            if (ScreenNameResolver.isEnabled() && FragmentScreens.screenNameOf(draft) == null) {
                                val pair = processor.currentName()
                                target = ScreenName(pair)
                            }
                            if (target != null) {
                                val controller = callback.tracker as ScreenTracker
                                val canBeScreenTransaction = target.value
                                controller.track(
                                    router,
                                    com.uxcam.internals.TrackingMode.AUTO_FRAGMENT,
                                    com.uxcam.internals.ScreenEventSource.FRAGMENT_RESUMED,
                                    canBeScreenTransaction,
                                    null
                                )
                            }
                        }
                    }
                } catch (ex: Throwable) {
                    // ignore
                }
            }
            12 -> {
                val controller = first as SessionController2
                val context = second as Context
                val sessionId = third as String
                val logTag = Verbose.LogTag.SESSION_UPLOAD
                // The debug line is written only when both verbose and debug output are on. A
                // failure while logging is printed but does not stop the upload call that follows.
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal("[TIER-2-DirectCoroutine] Executing delayed direct upload for session ".plus(sessionId), Verbose.LogLevel.DEBUG, logTag)
                    } catch (err: Exception) {
                        err.printStackTrace()
                    }
                }
                controller.startDirectUpload(context, sessionId)
            }
            else -> {
                val config = first as SessionTaskHandler
                val rawLog = second as String
                val sessionId = third as String
                config.handle(rawLog, sessionId)
            }
        }
    }
}
