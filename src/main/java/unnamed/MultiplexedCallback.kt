/*
 * Implements several callback interfaces in one class, so a single instance can serve Sentry
 * scopes, a camera snapshot pipeline, session claiming, log-line builders and event database work.
 * The constructor stores an integer kind and two untyped values. Each override casts first and
 * second to the types its case expects, so a mismatched pairing fails with ClassCastException only
 * when that method is called. Methods shared by several callers (build, execute, run and the
 * transaction accept) switch on kind, and any kind not listed falls to the else branch. The class
 * keeps no mutable state of its own; every effect goes through the captured objects or the
 * arguments.
 */
package unnamed

import android.app.Activity
import androidx.work.DirectExecutor
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason
import com.uxcam.UXCam
import com.uxcam.internals.WorkState as c4
import com.uxcam.internals.ClaimStatus as x10
import com.uxcam.screenaction.log.LogMessage
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.Sentry
import io.sentry.SentryOptions
import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.android.core.d2
import io.sentry.android.core.w1
import io.sentry.flutter.SentryFlutterPlugin
import io.sentry.protocol.SentryId
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/**
 * Callback implementing several single-method interfaces. Where one method serves more than one
 * case, [kind] selects the behaviour; [first] and [second] hold the captured values.
 */
class MultiplexedCallback(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) :
    AsyncTransform,
    LogMessage,
    GuardedOperation,
    BindingObserver,
    CompleterAttacher,
    Scope.IWithTransaction,
    ScopeCallback,
    w1,
    Scope.IWithPropagationContext,
    SessionTransform {

    /**
     * Reads the scope from first and the options from second. Only while baggage.f is true, it
     * passes Sentry baggage keys to baggage.d, with values from the scope's propagation context,
     * the parsed DSN, the release, the environment and the org id. The environment falls back to
     * the options value when the scope's is null, and transaction and sampled are passed as null.
     * The method ends by setting f to false, so a later call on the same context skips the whole
     * block.
     */
    override fun accept(context: PropagationContext) {
        val scope = first as IScope
        val options = second as SentryOptions
        val baggage = context.e
        if (baggage.f) {
            val propagationContext = scope.propagationContext
            val replayId = scope.replayId
            baggage.d("sentry-trace_id", propagationContext.a.toString())
            baggage.d("sentry-public_key", options.retrieveParsedDsn().b)
            baggage.d("sentry-release", options.release)
            val environment = scope.environment
            baggage.d("sentry-environment", environment ?: options.environment)
            // The replay id is written only when it differs from SentryId.EMPTY_ID, so a scope
            // with no replay adds no sentry-replay_id key.
            if (SentryId.EMPTY_ID != replayId) {
                baggage.d("sentry-replay_id", replayId.toString())
            }
            baggage.d("sentry-org_id", options.effectiveOrgId)
            val transaction: String? = null
            baggage.d("sentry-transaction", transaction)
            // f is checked again here, and c is nulled only if f is still true after the calls to
            // d above.
            if (baggage.f) {
                baggage.c = null
            }
            val sampled: String? = null
            baggage.d("sentry-sampled", sampled)
            baggage.f = false
        }
    }

    /**
     * Quality and rotation come from the first request's options, with defaults of 100 and 0; an
     * empty requests list throws IndexOutOfBoundsException at requests[0]. With no processor
     * holder on the session, the method returns an ImmediateResult carrying a pipeline-not-ready
     * exception instead of a future.
     */
    override fun apply(o: Any?): PendingResult {
        val handler = first as CaptureHandler
        val requests = second as ArrayList<Any?>
        val actorKey: ActorKey = handler.actorKey as ActorKey
        val extractString: Int = (requests[0] as CaptureSettings).options.optionOrDefault(CaptureSettings.OPTION_QUALITY, 100) as Int
        val extractString1: Int = (requests[0] as CaptureSettings).options.optionOrDefault(CaptureSettings.OPTION_ROTATION, 0) as Int
        val holder = (actorKey.session as CameraSession).processorHolder
        return if (holder != null) {
            val processor: SnapshotProcessor = holder.processor as SnapshotProcessor
            val completer = CameraListCallback()
            // The completer, its cancellation result and the CompleterFuture are linked to each
            // other before the request is queued, so the processor's task receives a completer
            // that already has its future.
            completer.cancellationFuture = SettableResult()
            val future = CompleterFuture(completer)
            completer.future = future
            completer.tag = SharedHelpers::class.java
            try {
                val request = SnapshotRequest(extractString, extractString1, completer)
                // If runSafely throws, the future is failed with that exception instead of letting
                // it escape apply, and the tag keeps the SharedHelpers class.
                processor.runSafely(MultiplexedTask(13, processor, request), MultiplexedAction(29, completer))
                completer.tag = "DefaultSurfaceProcessor#snapshot"
            } catch (e: Exception) {
                future.fail(e)
            }
            FutureHelpers.nonCancellable(future)
        } else {
            ImmediateResult(1, Exception("Failed to take picture: pipeline is not ready."))
        }
    }

    /**
     * Classifies a session for claiming and writes the outcome into the shared refs. Finished is
     * checked before active; after that, a non-exempt session with 10 or more attempts or 2 or
     * more failures is exhausted. For example, attemptCount 9 and failureCount 2 on a non-exempt
     * session gives EXHAUSTED. A null session throws at the !! check.
     */
    override fun update(session: SessionState2?): SessionState2? {
        val status = first as Ref.ObjectRef<ClaimStatus>
        val claimed = second as Ref.BooleanRef
        val state = session
        if (state!!.finished) {
            status.element = ClaimStatus.FINISHED
        } else if (state.isActive()) {
            status.element = ClaimStatus.ACTIVE
        } else if (!state.exempt && (state.attemptCount >= 10 || state.failureCount >= 2)) {
            status.element = ClaimStatus.EXHAUSTED
        } else {
            claimed.element = true
        }

        // claimed is read back from the ref rather than from this call's branch. A true value left
        // in the same ref by an earlier call therefore also returns the session and marks it
        // WorkState.IN_PROGRESS.
        var item: SessionState2? = null
        if (claimed.element) {
            item = session
        }
        if (item != null) {
            item.setState(c4.IN_PROGRESS)
            return item
        }
        return null
    }

    /**
     * Builds one log line per kind from first and second. Kind 2 delegates to UXCam.d, and any
     * kind not listed, such as 0, formats a WorkManager scheduling failure.
     */
    override fun build(): String {
        val value = first
        val other = second
        when (kind) {
                2 -> {
                    return UXCam.d(value as Throwable?, other as MutableMap<String, Any>?)
                }
                7 -> {
                    // The size is read from the target file when the line is built, so it reports
                    // the file's length at that moment, or 0 if the file does not exist.
                    return "[VIDEO-RECOVERY] Encrypted raw video: ${(value as File).name} \u2192 ${(other as File).name} size=${other.length()}"
                }
                9 -> {
                    return "[SERVICE_START] Starting with anchored context: local=${(value as SessionContext).localId}, backend=${value.backendId}, anchorRealtimeMs=${(other as RecordingAnchor).anchorRealtimeMs}"
                }
                11 -> {
                    val error = value as Exception?
                    return "$error Failed to serialize manifest for session: ${(other as SessionState2).sessionId}"
                }
                12 -> {
                    return "[UPLOAD-FLOW] Session ${(value as String?)} execution deferred: ${other as x10?}"
                }
                13 -> {
                    val content1 = StringBuilder()
                    content1.append("[UPLOAD-FLOW] Session ")
                    content1.append(value as String?)
                    content1.append(" is owned elsewhere (")
                    content1.append(SessionState2.parseStatus((other as SessionState2).ownerStatus))
                    content1.append("); leaving the deferral alone")
                    return content1.toString()
                }
                23 -> {
                    return "[BATCH-UPLOAD] Failed to cancel session ${(value as CollectorState).sessionId}: ${other as IOException?}"
                }
                24 -> {
                    return "[BATCH-UPLOAD] Ready: ${(value as ArrayList<*>).size}, Need verification: ${(other as ArrayList<*>).size}"
                }
                26 -> {
                    val collector = value as CollectorState
                    val video = other as RecoveredVideo
                    val file = video.file as File
                    return "[SESSION-RECOVERY] Recovered video for session: ${collector.sessionId} path=${file.absolutePath} size=${file.length()} encrypted=${video.encrypted}"
                }
                else -> {
                    val builder = StringBuilder()
                    builder.append("[UPLOAD-FLOW] Failed to schedule WorkManager upload for session ")
                    builder.append(value as String?)
                    builder.append(": ")
                    return TextHelpers.appendAndBuild((other as ScheduleError).reason, builder)
                }
            }
    }

    /**
     * Runs database work for an HttpCall. Kind 3 deletes events by id, and any other kind records
     * dropped counts taken from a map.
     */
    override fun execute(): Any? {
        val call = first as HttpCall
        val payload = second
        when (kind) {
                3 -> {
                    val list = payload as ArrayList<*>
                    val eventStore = call.eventStore as EventDatabase
                    // Deletes the listed event rows in one statement.
                    if (list.iterator().hasNext()) {
                        // An empty list issues no statement at all; otherwise every id goes into
                        // the IN clause through joinIds.
                        val statement = "DELETE FROM events WHERE _id in " + EventDatabase.joinIds(list)
                        eventStore.database().compileStatement(statement).execute()
                    }
                    return null
                }
                else -> {
                    // Each entry's value is cast to Int and used as the count, and its key is cast
                    // to String; the reason is INVALID_PAYLOD for every entry.
                    for (entry in (payload as HashMap<*, *>).entries) {
                        (call.metricsStore as EventDatabase).recordDropped(entry.value as Int, Reason.INVALID_PAYLOD, entry.key as String?)
                    }
                    return null
                }
            }
    }

    /**
     * Ignores the binding itself and hands the callback a list built by
     * CollectionHelpers.copyToList from the captured set.
     */
    override fun onBinding(binding: ProviderBinding) {
        val callback = first as Function1<Any?, Any?>
        val items = second as Set<*>?
        callback.invoke(CollectionHelpers.copyToList(items as Iterable<*>?))
    }

    /**
     * Does nothing unless shake feedback is enabled in the current scopes' options. The activity
     * is held only weakly, so a collected, finishing or destroyed activity gets no work posted to
     * its UI thread.
     */
    override fun onShake() {
        val integration = first as d2?
        val activityRef = second as WeakReference<*>
        val isShakeEnabled = Sentry.getCurrentScopes().options.feedbackOptions.x.isOnShakeEnabled
        if (!isShakeEnabled) return
        val activity = activityRef.get() as Activity?
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            activity.runOnUiThread(MultiplexedRunnable(19, integration, activity))
        }
    }

    /**
     * The cancellation listener runs on DirectExecutor and is registered before the task is
     * submitted, so the shared AtomicBoolean is already attached when the task starts. The method
     * returns Unit.
     */
    override fun attach(completer: CameraListCallback): Any {
        val executor = first as Executor
        val task = second as Function0<*>?
        val bl: Boolean = false
        val cancelCompleter: AtomicBoolean = AtomicBoolean(bl)
        completer.addCancellationListener(CancellationMarker(cancelCompleter, 1), DirectExecutor.INSTANCE)
        executor.execute(ExecutorTask(cancelCompleter, completer, task, 1))
        return Unit
    }

    /**
     * Dispatches scope work by kind. Kinds 15 and 18 give withTransaction a callback built from
     * the captured integration or gesture listener and the transaction. Kind 20 and any other kind
     * hand off to SentryFlutterPlugin companion helpers.
     */
    override fun run(scope: IScope) {
        val value = first
        val other = second
        when (kind) {
                15 -> {
                    val integration = value as ActivityLifecycleIntegration?
                    val transaction = other as ITransaction?
                    scope.withTransaction(io.sentry.android.core.f(integration, scope, transaction))
                }
                18 -> {
                    val gestureListener = value as io.sentry.android.core.internal.gestures.f?
                    val transaction = other as ITransaction?
                    scope.withTransaction(MultiplexedTransactionCallback(19, gestureListener, scope, transaction))
                }
                20 -> {
                    SentryFlutterPlugin.Companion.c(value as String?, other, scope)
                }
                else -> {
                    SentryFlutterPlugin.Companion.f(value as Ref.BooleanRef?, other as SentryId?, scope)
                }
            }
    }

    /**
     * Clears the scope's transaction only when the transaction passed in is the same instance as
     * the captured one. The check uses identity (===), not equality, so a different but equal
     * transaction leaves the scope unchanged. Kind 14 compares against the captured tracer, 16
     * against a captured transaction, and any other kind against the gesture listener's e field.
     */
    override fun accept(transaction: ITransaction?) {
        val value = first
        val scope = second as IScope
        when (kind) {
                14 -> {
                    val tracer = value as io.sentry.u3?
                    if (transaction === tracer) {
                        scope.clearTransaction()
                    }
                }
                16 -> {
                    val current = value as ITransaction?
                    if (transaction === current) {
                        scope.clearTransaction()
                    }
                }
                else -> {
                    if (transaction === (value as io.sentry.android.core.internal.gestures.f).e) {
                        scope.clearTransaction()
                    }
                }
            }
    }

}
