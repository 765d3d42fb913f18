/*
 * Runs deferred work through a single Runnable whose integer kind selects one of thirty branches,
 * most of which cast the two captured values to the types that branch expects. Some branches chain
 * further work: the codec branch posts a kind-1 instance onto a listener's executor, and the
 * frame-lock branch posts a RefRunnable onto a scheduler. Others complete a TaskCallback with a
 * result or an exception, deliver a message to listeners or queue it, or fold a playback update
 * into player state. If the captured values don't match the kind, run fails with
 * ClassCastException, so whoever builds an instance must pair each kind with the right arguments.
 */
package unnamed

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import android.media.MediaFormat
import android.net.Uri
import android.os.SystemClock
import android.util.Pair
import android.view.ViewGroup
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV8Plus
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.appevents.internal.AppEventsLoggerUtility
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.uxcam.screenshot.screenshotTaker.OcclusionReadyCallback
import io.customer.messaginginapp.gist.data.model.Message
import io.customer.messaginginapp.gist.presentation.GistModalActivity
import io.customer.messaginginapp.gist.presentation.engine.EngineWebView
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import io.intercom.android.sdk.errorreporting.ErrorReport
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayDeque
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs one of several deferred tasks, selected by [kind], on the captured [first] and [second] values.
 */
class MultiTaskRunnable2(val kind: Int, val first: Any?, val second: Any?) : Runnable {

