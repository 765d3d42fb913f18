/*
 * A Runnable that performs one of several jobs chosen by mode, reading three untyped parameters
 * and a boolean whose meaning changes per mode. The jobs cover: attaching a media-metrics playback
 * session to player state, queuing a session for upload, forwarding a pixel-copy call, replacing a
 * pending stream request, and relaying a WebView history update over a pigeon channel. Every
 * parameter is cast inside run(), so a wrong combination only fails when the task executes.
 */
package app.tasks2

import analytics.PlaybackSessionHolder
import analytics.PlaybackSessionState
import analytics.SessionUtils
import android.content.Context
import android.media.metrics.LogSessionId
import android.media.metrics.MediaMetricsManager
import android.view.View
import android.webkit.WebView
import androidx.camera.core.impl.Timebase
import app.camera3.InstanceRegistry
import app.sdk.CancelInProgressResult
import app.session2.SessionManager2
import app.session2.UploadFlowMessage
import checks.StateChecks
import collections.CollectionFactory
import com.google.firebase.messaging.v_2
import com.uxcam.screenaction.log.Verbose
import app.codec.ConverterFunction
import io.intercom.android.sdk.m5.conversation.ui.k_2
import io.sentry.android.replay.screenshot.PixelCopyStrategy
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode
import media.FormatUtils
import messaging.PigeonMessenger
import streaming.StreamController
import webview.WebViewCallbackHost
import webview.WebViewReplyCallback

class TaskRunner(
    val mode: Int,
    val p1: Any?,
    val p2: Any?,
    val p3: Any?,
    val zflag: Boolean,
) : Runnable {
    /**
     * Maps to mode 0, storing context in p1, player in p2, state in p3, and flag in zflag.
     */
    constructor(
        context: Context?,
        flag: Boolean,
        player: PlayerCore?,
        state: PlaybackSessionState?,
    ) : this(0, context, player, state, flag)

    override fun run() {
        when (mode) {
            // Mode 0: with no MediaMetricsManager, only a warning is logged. Otherwise, the
            // session becomes an analytics listener only when the flag is set, and its id is then
            // written into the state.
            0 -> {
                val context = p1 as Context
                val isVideoSurface = zflag
                val player = p2 as PlayerCore?
                val state = p3 as PlaybackSessionState?
                val msm = context.getSystemService("media_metrics") as MediaMetricsManager?
                val session =
                    if (msm == null) null else PlaybackSessionHolder(context, msm.createPlaybackSession())
                if (session == null) {
                    FormatUtils.warn("ExoPlayerImpl", "MediaMetricsService unavailable.")
                } else {
                    if (isVideoSurface) {
                        val composer = player!!.analytics
                        composer.listeners.add(session)
                    }
                    val id = session.playbackSession.sessionId
                    // The check and the assignment happen under the state's lock, so two runs
                    // cannot both see an unset id. A second assignment fails StateChecks.check.
                    synchronized(state!!) {
                        val holder = state.sessionIdHolder
                        val current = holder.sessionId as LogSessionId?
                        StateChecks.check(SessionUtils.isUnset(current))
                        holder.sessionId = id
                    }
                }
            }
            // Mode 1: an unknown session id does nothing. For a known session, it logs the upload
            // flow, updates the timeout mark, and enqueues the metadata with the fixed argument
            // 297000.
            1 -> {
                val manager = p1 as SessionManager2
                val cache = manager.cache
                val sessionId = p2 as String
                val metadata = cache.findSession(sessionId)
                if (metadata != null) {
                    val ssid = p3 as String
                    Verbose.debugD(UploadFlowMessage(1, sessionId, ssid), Verbose.LogTag.SESSION_UPLOAD)
                    // The flag can set the timed-out mark but never clear it: an existing true
                    // stays true even when zflag is false.
                    metadata.uploadInitializationTimedOut = zflag || metadata.uploadInitializationTimedOut
                    manager.uploadQueue.enqueue(metadata, 297000L)
                }
            }
            2 -> {
                val source = p1 as PixelCopyStrategy
                val window = p2 as View
                val node = p3 as ViewHierarchyNode
                // The three parameters and the flag are passed unchanged, in the same order, to
                // PixelCopyStrategy.c.
                PixelCopyStrategy.c(source, window, node, zflag)
            }
            // Mode 3: an unfinished earlier request is cancelled before its reference is
            // overwritten, so it is not left running untracked. The new request and timebase are
            // then stored before update is called with true.
            3 -> {
                val manager = p1 as StreamController
                val existing = manager.pendingRequest
                if (existing != null && !existing.result.future.isDone) {
                    existing.cancel()
                }
                manager.pendingFlag = zflag
                val event = p2 as CancelInProgressResult
                val pts = p3 as Timebase
                manager.pendingRequest = event
                manager.timebase = pts
                manager.update(event, pts, true)
            }
            else -> {
                val ext = ConverterFunction(10)
                val widget = p1 as WebViewCallbackHost
                val `object` = widget.api
                val widget2 = p2 as WebView
                val loggerPigeon = p3 as String
                val overlay = `object`.registrar
                val ext0 = overlay.instanceManager as InstanceRegistry
                if (!ext0.containsInstance(widget)) {
                    k_2.q(
                        "missing-instance-error",
                        "Callback to `WebViewClient.doUpdateVisitedHistory` failed because native instance was not in the instance manager.",
                        "",
                    )
                } else {
                    val codec = overlay.codec()
                    val logger = v_2(
                        overlay.messenger as PigeonMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory",
                        codec,
                        null,
                    )
                    // Sends the four-element list [host, WebView, string, flag] on the
                    // doUpdateVisitedHistory channel, with a WebViewReplyCallback(10) as the reply
                    // callback.
                    logger.M(CollectionFactory.listOf(widget, widget2, loggerPigeon, zflag), WebViewReplyCallback(10, ext))
                }
            }
        }
    }
}
