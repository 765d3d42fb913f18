/*
 * Runs one of many unrelated jobs chosen by the integer tag, casting target and payload to the
 * types that job expects; a mismatch fails with a cast exception when run. The jobs include RTSP
 * message handling, session upload bookkeeping, touch batching, fragment and activity tracking,
 * playback and player steps, future and auth result delivery, analytics hand-offs, and lifecycle
 * hooks. Some branches chain further TaskRunnable instances: tag 19 wraps its outcome in a tag 20
 * or 21 runnable, and tag 11 runs a nested TaskRunnable while holding a lock. Tag 16 delegates to
 * handleRtspMessage, which reads the message lines and the client's shared RtspSessionState and
 * updates that state.
 */
package app.runner

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.media3.ui.PlayerView
import app.autherrors.AuthError
import app.blocking.BlockingTask
import app.cache.ProtocolHolder
import app.callback.AuthCallback
import app.camera3.FutureCallbacks
import app.checks.Assertions
import app.completion.TaskCompletion
import app.controller.ControllerEvent
import app.controller.ControllerOwner
import app.controller.ControllerWrapper
import app.core.TaggedDelegate
import app.events.EventDispatcher
import app.failures.RtspException
import app.fragments.FragmentTask
import app.futures.FutureHolder
import app.headers.HeadersBuilder
import app.listeners.ListenerCallback
import app.log.ErrorLogMessage
import app.parsing.ParserException
import app.playback.PlaybackLoader
import app.playback.SyncLock
import app.playback.TrackSource
import app.player.PlayerController
import app.protocol.ProtocolCallback
import app.results.FutureResult
import app.rtsp.KeepAliveTask
import app.rtsp.RtpInfoParser
import app.rtsp.RtspChannel
import app.rtsp.RtspHeaders
import app.rtsp.RtspRange
import app.rtsp.RtspRequest
import app.rtsp.RtspSessionState
import app.rtsp.RtspTransportException
import app.rtsp.RtspUtil
import app.rtsp.SdpParser
import app.rtspclient.ResponseTask
import app.rtspclient.RtspClientHolder
import app.runtime.LifecycleObserver
import app.session2.ActivityCallbackTask
import app.session2.CheckpointManager
import app.session2.FileUploadRequest
import app.tracking.FragmentScreenTracker
import app.session2.RecoveryFlowLogMessage
import app.session2.ScreenTransitionTracker
import app.session2.SessionData
import app.session2.SessionManager2
import app.store.SessionStore
import app.sync.SyncTask
import app.tasks.ActivityRunnable
import app.text.HeaderJoiner
import app.util.MessageUtil
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.SessionEventsState
import com.facebook.appevents.codeless.CodelessLoggingEventListener
import com.facebook.appevents.codeless.ViewIndexer
import com.facebook.appevents.codeless.`ViewIndexer$schedule$indexingTask$1`
import com.mapbox.common.LifecycleMonitorAndroid
import com.mapbox.common.LifecycleState
import com.uxcam.screenaction.log.Verbose
import nav.ListenerEvent
import texture.ByteInput
import texture.ByteStringHelper
import texture.ImmutableBytesBuilder
import texture.ObjectArrays
import unnamed.ResultHolder
import java.io.OutputStream
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runnable whose work is picked by [tag]; [target] and [payload] are the arguments of that work.
 */