    /**
     * Fixes kind to 10, so run later loads Firebase options for context and reports them through
     * result.
     */
    constructor(context: Context?, result: TaskCallback, mapper: FirebaseOptionsMapper) : this(10, context, result)

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 handles a codec's output-format change: once the codec is reset it only
                // logs; otherwise it may forward the new format to the controller's listener.
                val codec = first as CodecHolder
                val newFormat = second as MediaFormat
                if (codec.isReset) {
                    Logger4.debug(codec.controller.tag, "Receives onOutputFormatChanged after codec is reset.")
                } else {
                    // State ordinals 1 to 6 forward the format, 0, 7 and 8 drop it without
                    // logging, and any other ordinal is logged as unknown.
                    when (StringUtils2.ordinalOf(codec.controller.state)) {
                        1, 2, 3, 4, 5, 6 -> {
                            var t: RenderListener
                            var u: Executor
                            // Listener and executor are read together under the controller's lock,
                            // so they belong to the same registration; execute is called after the
                            // lock is released.
                            synchronized(codec.controller.lock) {
                                t = codec.controller.listener
                                u = codec.controller.listenerExecutor
                            }

                            // The format travels in a kind-1 instance, so the listener receives it
                            // on its own executor; if that executor refuses the task, the change
                            // is logged and dropped rather than thrown back into the codec
                            // callback.
                            try {
                                u.execute(MultiTaskRunnable2(1, t, newFormat))
                            } catch (e: RejectedExecutionException) {
                                Logger4.error(codec.controller.tag, "Unable to post to the supplied executor.", e)
                            }
                        }
                        0, 7, 8 -> { /* ignore */ }
                        else -> Logger5.logError("Unknown state: " + StateUtils.stateName(codec.controller.state))
                    }
                }
            }
            1 -> {
                val t = first as RenderListener
                val newFormat = second as MediaFormat
                // Kind 1 wraps the format in a ListenerAction built with 27 and hands it to the
                // listener's dispatch.
                t.dispatch(ListenerAction(27, newFormat))
            }
            2 -> {
                val t = first as RenderListener
                val installEvent = second as CodecEvent
                t.onCodecEvent(installEvent)
            }
            3 -> {
                val message = first as String
                val `this` = second as EngineWebView
                EngineWebView.d(`this`, message)
            }
            4 -> {
                val sentryRequestWrapperRef = first as ConversationTracker
                val it = second as ErrorReport
                // Kind 4 reads the sender from the tracker at run time, not when the task was
                // built, and sends the error report through it.
                val sentryRequestWrapper = sentryRequestWrapperRef.get() as ErrorReportSender
                sentryRequestWrapper.send(it)
            }
            5 -> {
                val lister = first as Map.Entry<*, *>
                val bridgeEvent = second as StateEvent2
                // The map entry's key is the listener to notify; the entry's value is not read
                // here.
                val stateListener = lister.key as StateListener
                stateListener.onEvent(bridgeEvent)
            }
            6 -> {
                val torrentInfo = first as PlayerCore
                val playbackInfo = second as PlaybackInfoUpdate
                // Kind 6 subtracts this update's acknowledged operations from the pending count
                // and applies state only once the count reaches zero. For example, 3 pending minus
                // 2 acked leaves 1, so nothing is published; a later update acking 1 brings it to
                // 0 and applies. A discontinuity flag and reason set by intermediate updates are
                // kept until then.
                torrentInfo.pendingOperationAcks -= playbackInfo.operationAcks
                if (playbackInfo.positionDiscontinuity) {
                    torrentInfo.pendingDiscontinuityReason = playbackInfo.discontinuityReason
                    torrentInfo.pendingDiscontinuity = true
                }
                val updateOperationPendingAdvance = torrentInfo.pendingOperationAcks == 0
                if (updateOperationPendingAdvance) {
                    val newState = playbackInfo.state as PlaybackState
                    val timeline = newState.timeline
                    // Going from a non-empty timeline to an empty one resets the masking position
                    // to index -1 and 0 ms.
                    if (!torrentInfo.currentState.timeline.isEmpty() && timeline.isEmpty()) {
                        torrentInfo.maskingWindowIndex = -1
                        torrentInfo.maskingWindowPositionMs = 0L
                    }
                    if (!timeline.isEmpty()) {
                        // Each child timeline of the playlist is copied to the holder at the same
                        // index, so the check requires both lists to have the same size before
                        // that pairing.
                        val timelines = Arrays.asList(*(timeline as PlaylistTimeline).timelines)
                        Checks.checkState(timelines.size == torrentInfo.mediaSourceHolders.size)
                        for (i in timelines.indices) {
                            (torrentInfo.mediaSourceHolders[i] as MediaSourceHolder).timeline = timelines[i]
                        }
                    }
                    // These defaults are overwritten only when a pending discontinuity survives
                    // the checks below; otherwise the index stays -1 and the position keeps its
                    // initial value.
                    var positionDiscontinuity = true
                    var mediaItemIndex = -1
                    var discontinuityPositionMs = -9223372036854775807L

                    if (torrentInfo.pendingDiscontinuity) {
                        val bothEmpty = newState.timeline.isEmpty() && torrentInfo.currentState.timeline.isEmpty()
                        val samePeriod = newState.periodId.equals(torrentInfo.currentState.periodId)
                        val samePosition =
                            newState.discontinuityStartPositionUs == torrentInfo.currentState.positionUs
                        // A pending discontinuity is suppressed when both timelines are empty, or
                        // when the period is the same and the start position equals the current
                        // position.
                        if (bothEmpty || samePeriod && samePosition) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            mediaItemIndex = torrentInfo.currentMediaItemIndex()
                            // For a non-ad period in a non-empty timeline, the period position is
                            // shifted by the period's offset in its window: a start of 5,000,000
                            // with an offset of 2,000,000 gives 7,000,000. Ads and empty timelines
                            // use the start position unchanged.
                            discontinuityPositionMs = if (!timeline.isEmpty() && !newState.periodId.isAd()) {
                                val mediaPeriodId = newState.periodId
                                val position = newState.discontinuityStartPositionUs
                                timeline.getPeriodByUid(mediaPeriodId.periodUid, torrentInfo.period)
                                position + torrentInfo.period.positionInWindowUs
                            } else {
                                newState.discontinuityStartPositionUs
                            }
                        }
                    } else {
                        mediaItemIndex = -1
                        positionDiscontinuity = false
                    }
                    // The pending flag is cleared before publishing so the next round of updates
                    // starts fresh; the last recorded reason is passed along as is.
                    torrentInfo.pendingDiscontinuity = false
                    torrentInfo.updatePlaybackInfo(
                        newState,
                        1,
                        positionDiscontinuity,
                        torrentInfo.pendingDiscontinuityReason,
                        discontinuityPositionMs,
                        mediaItemIndex,
                        false
                    )
                }
            }
            7 -> {
                val context = first as Context
                val applicationId = second as String
                // Kind 7 skips the whole publish when the shared SdkCore instance is in
                // CrashGuard's crashing set; a Throwable escaping the inner handler is handed to
                // CrashGuard for that instance.
                val isPublishEnabled = SdkCore.instance

                if (!CrashGuard.crashingObjects.contains(isPublishEnabled)) {
                    try {
                        try {
                            val publishParams = SdkHelpers.getAttributionIdentifiers(context)
                            val preferences = context.getSharedPreferences("com.facebook.sdk.attributionTracking", Context.MODE_PRIVATE)
                            val pingKey = "${applicationId}ping"
                            // The last ping time is kept under the application id followed by
                            // "ping"; 0 means none has been recorded.
                            val lastPing = preferences.getLong(pingKey, 0)
                            val jsonBody: JSONObject
                            try {
                                jsonBody = AppEventsLoggerUtility.getJSONObjectForGraphAPICall(
                                    AppEventsLoggerUtility.GraphAPIActivityType.MOBILE_INSTALL_EVENT,
                                    publishParams,
                                    AppEventsLogger.Companion.getAnonymousAppDeviceGUID(context),
                                    SdkCore.getLimitEventAndDataUsage(context),
                                    context
                                )
                            } catch (e: JSONException) {
                                throw SdkException("An error occurred while publishing install.", e)
                            }

                            val installReferrer = AppEventsLoggerImpl.Companion.getInstallReferrer()
                            if (installReferrer != null) {
                                jsonBody.put("install_referrer", installReferrer)
                            }

                            val publishUrl = String.format("%s/activities", applicationId)
                            val postRequest = SdkHelpers.newPostRequest(null, publishUrl, jsonBody, null)
                            // Because && short-circuits, the request is only sent when no ping was
                            // recorded. After a response without error, the current time is saved,
                            // so later runs for the same application id skip the request.
                            if (lastPing == 0L && postRequest.executeAndWait().error == null) {
                                val editor = preferences.edit()
                                editor.putLong(pingKey, System.currentTimeMillis())
                                editor.apply()
                                SdkLogger.shared.log(
                                    LoggingBehavior.APP_EVENTS,
                                    "bo3",
                                    "MOBILE_APP_INSTALL has been logged"
                                )
                            }
                        } catch (e: Exception) {
                            // Exceptions, including the SdkException that wraps a JSON failure,
                            // are logged and not rethrown; no timestamp is saved, so the next run
                            // sends the request again.
                            DebugLog.logd("Facebook-publish", e)
                        }
                    } catch (t: Throwable) {
                        CrashGuard.handleThrowable(isPublishEnabled, t)
                    }
                }
            }
            8 -> {
                val successListenerRef = first as SuccessListener
                val successResultRef = second
                successListenerRef.onSuccess(successResultRef as SuccessResult3)
            }
            9 -> {
                val name = first as String
                val completer = second as TaskCallback
                try {
                    // Kind 9 treats an IllegalStateException like success and completes with Unit;
                    // any other Exception is passed to the callback as a failure.
                    FirebaseAppHolder.getInstance(name).delete()
                    completer.setResult(Unit)
                } catch (e: IllegalStateException) {
                    completer.setResult(Unit)
                } catch (e: Exception) {
                    completer.setException(e)
                }
            }
            10 -> {
                val context = this.first as Context?
                val result = this.second as TaskCallback
                try {
                    // Kind 10 completes the callback with an exception for a null context, for
                    // options that fail to load, or for anything thrown; only loaded options
                    // complete it with their mapped form.
                    if (context == null) {
                        throw IllegalStateException("FlutterFirebaseCorePlugin is not attached to an engine")
                    } else {
                        val options = AppOptions.fromResource(context)
                        if (options != null) {
                            result.setResult(FirebaseOptionsMapper.toMap(options))
                        } else {
                            result.setException(
                                Exception(
                                    "Failed to load FirebaseOptions from resource. Check that you have defined values.xml correctly."
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    result.setException(e)
                }
            }
            11 -> {
                val intent = first as Intent
                val callback = second as CountDownLatch
                FlutterFirebaseMessagingBackgroundService.j.b(intent, callback)
            }
            12 -> {
                val `this` = first as ResultCallback4
                val message = second as IncomingMessage
                // Kind 12 always records the message first. With no listeners it queues the
                // message with its elapsed-realtime arrival time; with listeners it delivers the
                // message to each of them.
                val bgisters = `this`.listeners as ArrayList<MessageListener>
                val delmsgs = `this`.pendingMessages as ArrayDeque<PendingMessage>
                (`this`.messageStore as MessageSink).record(message)
                if (bgisters.isEmpty()) {
                    delmsgs.add(PendingMessage(message, SystemClock.elapsedRealtime()))
                    // The queue keeps at most 50 waiting messages: adding the 51st polls the
                    // oldest one and reports it through dropMessage.
                    if (delmsgs.size > 50) {
                        val oldest = delmsgs.poll()
                        `this`.dropMessage(oldest.message, "too many waiting for onMessage")
                    }
                } else {
                    // Iterating over a copy keeps this loop unaffected if the listener list
                    // changes during onMessage.
                    var bg = ArrayList<MessageListener>(bgisters)
                    for (pair in bg) {
                        pair.onMessage(message)
                    }
                }
            }
            13 -> {
                val channelin = first as ActionEventSource
                val rpcin = second as Map<String, Any?>
                val del = channelin.getPlatformDelegate()
                // Kind 13 sends the map as an "onAction" event through the platform delegate,
                // which is looked up at run time.
                del.dispatchEvent("onAction", rpcin)
            }
            14 -> {
                val reply = first as MainThreadResult
                val message = second
                // Kind 14 passes the value to the success reply without any cast.
                reply.messenger.success(message)
            }
            15 -> {
                val pluginInstance = first as OcclusionPlugin
                val callback = second as OcclusionReadyCallback
                // Kind 15 asks the Flutter side for occlusion rectangles without arguments; the
                // reply goes to a handler that holds both the plugin and the ready callback.
                pluginInstance.host.channel.invokeMethod(
                    "requestOcclusionRects",
                    null,
                    OcclusionResultHandler(pluginInstance, callback)
                )
            }
            16 -> {
                val process = first as FrameLockManager
                val listener = second as FrameListener
                // Kind 16 builds a FrameLockCallback from fresh counters: the display counter
                // starts at the current display id, the last index at -1, and the rest at their
                // defaults.
                val displayId = process.displayInfo().displayId
                val counter = CounterKey()
                val lastIndex = CounterKey()
                lastIndex.value = -1
                val displayCounter = CounterKey()
                displayCounter.value = displayId
                val attempts = CounterKey()
                val cancelled = Ref.BooleanRef()
                // The callback receives the holder that contains it, so it can reach itself later;
                // the holder is filled before posting, so the posted RefRunnable always finds it
                // set.
                val callbackRef = Ref.ObjectRef<Any?>()
                callbackRef.element = FrameLockCallback(
                    counter,
                    process,
                    cancelled,
                    displayCounter,
                    attempts,
                    lastIndex,
                    listener,
                    callbackRef
                )
                process.scheduler.post(RefRunnable(callbackRef, 1))
            }
            17 -> {
                val bsv = first as ViewGroup
                val root = second as FrameLockManager
                // Kind 17 adds the overlay only while the view group is still attached to a
                // window; a detached view is skipped.
                if (bsv.isAttachedToWindow) {
                    root.ensureOverlay(bsv)
                }
            }
            18 -> {
                val modal = first as GistModalActivity
                val params = second as ViewGroup.LayoutParams
                GistModalActivity.o(modal, params)
            }
            19 -> {
                val statemodel = first as GistModalActivity
                val gistsamplemessage = second as Message
                GistModalActivity.q(statemodel, gistsamplemessage)
            }
            20 -> {
                val cblistraw = first as ArrayList<Pair<ResponseCallback, GraphReply>>
                val batch = second as RequestBatch
                // Kind 20 first completes each callback with its paired reply in list order, then
                // runs every task registered on the batch.
                for (cbpair in cblistraw) {
                    cbpair.first.onCompleted(cbpair.second)
                }
                for (holder in batch.callbacks as ArrayList<CallbackHolder>) {
                    holder.task.run()
                }
            }
            21 -> {
                val call = first as SuspendedCall
                val dispatcher = second as TaskDispatcher
                // Kind 21 resumes the suspended call on the given dispatcher with Unit.
                call.resumeOn(dispatcher, Unit)
            }
            22 -> {
                val playlistCallback = first as PlaylistCallback
                val entry = second as PlaylistEntry
                val owner = playlistCallback.owner
                val thumbnailUri: Uri = entry.uri
                ((owner.target as PlaylistRegistry).state.bundles.get(thumbnailUri) as PlaylistBundle).reload(true)
            }
            23 -> {
                val primary = first as Releasable
                val secondary = second as Releasable?
                primary.release()
                secondary?.release()
            }
            24 -> {
                val producer = first as ResultProducer
                val callback = second as TaskCallback
                // Kind 24 passes the produced value to setResult; any Exception thrown along the
                // way is passed to setException instead.
                try {
                    val produced = producer.produce()
                    callback.setResult(produced)
                } catch (e: Exception) {
                    callback.setException(e)
                }
            }
            25 -> {
                val resultCallback = first as InAppPurchaseBillingClientWrapperV8Plus.PurchaseQueryResultCallback
                val productType = second as InAppPurchaseUtils.IAPProductType
                InAppPurchaseBillingClientWrapperV8Plus.e(resultCallback, productType)
            }
            26 -> {
                val jwtprovider = first as MethodChannel
                val roleHolder = second as MultiRoleHolder
                // Kind 26 creates a fresh false flag for each call and hands it to the result
                // handler together with the role holder.
                val replied = AtomicBoolean(false)
                jwtprovider.invokeMethod("provideUserJwt", null, JwtResultHandler(replied, roleHolder))
            }
            27 -> {
                val message = first as JavaScriptChannelImpl
                val mi: String = second as String
                val pigeon_instanceManager: WebViewInstanceHolder = message.registrar
                val replyCallback: NavTypeRef = NavTypeRef(8)

                val ud: ActiveCounter = pigeon_instanceManager.api
                val instanceRegistry = ud.instanceRegistry as NativeInstanceRegistry

                // Kind 27 forwards the channel message over the pigeon channel only while the
                // channel object is still registered; otherwise it fails with a missing-instance
                // ChannelError and nothing is sent.
                if (!instanceRegistry.containsInstance(message)) {
                    StateUtils.failWith(ChannelError("missing-instance-error","Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.",""))
                } else {
                    val messenger = ud.messenger as MessengerHandle
                    val codec = ud.codec()

                    val no = PigeonCall(messenger,"dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec, null)
                    // The call's arguments are the channel object and the message string, and the
                    // reply goes to a kind-28 PigeonDispatcher that wraps the reply callback.
                    val kbd = BlockListFactory.pairList(message,mi)
                    no.send(kbd, PigeonDispatcher(28, replyCallback))
                }
            }
            28 -> {
                val counterservice: JobService = first as JobInfoSchedulerService
                val video = second as JobParameters
                // Kind 28 finishes the job with false, so JobScheduler is not asked to reschedule
                // it.
                counterservice.jobFinished(video, false)
            }
            else -> {
                val childs = first as ResolvedFeatureGroup?
                val child = second as FeatureNode
                val ps = HashSet<Any?>()
                if (childs != null) {
                    ps.addAll(childs.features)
                }
                child.sync as FeatureSync
            }
        }
    }
}