class TaskRunnable(
    @field:JvmField val tag: Int,
    @field:JvmField val target: Any?,
    @field:JvmField val payload: Any?,
) : Runnable {

    /** Handles one received RTSP message: a response to a pending request, or a request from the server. */
    private fun handleRtspMessage() {
        // The payload is one message split into lines: a start line, header lines, one empty line,
        // then body lines.
        val session = target as RtspClientHolder
        val messageList = payload as List<*>
        val internalState = session.client as RtspSessionState
        val statusPattern = RtspUtil.statusPattern
        // A start line matching the status pattern marks a response to an earlier request; any
        // other line is treated as a request from the server.
        val matches = statusPattern.matcher(messageList[0] as CharSequence).matches()
        val sender = internalState.sender
        if (matches) {
            // A fresh matcher is needed because group() only works on a matcher that has itself
            // just matched, and the one above was not kept.
            val pendingMatcher = statusPattern.matcher(messageList[0] as CharSequence)
            Assertions.checkArgument(pendingMatcher.matches())
            // Group 1 of the status line is read as the status code that the branches below
            // compare against 200, 401, 461, 301 and 302.
            val nextHop = Integer.parseInt(pendingMatcher.group(1)!!)
            // indexOf gives -1 when no empty line exists, which fails the check; this check sits
            // outside the try, so its exception leaves run() uncaught.
            val headersEnd = messageList.indexOf("")
            Assertions.checkArgument(headersEnd > 0)
            val builder = HeadersBuilder(15)
            // Example: lines ["RTSP/1.0 200 OK", "CSeq: 3", "", "v=0"] give headersEnd 2, the
            // header list ["CSeq: 3"] and the body "v=0".
            builder.addAll(messageList.subList(1, headersEnd))
            val headerBuilder = RtspHeaders(builder)
            val joiner = HeaderJoiner(RtspUtil.lineSeparator)
            val body = joiner.join(messageList.subList(headersEnd + 1, messageList.size))
            val cseqStr = headerBuilder.get("CSeq")
            // A missing CSeq header throws from !! before the try, so it is not turned into a
            // session failure.
            val cseq = Integer.parseInt(cseqStr!!)
            val pendingRequests = internalState.pendingRequests
            // A response whose CSeq matches no pending request is dropped; removing the entry
            // first means each request gets at most one handled response.
            val pending = pendingRequests.get(cseq) as RtspRequest? ?: return
            pendingRequests.remove(cseq)
            val errorCallback = internalState.errorCallback
            val method = pending.method
            try {
                // Non-200 codes are handled by the nested checks; only a 200 reaches the when on
                // the pending method.
                if (nextHop != 200) {
                    if (nextHop != 401) {
                        if (nextHop != 461) {
                            if (nextHop != 301 && nextHop != 302) {
                                // Any status other than 200, 401, 461, 301 or 302 fails the
                                // session with the method name and status code as the message.
                                RtspSessionState.fail(
                                    internalState,
                                    RtspException("${RtspUtil.methodName(method)} $nextHop"),
                                )
                                return
                            }
                            // A redirect puts the state back to 0 unless it is already -1.
                            if (internalState.state != -1) {
                                internalState.state = 0
                            }
                            val location = headerBuilder.get("Location")
                            if (location == null) {
                                errorCallback.onError("Redirection without new location.", null)
                                return
                            }
                            // The redirect target replaces the URI; stored credentials are
                            // replaced only when the new URI yields some.
                            internalState.uri = Uri.parse(location)
                            val rtspUri = RtspUtil.parseCredentials(internalState.uri)
                            if (rtspUri != null) {
                                internalState.credentials = rtspUri
                            }
                            // The request is re-sent as method 2 to the new URI with Accept set to
                            // application/sdp, as is done after a method 4 response.
                            sender.send(
                                sender.buildRequest(
                                    2,
                                    internalState.sessionId,
                                    ObjectArrays.fromPairs(1, arrayOf<Any?>("Accept", "application/sdp"), null),
                                    internalState.uri,
                                ),
                            )
                            return
                        }
                        // This path handles 461; the pending request must carry a Transport header
                        // or !! throws.
                        val message = "${RtspUtil.methodName(method)} $nextHop"
                        val versionLine = pending.headers
                        val transport = versionLine.get("Transport")!!
                        // Only a failed method 10 request whose Transport lacks "TCP" gets the
                        // more specific RtspTransportException; all other 461 cases get
                        // RtspException.
                        RtspSessionState.fail(
                            internalState,
                            if (method == 10 && !transport.contains("TCP")) RtspTransportException(message) else RtspException(message),
                        )
                        return
                    }
                    // A 401 is retried only when credentials exist and no retry was made yet; a
                    // second 401 reaches the failure below instead of looping.
                    if (internalState.credentials != null && !internalState.authRetried) {
                        val updatedAuthHeaderNames = RtspHeaders.normalize("WWW-Authenticate")
                        val wwwAuthHeaders = headerBuilder.values.get(updatedAuthHeaderNames)
                        if (wwwAuthHeaders.isEmpty()) {
                            throw ParserException.malformed("Missing WWW-Authenticate header in a 401 response.", null)
                        }
                        var i = 0
                        // The loop stops at the first header whose parsed kind is 2; if none has
                        // that kind, authInfo holds the last header parsed.
                        while (i < wwwAuthHeaders.size) {
                            internalState.authInfo = RtspUtil.parseAuthHeader(wwwAuthHeaders[i] as String)
                            if (internalState.authInfo.kind == 2) break
                            i++
                        }
                        // authRetried is set right after the retry, so only one authenticated
                        // retry is made per session state.
                        sender.retry()
                        internalState.authRetried = true
                        return
                    }
                    RtspSessionState.fail(
                        internalState,
                        RtspException("${RtspUtil.methodName(method)} $nextHop"),
                    )
                    return
                }
                when (method) {
                    // A 200 for these methods needs no further action here.
                    1, 3, 7, 8, 9, 11, 12 -> return
                    2 -> {
                        // The body of a method 2 response is parsed as SDP and handed on with the
                        // headers in a ResponseTask with tag 5.
                        session.dispatch(ResponseTask(5, headerBuilder, SdpParser.parse(body)))
                        return
                    }
                    4 -> {
                        // The Public header becomes a list of method codes; an empty list counts
                        // as allowing everything, so the request is still sent.
                        val allowedMethods: List<Any?> = ByteStringHelper.copyOf(
                            RtspUtil.parseMethods(headerBuilder.get("Public")),
                        )
                        // Once a keep-alive task exists, no further request is sent from here.
                        if (internalState.keepAlive != null) return
                        if (!allowedMethods.isEmpty() && !allowedMethods.contains(2)) {
                            // The DESCRIBE error goes through the callback and leaves the session
                            // state as it is.
                            errorCallback.onError("DESCRIBE not supported.", null)
                            return
                        }
                        sender.send(
                            sender.buildRequest(
                                2,
                                internalState.sessionId,
                                ObjectArrays.fromPairs(1, arrayOf<Any?>("Accept", "application/sdp"), null),
                                internalState.uri,
                            ),
                        )
                        return
                    }
                    5 -> {
                        // A 200 for method 5 only forwards to the session's onPauseResponse.
                        session.onPauseResponse()
                        return
                    }
                    6 -> {
                        // A missing Range header falls back to RtspRange.DEFAULT.
                        val rangeHeader = headerBuilder.get("Range")
                        val range = if (rangeHeader == null) {
                            RtspRange.DEFAULT
                        } else {
                            RtspRange.parse(rangeHeader)
                        }
                        // A bad RTP-Info header degrades to an empty list rather than failing the
                        // session.
                        val rtpInfoList = try {
                            val rtpInfoHeader = headerBuilder.get("RTP-Info")
                            if (rtpInfoHeader == null) ByteInput.EMPTY else RtpInfoParser.parse(internalState.uri, rtpInfoHeader)
                        } catch (ex: ParserException) {
                            ByteInput.EMPTY
                        }
                        val subscribedTracks = ByteStringHelper.copyOf(rtpInfoList)
                        val state = internalState.state
                        // The state must be 1 or 2; checkState throws IllegalStateException, which
                        // neither catch below handles.
                        Assertions.checkState(state == 1 || state == 2)
                        internalState.state = 2
                        if (internalState.keepAlive == null) {
                            // The keep-alive period is half the session timeout, e.g. 60000 ms
                            // gives a post every 30000 ms; the null and scheduled checks keep it
                            // to one task posted once.
                            val intervalMs = internalState.timeoutMs / 2L
                            val keepAliveTask = KeepAliveTask(internalState, intervalMs)
                            internalState.keepAlive = keepAliveTask
                            if (!keepAliveTask.scheduled) {
                                keepAliveTask.scheduled = true
                                keepAliveTask.handler.postDelayed(keepAliveTask, intervalMs)
                            }
                        }
                        // seekPosition is reset before the listener hears that playback started.
                        internalState.seekPosition = -9223372036854775807L
                        internalState.sessionListener.onPlaybackStarted(MessageUtil.convertTime(range.startMs), subscribedTracks)
                        return
                    }
                    10 -> {
                        val sessionValue = headerBuilder.get("Session")
                        val transport = headerBuilder.get("Transport")
                        // Both Session and Transport are required; the ParserException is caught
                        // below and fails the session.
                        if (sessionValue == null || transport == null) {
                            throw ParserException.malformed("Missing mandatory session or transport header", null)
                        }
                        val sessionHeader = RtspUtil.parseSessionHeader(sessionValue)
                        // State -1 must not be active; then state 1, the session id and timeout
                        // are stored, and the timeout later sets the keep-alive period.
                        Assertions.checkState(internalState.state != -1)
                        internalState.state = 1
                        internalState.sessionId = sessionHeader.sessionId
                        internalState.timeoutMs = sessionHeader.timeoutMs
                        internalState.continueSetup()
                        return
                    }
                    else -> throw IllegalStateException()
                }
            } catch (e: ParserException) {
                // Only parser and argument errors inside the try become session failures; other
                // exceptions propagate out of run().
                RtspSessionState.fail(internalState, RtspException(e))
            } catch (e: IllegalArgumentException) {
                RtspSessionState.fail(internalState, RtspException(e))
            }
        } else {
            // A request sent by the server: answer it with 405 Method Not Allowed.
            val requestMatcher = RtspUtil.requestPattern.matcher(messageList[0] as CharSequence)
            // Method and URI are parsed only for validation; a value they reject still throws, but
            // the results are not kept.
            Assertions.checkArgument(requestMatcher.matches())
            RtspUtil.parseMethod(requestMatcher.group(1)!!)
            Uri.parse(requestMatcher.group(2)!!)
            val headersEnd = messageList.indexOf("")
            Assertions.checkArgument(headersEnd > 0)
            val builder = HeadersBuilder(15)
            builder.addAll(messageList.subList(1, headersEnd))
            val headerBuilder = RtspHeaders(builder)
            val joiner = HeaderJoiner(RtspUtil.lineSeparator)
            // The request body is joined but not used; the reply is the same whatever the request
            // asked.
            joiner.join(messageList.subList(headersEnd + 1, messageList.size))
            val cseqStr = headerBuilder.get("CSeq")
            val cseq = Integer.parseInt(cseqStr!!)
            // The reply goes through the session state reached via sender.second, which supplies
            // user agent, session id and channel.
            val owner = sender.second as RtspSessionState
            val responseHeaders = HeadersBuilder(cseq, owner.userAgent, owner.sessionId)
            val response = app.rtspmessages.MessageHandle(405, RtspHeaders(responseHeaders), "")
            val responseHeaderValues = response.first as RtspHeaders
            // Every serialized response must carry CSeq.
            Assertions.checkArgument(responseHeaderValues.get("CSeq") != null)
            val lines = ImmutableBytesBuilder(4)
            val status = response.number
            // Any status outside this table throws IllegalArgumentException instead of producing a
            // reason phrase.
            val reason = when (status) {
                200 -> "OK"
                461 -> "Unsupported Transport"
                500 -> "Internal Server Error"
                505 -> "RTSP Version Not Supported"
                301 -> "Move Permanently"
                302 -> "Move Temporarily"
                400 -> "Bad Request"
                401 -> "Unauthorized"
                404 -> "Not Found"
                405 -> "Method Not Allowed"
                454 -> "Session Not Found"
                455 -> "Method Not Valid In This State"
                456 -> "Header Field Not Valid"
                457 -> "Invalid Range"
                else -> throw IllegalArgumentException()
            }
            // Output order is start line, one "name: value" line per header value, an empty line,
            // then the body.
            lines.add("RTSP/1.0 $status $reason")
            val multimap = responseHeaderValues.values
            val iterator = multimap.map.keys.unmodifiableIterator()
            while (iterator.hasNext()) {
                val name = iterator.next() as String
                val values = multimap.get(name)
                for (i in 0 until values.size) {
                    // Locale.US keeps the header formatting free of locale-specific output.
                    lines.add(String.format(Locale.US, "%s: %s", name, values[i]))
                }
            }
            lines.add("")
            lines.add(response.second as String)
            val message = lines.build()
            owner.messageChannel.send(message)
            // The local sequence counter moves past the server's CSeq, e.g. number 4 with server
            // CSeq 7 becomes 8; a lower CSeq leaves it unchanged.
            sender.number = Math.max(sender.number, cseq + 1)
        }
    }

    override fun run() {
        // Each branch casts target and payload to its own types, so a runnable built with the
        // wrong pair for its tag fails when run.
        when (tag) {
            0 -> {
                // Tag 0 passes the payload's metadata to the map entry's key.
                val key = (target as Map.Entry<*, *>).key as ConfigKey
                val payload = this.payload as CameraMetadataHolder
                key.update(payload.metadata)
            }
            1 -> {
                val target = this.target as ProtocolHolder
                (target.handler as SessionStore).submit(payload as ProtocolCallback, 3)
            }
            2 -> {
                // Tag 2 looks the controller up by the event key; a missing entry makes the cast
                // to PlayerController throw.
                val holder = (target as ControllerWrapper).holder
                val payload = this.payload as ControllerEvent
                ((holder.value as ControllerOwner).registry.controllers.get(payload.key) as PlayerController)
                    .update(true)
            }
            3 -> {
                // Tag 3 fills in the stored session and then either uploads its file or drops the
                // session; any exception is only logged.
                val data = payload as SessionData
                val manager = target as SessionManager2
                val store = manager.store

                try {
                    val appKey = data.key
                    val session = store.obtainSession(appKey)

                    val extraFile = data.extraFile
                    if (extraFile != null) {
                        session.addFile(extraFile)
                    }

                    val label = data.label
                    if (label != null) {
                        session.label = label
                    }
                    val zipFile = data.file

                    // A file that exists but is empty counts as nothing to upload and is deleted.
                    if (zipFile.exists() && zipFile.length() > 0L) {
                        manager.uploadSession(appKey, zipFile, data.mode)
                        val m = store.findSession(appKey)
                        // The next upload starts only for a ready session that is forced or not
                        // held; ready and held but not forced waits.
                        if (m != null && m.ready && (m.forced || !m.held)) {
                            manager.uploadNext()
                        }
                    } else {
                        // Nothing to upload: drop the session
                        if (zipFile.exists()) zipFile.delete()
                        // The session is removed from both the queue and the store so neither
                        // keeps a reference to it.
                        manager.queue.discard(session)
                        store.removeSession(appKey)
                    }
                } catch (e: Exception) {
                    Verbose.debugE(ErrorLogMessage(12, e), Verbose.LogTag.SESSION_UPLOAD)
                }
            }
            4 -> {
                // Tag 4 works like tag 3 but rejects an empty key, allows a null file, reconciles
                // the zipped flag and checks for a next upload on both paths.
                val request = payload as FileUploadRequest
                val manager = target as SessionManager2
                val store = manager.store

                try {
                    val appKey = request.key

                    // An empty key only logs; no session is created.
                    if (appKey.isEmpty()) {
                        Verbose.debugE(TaggedDelegate(20), Verbose.LogTag.SESSION_UPLOAD)
                    } else {
                        val session = store.obtainSession(appKey)

                        val extraFile = request.extraFile
                        if (extraFile != null) {
                            session.addFile(extraFile)
                        }

                        val label = request.label
                        if (label != null) {
                            session.label = label
                        }

                        val zipFile = request.file
                        var useEncryption = request.zipped

                        if (zipFile != null && zipFile.exists() && zipFile.length() > 0L) {
                            // The flag must agree with whether the file on disk is a zip
                            val isZip = zipFile.name.endsWith(".zip")
                            // Example: zipped true with "a.bin" logs case 1 and uploads with
                            // false; zipped false with "a.zip" logs case 2 and uploads with true.
                            if (useEncryption && !isZip) {
                                Verbose.debugE(RecoveryFlowLogMessage(zipFile, appKey, 1), Verbose.LogTag.SESSION_UPLOAD)
                                useEncryption = false
                            } else if (!useEncryption && isZip) {
                                Verbose.debugE(RecoveryFlowLogMessage(zipFile, appKey, 2), Verbose.LogTag.SESSION_UPLOAD)
                                useEncryption = true
                            }
                            manager.uploadFile(appKey, zipFile, useEncryption)
                        } else {
                            // Nothing to upload: drop the session
                            if (zipFile != null && zipFile.exists()) zipFile.delete()
                            // Dropping goes through discardSession instead of the separate queue
                            // and store calls used by tag 3.
                            manager.discardSession(appKey)
                        }

                        // This check also runs after a discard, so a dropped session can still let
                        // the next upload start.
                        val m = store.findSession(appKey)
                        if (m != null && m.ready && (m.forced || !m.held)) {
                            manager.uploadNext()
                        }
                    }
                } catch (e: Exception) {
                    Verbose.debugE(ErrorLogMessage(13, e), Verbose.LogTag.SESSION_UPLOAD)
                }
            }
            5 -> {
                // Tag 5 collects the touch list into an array and hands both to the executor as an
                // ActivityRunnable with tag 15.
                val touches = payload as ArrayList<*>
                val dispatcher = target as EventDispatcher
                try {
                    val touchArray = EventDispatcher.collect(touches)
                    (dispatcher.executor as ScheduledExecutorService).execute(
                        ActivityRunnable(dispatcher, touches, touchArray, 15),
                    )
                } catch (e: Throwable) {
                    (dispatcher.running as AtomicBoolean).set(false)
                    throw e
                }
            }
            6 -> {
                (target as CheckpointManager).writeCheckpointAsync(payload as String)
            }
            7 -> {
                (target as ActivityCallbackTask).tracker.resetTracking(payload as Activity)
            }
            8 -> {
                // Tag 8 reports the fragment to the tracker callback; scheduled is cleared on
                // every path out of this branch.
                val task = target as FragmentTask
                val parentFragmentManager = payload as FragmentManager
                val tracker: FragmentScreenTracker
                val fragment: Fragment
                try {
                    tracker = task.tracker as FragmentScreenTracker
                    fragment = task.fragment as Fragment
                } catch (e: Throwable) {
                    task.scheduled = false
                    throw e
                }
                try {
                    val callback = tracker.callback
                    if (callback != null) {
                        // Any throwable from the callback is swallowed, so the scheduled flag
                        // below is still cleared.
                        callback.onFragment(parentFragmentManager, fragment)
                    }
                } catch (t: Throwable) {
                }
                task.scheduled = false
            }
            9 -> {
                val controller = target as PlayerController
                // busy is cleared before open so the controller is not left marked busy while
                // opening the new URI.
                controller.busy = false
                controller.open(payload as Uri)
            }
            10 -> {
                val task = target as BlockingTask
                val latch = payload as CountDownLatch
                try {
                    task.run()
                } finally {
                    // countDown runs in finally, so a thread waiting on the latch is released even
                    // when the task throws.
                    latch.countDown()
                }
            }
            11 -> {
                // Tag 11 advances the track source outside the lock, then prepares and runs the
                // nested runnable while holding the lock's monitor.
                val f3 = target as SyncTask
                (f3.source as TrackSource).advance()
                val lock = f3.lock as SyncLock
                val payload = this.payload as TaskRunnable
                synchronized(lock.monitor) {
                    lock.prepare()
                    payload.run()
                }
            }
            12 -> {
                val h = target as PlaybackLoader
                // Tag 12 loads with the store, the loader's params and 0, and stores the outcome
                // in the loader's result.
                h.result.set(h.load(payload as SessionStore, h.params, 0))
            }
            13 -> {
                // Tag 13 passes the view and bitmap to PlayerView.a.
                PlayerView.a(target as PlayerView, payload as Bitmap)
            }
            14 -> {
                // Every listener gets the same event value in list order; a listener that throws
                // stops the rest.
                for (listener in target as List<*>) {
                    (listener as ListenerCallback).onEvent((payload as ListenerEvent).value)
                }
            }
            15 -> {
                val target = this.target as LifecycleObserver
                // A closed observer is skipped; otherwise the owner is stored before the observer
                // is passed to it.
                if (!target.closed) {
                    val owner = payload as androidx.lifecycle.r_2
                    target.lifecycle = owner
                    owner.a(target)
                }
            }
            16 -> {
                // Tag 16 handles one RTSP message; see handleRtspMessage.
                handleRtspMessage()
            }
            17 -> {
                val tracker = target as ScreenTransitionTracker
                val message = payload as ByteArray
                // Tag 17 writes the bytes to the tracker's stream; write failures do not propagate
                // out of run().
                try {
                    (tracker.output as OutputStream).write(message)
                } catch (e: Exception) {
                    if (!(tracker.channel as RtspChannel).closed) {
                        val listener = (tracker.channel as RtspChannel).listener
                    }
                }
            }
            18 -> {
                // Tag 18 delivers the future's value to the holder, or routes interruption and
                // execution failures to FutureCallbacks.fail.
                val future = target as FutureHolder
                val holder = payload as ResultHolder
                try {
                    FutureCallbacks.deliver(future.get() as FutureResult, holder)
                } catch (e: InterruptedException) {
                    FutureCallbacks.fail(holder, e)
                } catch (e: ExecutionException) {
                    FutureCallbacks.fail(holder, e)
                }
            }
            19 -> {
                // Tag 19 runs the request, then wraps a result in a tag 20 runnable or an
                // AuthError in a tag 21 runnable and passes it to h.
                val request = target as com.auth0.android.request.internal.b_2
                val executor = request.f
                val callback = payload as AuthCallback
                try {
                    // Only AuthError is caught; any other exception from e() leaves run() and
                    // neither callback runs.
                    val result = request.e()
                    (executor.a as com.google.android.gms.common.i_2).h(TaskRunnable(20, callback, result))
                } catch (error: AuthError) {
                    (executor.a as com.google.android.gms.common.i_2).h(TaskRunnable(21, callback, error))
                }
            }
            // Tag 20 passes the payload to onSuccess without casting it.
            20 -> {
                (target as AuthCallback).onSuccess(payload)
            }
            // Tag 21 passes the error to onFailure.
            21 -> {
                (target as AuthCallback).onFailure(payload as AuthError)
            }
            // Tags 22 to 27 only cast and forward to static helpers; argument order differs by
            // helper.
            22 -> {
                AppEventQueue.d(target as AccessTokenAppIdPair, payload as AppEvent)
            }
            23 -> {
                AppEventQueue.a(target as AccessTokenAppIdPair, payload as SessionEventsState)
            }
            24 -> {
                AppEventsLoggerImpl.Companion.b(target as Context, payload as AppEventsLoggerImpl)
            }
            25 -> {
                val target = this.target as String
                val payload = this.payload as Bundle
                // The payload bundle is passed first and the string target second.
                CodelessLoggingEventListener.a(payload, target)
            }
            26 -> {
                val target = this.target as ViewIndexer
                val payload = this.payload as `ViewIndexer$schedule$indexingTask$1`
                ViewIndexer.b(target, payload)
            }
            27 -> {
                val payload = this.payload as ViewIndexer
                // Here the string target goes first and the indexer, carried in payload, second.
                ViewIndexer.a(target as String, payload)
            }
            28 -> {
                // Tag 28 settles the completion with the result of c(), or with the exception it
                // throws.
                val payload = this.payload as TaskCompletion
                val target = this.target as com.google.firebase.messaging.p_2
                try {
                    payload.setResult(target.c())
                } catch (e: Exception) {
                    payload.setException(e)
                }
            }
            else -> {
                // Every tag not listed above, including negative ones, is treated as a lifecycle
                // entry and state pair.
                LifecycleMonitorAndroid.b(target as Map.Entry<*, *>, payload as LifecycleState)
            }
        }
    }

    /**
     * Builds a tag 17 runnable that writes the message bytes to the tracker's output stream when
     * run.
     */
    constructor(target: ScreenTransitionTracker, message: ByteArray, unused: ByteInput) : this(17, target, message)
}
