/*
 * Packs four untyped arguments and an integer selector into one Runnable, so unrelated deferred
 * jobs can be posted to handlers and runners as the same type. run() switches on the selector,
 * casts the arguments back to what that case needs and does the job. The jobs include camera
 * capture callbacks, an auth-tab launch, Mapbox GeoJSON updates and error reports, Flutter
 * method-channel replies and WebView callbacks, WorkManager rescheduling, logcat capture, a latch
 * handoff and screen-recording post-processing. Some cases chain: 6 posts 7 to the source's
 * handler, and 14 posts 15 through the bridge's main-thread runner. Any selector outside 0 to 22
 * runs the post-processing branch.
 */
package unnamed

import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Trace
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.work.impl.WorkDatabase

import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV2V4
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV5V7
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.None
import com.mapbox.bindgen.Value
import com.mapbox.common.MapboxTracing
import com.mapbox.maps.GeoJSONSourceData
import com.mapbox.maps.MapLoadingError
import com.mapbox.maps.MapLoadingErrorType
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.MapboxStyleManager
import com.mapbox.maps.mapbox_maps.offline.OfflineController
import com.brimelio.internal.replay.RRPluginEvent
import com.brimelio.internal.replay.capture
import com.uxcam.screenaction.log.Verbose

import io.flutter.plugin.common.MethodCall

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.Date
import java.util.GregorianCalendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * Runnable that carries up to four arguments and runs the task selected by [taskType].
 */
class DispatchRunnable4(
    public val firstArg: Any?,
    public val secondArg: Any?,
    public val thirdArg: Any?,
    public val fourthArg: Any?,
    public val taskType: Int,
) : Runnable {

    /**
     * Builds a traced-task instance under selector 12, so run() takes the tracing branch. runner
     * is not stored. taskName, task, readyResponse and innerContinuation become the four arguments
     * in that order.
     */
    constructor(
        runner: TaskRunner,
        taskName: String,
        task: Function0<*>,
        readyResponse: ResponseSlot,
        innerContinuation: ContinuationSignal,
    ) : this(taskName, task, readyResponse, innerContinuation, 12)

    /**
     * Each branch casts firstArg through fourthArg to the types its selector expects. A selector
     * paired with the wrong arguments therefore fails with ClassCastException here, not at
     * construction. Nullable casts such as as Uri? or as Bundle? accept null, while non-null casts
     * throw on it.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                // Forwards a completed camera2 capture to the adapter's wrapped callback, passing
                // the session, request and result unchanged.
                val camera2capturecallbackadapter = this.firstArg as CaptureCallbackAdapter
                val cameracapturesession = this.secondArg as CameraCaptureSession
                val capturerequest = this.thirdArg as CaptureRequest
                val totalcaptureresult = this.fourthArg as TotalCaptureResult
                camera2capturecallbackadapter.callback.onCaptureCompleted(cameracapturesession, capturerequest, totalcaptureresult)
            }
            1 -> {
                val camera2capturecallbackadapter = this.firstArg as CaptureCallbackAdapter
                val cameracapturesession = this.secondArg as CameraCaptureSession
                val capturerequest = this.thirdArg as CaptureRequest
                // Same forwarding as case 0, but for a failed capture and its CaptureFailure.
                val capturefailure = this.fourthArg as CaptureFailure
                camera2capturecallbackadapter.callback.onCaptureFailed(cameracapturesession, capturerequest, capturefailure)
            }
            2 -> {
                val sessionCallbackFuture = this.firstArg as AuthTabController
                val tabHelper = this.secondArg as SheetHolder
                val callbackUri = this.thirdArg as Uri?
                val scheme = this.fourthArg as String?
                val sessionCallback = sessionCallbackFuture.launcher
                // The cast intent is changed in place, so the callback URI and redirect scheme set
                // here stay on tabHelper.content for any later use of that object.
                val intent = tabHelper.content as Intent
                intent.setData(callbackUri)
                intent.putExtra("androidx.browser.auth.extra.REDIRECT_SCHEME", scheme)
                // The launch happens only after the data and extra are set, with null options. A
                // null scheme is stored as a null extra.
                sessionCallback.launch(intent, null)
            }
            3 -> {
                val aiProxyRevision = this.firstArg as AnalyticsBridge
                val provider = this.secondArg as String?
                val dataId = this.thirdArg as String?
                val onComplete = this.fourthArg as TaskCompletion
                try {
                    val analytics = aiProxyRevision.analytics
                    val queue = analytics.a
                    // provider and dataId are the task's third and fourth arguments. The
                    // completion gets a null result only after enqueue returns, so a throwing
                    // enqueue reports through setException instead.
                    queue.enqueue(UserPropertyTask(queue, null, provider, dataId, false))
                    onComplete.setResult(null)
                } catch (e: Exception) {
                    onComplete.setException(e)
                }
            }
            4 -> {
                val a2 = this.firstArg as MainThreadResult
                val sdk = this.secondArg as String?
                val channel = this.thirdArg as String?
                val result: Any? = this.fourthArg
                a2.delegate.c(sdk, channel, result)
            }
            5 -> {
                // Calls t's own onCreateView and keeps the returned view in t.view. Either
                // container or savedInstanceState may be null.
                val t = this.firstArg as AnimationUtils2
                val inflater = this.secondArg as LayoutInflater
                val container = this.thirdArg as ViewGroup?
                val savedInstanceState = this.fourthArg as Bundle?
                t.view = t.onCreateView(inflater, container, savedInstanceState)
            }
            6 -> {
                val k3 = this.firstArg as MapboxStyleManager
                val request = this.secondArg as GeoJsonDataSource
                val dataId = this.thirdArg as String
                val sourceData = this.fourthArg as GeoJSONSourceData?
                val pDebugPlatformTracingEnabled: Boolean = MapboxTracing.platformTracingEnabled
                // The tracing flag is read once, so beginSection and the matching endSection
                // follow the same decision even if the flag changes during the call.
                if (pDebugPlatformTracingEnabled) {
                    Trace.beginSection("mbx: GeoJSONSource#setSourceData")
                }
                var expected: Expected<String, None>? = null
                var throwable: Throwable? = null
                try {
                    // Both a thrown exception and an error result count as failure below. The
                    // throwable is kept so its message can be used when there is no error result.
                    expected = k3.setStyleGeoJSONSourceData(request.sourceId, dataId, sourceData)
                } catch (var14: Throwable) {
                    throwable = var14
                    // On a throw the section is ended here, and the check after the try ends it
                    // only on the non-throwing path, so each begun section is ended exactly once.
                    if (pDebugPlatformTracingEnabled) {
                        Trace.endSection()
                    }
                }
                if (throwable == null && pDebugPlatformTracingEnabled) {
                    Trace.endSection()
                }
                // Failure means an error result or a throw. A successful result leads to no
                // further work in this case.
                if ((expected != null && expected.isError) || throwable != null) {
                    val jSONObject = JSONObject()
                    jSONObject.put("dataId", dataId)
                    val stringBuilder = StringBuilder("setStyleGeoJSONSourceData error: ")
                    var message: String? = null
                    // The result's error text takes priority over the throwable's message. For
                    // dataId d1 and error bad geojson, the JSON is
                    // {"dataId":"d1","message":"setStyleGeoJSONSourceData error: bad geojson"}. A
                    // null message is appended as the text null.
                    val error: String? = expected?.error
                    if (expected != null && error != null) {
                        message = error
                    } else if (throwable != null) {
                        message = throwable.message
                    }
                    jSONObject.put("message", stringBuilder.append(message).toString())
                    val jSONObject3: String = jSONObject.toString()
                    // The time is taken before posting, so the report carries when the failure
                    // happened, not when the handler runs it.
                    val now = Date()
                    MapboxLogger.logW("GeoJsonSource", "set GeoJSON data error: " + jSONObject3)
                    val handler = request.handler.value as Handler
                    // Reporting runs on the source's handler as case 7, with the manager, the JSON
                    // text, the source and the capture time as its arguments.
                    handler.post(DispatchRunnable4(k3, jSONObject3, request, now, 7))
                }
            }
            7 -> {
                val k3 = this.firstArg as MapboxStyleManager
                val string = this.secondArg as String
                val sfVar = this.thirdArg as GeoJsonDataSource
                val date = this.fourthArg as Date
                // Reports the JSON text as a SOURCE-type map loading error for this source's id.
                // It uses the time captured in case 6 and null for the remaining field.
                k3.getMapLoadingErrorDelegate()
                    .sendMapLoadingError(MapLoadingError(MapLoadingErrorType.SOURCE, string, sfVar.sourceId, null, date))
            }
            8 -> {
                val offlineRegion = this.firstArg as CallbackDispatcher
                val coordinates = this.secondArg as DispatchTarget
                val executor = this.thirdArg as Executor
                val listener = this.fourthArg as PigeonChannel
                offlineRegion.dispatch(coordinates, executor, listener)
            }
            9 -> {
                val toSkuType = this.firstArg as InAppPurchaseBillingClientWrapperV2V4
                val map = this.secondArg as Runnable
                val toSkuType2 = this.thirdArg as InAppPurchaseUtils.IAPProductType
                @Suppress("UNCHECKED_CAST")
                val toSkuType3 = this.fourthArg as List<String>
                // The List<String> cast is unchecked because of erasure. A list of other elements
                // passes here and fails only when an element is read as a String.
                InAppPurchaseBillingClientWrapperV2V4.c(toSkuType, map, toSkuType2, toSkuType3)
            }
            10 -> {
                val toSkuType = this.firstArg as InAppPurchaseBillingClientWrapperV5V7
                val map = this.secondArg as Runnable
                val toSkuType2 = this.thirdArg as InAppPurchaseUtils.IAPProductType
                @Suppress("UNCHECKED_CAST")
                val toSkuType3 = this.fourthArg as List<String>
                // Takes the same arguments as case 9 but forwards them to the V5V7 wrapper's
                // static b instead of the V2V4 wrapper's c.
                InAppPurchaseBillingClientWrapperV5V7.b(toSkuType, map, toSkuType2, toSkuType3)
            }
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val k3 = this.firstArg as Function1<String, Unit>
                @Suppress("UNCHECKED_CAST")
                val expected = this.secondArg as Expected<String, Value>
                // The arguments are reordered for this call: the controller first, then the
                // callback, the string from fourthArg and the Expected result.
                OfflineController.d(this.thirdArg as OfflineController, k3, this.fourthArg as String, expected)
            }
            12 -> {
                val taskName = this.firstArg as String
                val task = this.secondArg as Function0<*>
                val readyResponse = this.thirdArg as ResponseSlot
                val innerContinuation = this.fourthArg as ContinuationSignal
                // The tracing check is read once, so a section begun here is always ended in
                // finally, even when completing or resuming throws.
                val shouldNextTraceSection: Boolean = TraceSupport.isEnabled()
                try {
                    if (shouldNextTraceSection) {
                        // Trace section names are limited to 127 characters
                        Trace.beginSection(if (taskName.length > 127) taskName.substring(0, 127) else taskName)
                    }
                    try {
                        // On success, readyResponse is completed before innerContinuation resumes,
                        // and both receive the same SUCCESS value.
                        task.invoke()
                        val pendingResponse = ResponseValues.SUCCESS
                        readyResponse.complete(pendingResponse)
                        innerContinuation.resume(pendingResponse)
                    } catch (var19: Throwable) {
                        // Any Throwable from the task, Errors included, becomes a FailedResponse
                        // plus a resumeWithError with that same throwable. A throw from complete
                        // or resume on the success path also lands here.
                        readyResponse.complete(FailedResponse(var19))
                        innerContinuation.resumeWithError(var19)
                    }
                } finally {
                    if (shouldNextTraceSection) {
                        Trace.endSection()
                    }
                }
            }
            13 -> {
                @Suppress("UNCHECKED_CAST")
                val command = this.firstArg as ArrayList<String>
                val stdin = this.secondArg as LogcatCapture
                val cmd = this.thirdArg as LogcatParser
                val vision = this.fourthArg as ReplayClient
                // The process handle is declared outside the try, so the outer catch can destroy
                // the process when exec succeeded but reading failed.
                var execCommand: Process? = null
                try {
                    // The command list runs as an argv array without a shell. Its standard output
                    // is read as UTF-8 through an 8192-character buffer.
                    execCommand = Runtime.getRuntime().exec(command.toTypedArray())
                    BufferedReader(InputStreamReader(execCommand.inputStream, Charsets.UTF_8), 8192).use { bufferedReader ->
                        stdin.isRunning = true
                        var line: String? = null
                        // The loop ends when readLine returns null at end of stream, or when
                        // stdin.isRunning is false after a line. isRunning is set to true before
                        // the first read.
                        while (true) {
                            try {
                                line = bufferedReader.readLine()
                                val currentLine = line
                                // Skip empty lines and the SDK's own or StrictMode output
                                if (stdin.client?.isSessionReplayActive() == true && currentLine != null &&
                                    currentLine.length != 0 &&
                                    !StringExt.contains(currentLine, "BrimeLio", false) &&
                                    !StringExt.contains(currentLine, "StrictMode", false)
                                ) {
                                    // Lines are parsed only while the client's session replay is
                                    // active. A line the parser returns null for is dropped.
                                    val info = cmd.parse(currentLine)
                                    if (info != null) {
                                        val properties = LinkedHashMap<String, Any>()
                                        // The level is stored as given, while tag and message are
                                        // trimmed and null becomes empty. For tag "Net " and
                                        // message " timeout", the payload is the single string
                                        // "Net: timeout".
                                        properties["level"] = (info.level as String).toString()
                                        val trimEnd: String =
                                            (info.tag as String?)?.let { StringExt.trim(it).toString() } ?: ""
                                        val messageText: String =
                                            (info.message as String?)?.let { StringExt.trim(it).toString() } ?: ""
                                        val topMessageChunk = "$trimEnd: $messageText"
                                        properties["payload"] = listOf(topMessageChunk)
                                        val timestamp = info.timestamp as GregorianCalendar?
                                        val time: Date? = timestamp?.time
                                        // Uses the entry's own timestamp when it has one;
                                        // otherwise the config's date provider supplies the
                                        // current time.
                                        val time2: Long = if (timestamp != null && time != null) {
                                            time.time
                                        } else {
                                            stdin.config.dateProvider.currentTimeMillis()
                                        }
                                        // Each line is captured as its own one-event list of type
                                        // rrweb/console@1.
                                        listOf(RRPluginEvent("rrweb/console@1", properties, time2)).capture(vision)
                                    }
                                }
                            } catch (var41: Throwable) {
                            }
                            // A Throwable thrown while reading or parsing a line was swallowed
                            // above, so the loop still reaches this stop check.
                            if (line == null || !stdin.isRunning) {
                                break
                            }
                        }
                    }
                    // After the reader closes, the process is destroyed. On any failure, the catch
                    // does the same if exec returned a process.
                    execCommand.destroy()
                } catch (var49: Throwable) {
                    execCommand?.destroy()
                }
            }
            14 -> {
                val argument = this.firstArg as MethodCallBridge
                val handler = this.secondArg as ArgumentHandler
                val call = this.thirdArg as MethodCall
                val reply = this.fourthArg as io.flutter.plugin.common.a
                // Handler errors are kept in a Result rather than thrown. Arguments that are not a
                // Map become an empty map. A non-Boolean return fails the cast inside runCatching
                // and so becomes a failure.
                val obj: Result<Boolean?> = runCatching {
                    val arguments: Any? = call.arguments
                    handler.invoke(if (arguments is Map<*, *>) arguments else emptyMap<Any?, Any?>()) as Boolean?
                }
                // The reply is sent as case 15 through the bridge's main-thread runner, with the
                // Result second, the reply third and the call fourth.
                argument.mainThreadRunner.invoke(DispatchRunnable4(argument, obj, reply, call, 15))
            }
            15 -> {
                val replyHost = this.firstArg as MethodCallBridge
                @Suppress("UNCHECKED_CAST")
                val boolean = this.secondArg as Result<Boolean?>
                val timestamp = this.thirdArg as io.flutter.plugin.common.a
                val call = this.fourthArg as MethodCall
                // No reply is sent once the bridge is detached, and the Result is dropped in that
                // case.
                if (replyHost.isAttached) {
                    val exception: Throwable? = boolean.exceptionOrNull()
                    // A success, including a null value, goes to the reply's a. A failure sends
                    // the call's method name, the exception's localized message and the exception
                    // to c.
                    if (exception == null) {
                        timestamp.a(boolean.getOrNull())
                    } else {
                        timestamp.c(call.method, exception.localizedMessage, exception)
                    }
                }
            }
            16 -> {
                val database = this.firstArg as WorkDatabase
                val id = this.secondArg as GenerationalId
                @Suppress("UNCHECKED_CAST")
                val schedulersCopy = this.thirdArg as List<WorkScheduler>
                val name = this.fourthArg as WorkConfiguration
                val k3 = database.w()
                val workSpecId: String = id.workSpecId
                // A blocking Room query runs on k3's database for this workSpecId. Schedulers are
                // cancelled and work is rescheduled only when it returns false.
                val hasUnfinishedWork =
                    RoomQueries.performBlocking(k3.database, true, false, WorkSpecQuery(workSpecId, 11)) as Boolean
                if (!hasUnfinishedWork) {
                    // Every scheduler in the list cancels this id before schedule runs with that
                    // same list and configuration.
                    for (scheduler in schedulersCopy) {
                        scheduler.cancel(id.workSpecId)
                    }
                    SchedulerRunner.schedule(name, database, schedulersCopy)
                }
            }
            17 -> {
                @Suppress("UNCHECKED_CAST")
                val job = this.firstArg as Ref.ObjectRef<Any?>
                val pSemaphore = this.secondArg as BlockingCaller
                val ready = this.thirdArg as CallRequest
                val safeCall = this.fourthArg as CountDownLatch
                // The call result is written to the shared ref before countDown, so a thread
                // awaiting the latch reads it once await returns.
                job.element = pSemaphore.call(ready)
                safeCall.countDown()
            }
            18 -> {
                val tree = this.firstArg as JSONObject
                val pathType = this.secondArg as String
                val currentAction = this.thirdArg as ViewOnClickListener
                val activityName = this.fourthArg as String
                ViewOnClickListener.a(tree, pathType, currentAction, activityName)
            }
            19 -> {
                val pigeonRegistrar = this.firstArg as WebViewClientHandle
                val delegate = this.secondArg as WebView
                val url = this.thirdArg as Message
                val request = this.fourthArg as Message
                // Cases 19 to 22 share one pattern. If the handle is not in the instance manager,
                // a missing-instance PigeonError failure is built and nothing is sent. Otherwise
                // the four values go as a list over the named channel, using the registrar's
                // codec.
                val instanceId = pigeonRegistrar.api
                val code = ReplyCallback(13)
                val message = instanceId.registrar
                if (!(message.instanceManager as InstanceManager).containsInstance(pigeonRegistrar)) {
                    ErrorResults.failure(
                        PigeonError(
                            "missing-instance-error",
                            "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.",
                            ""
                        )
                    )
                } else {
                    val pBinaryMessenger = message.messenger as ChannelMessenger
                    val channelName = message.codec()
                    // For onFormResubmission, both Message arguments follow the handle and the
                    // WebView as the third and fourth list items.
                    PigeonChannel(
                        pBinaryMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission",
                        channelName,
                        null
                    ).send(listOf(pigeonRegistrar, delegate, url, request), ChannelReplyHandler(4, code))
                }
            }
            20 -> {
                val pigeonRegistrar = this.firstArg as WebViewClientHandle
                val delegate = this.secondArg as WebView
                val handler = this.thirdArg as SslErrorHandler
                val error = this.fourthArg as SslError
                val instanceId = pigeonRegistrar.api
                val code = ReplyCallback(16)
                val message = instanceId.registrar
                if (!(message.instanceManager as InstanceManager).containsInstance(pigeonRegistrar)) {
                    ErrorResults.failure(
                        PigeonError(
                            "missing-instance-error",
                            "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.",
                            ""
                        )
                    )
                } else {
                    val pBinaryMessenger = message.messenger as ChannelMessenger
                    val channelName = message.codec()
                    // Sends the SslErrorHandler and the SslError as the third and fourth list
                    // items.
                    PigeonChannel(
                        pBinaryMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError",
                        channelName,
                        null
                    ).send(listOf(pigeonRegistrar, delegate, handler, error), ChannelReplyHandler(5, code))
                }
            }
            21 -> {
                val pigeonRegistrar = this.firstArg as WebViewClientHandle
                val delegate = this.secondArg as WebView
                val request = this.thirdArg as WebResourceRequest
                val error = this.fourthArg as WebResourceError
                val instanceId = pigeonRegistrar.api
                val code = ReplyCallback(23)
                val message = instanceId.registrar
                if (!(message.instanceManager as InstanceManager).containsInstance(pigeonRegistrar)) {
                    ErrorResults.failure(
                        PigeonError(
                            "missing-instance-error",
                            "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.",
                            ""
                        )
                    )
                } else {
                    val pBinaryMessenger = message.messenger as ChannelMessenger
                    val channelName = message.codec()
                    // Same send as the other WebView cases, carrying the failed request and its
                    // WebResourceError.
                    PigeonChannel(
                        pBinaryMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                        channelName,
                        null
                    ).send(listOf(pigeonRegistrar, delegate, request, error), ChannelReplyHandler(1, code))
                }
            }
            22 -> {
                val pigeonRegistrar = this.firstArg as WebViewClientHandle
                val delegate = this.secondArg as WebView
                val request = this.thirdArg as WebResourceRequest
                val response = this.fourthArg as WebResourceResponse
                val instanceId = pigeonRegistrar.api
                val code = ReplyCallback(14)
                val message = instanceId.registrar
                if (!(message.instanceManager as InstanceManager).containsInstance(pigeonRegistrar)) {
                    ErrorResults.failure(
                        PigeonError(
                            "missing-instance-error",
                            "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.",
                            ""
                        )
                    )
                } else {
                    val pBinaryMessenger = message.messenger as ChannelMessenger
                    val channelName = message.codec()
                    // Unlike cases 19 to 21, the reply here is wrapped in ChannelReplyAdapter
                    // rather than ChannelReplyHandler.
                    PigeonChannel(
                        pBinaryMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError",
                        channelName,
                        null
                    ).send(listOf(pigeonRegistrar, delegate, request, response), ChannelReplyAdapter(24, code))
                }
            }
            else -> {
                // Any selector not handled above lands here as a video post-processing job. config
                // may be null.
                val videoProcessor = this.firstArg as VideoPostProcessor
                var finalFile = this.secondArg as File
                val config = this.thirdArg as PostProcessConfig?
                val onResult = this.fourthArg as RecordingResultHandler
                try {
                    val originalFile: File?
                    if (VideoFiles.needsRemux(finalFile)) {
                        // The remux target is config.outputFile when a config exists; otherwise it
                        // is video.mp4 beside the input, or null when the input has no parent. For
                        // /rec/clip.tmp with no config, that gives /rec/video.mp4.
                        val parentFile: File? = if (config != null) {
                            config.outputFile
                        } else {
                            val parentFile2: File? = finalFile.parentFile
                            if (parentFile2 == null) null else File(parentFile2, "video.mp4")
                        }
                        val remuxed: File? = Remuxer.remux(finalFile, parentFile)
                        // A null or nonexistent remux output raises IOException, which the catch
                        // below turns into the failure path.
                        if (remuxed == null || !remuxed.exists()) {
                            throw IOException("Remux failed")
                        }
                        // The pre-remux file is deleted only after remux and any encryption
                        // succeed, so a failure before that point leaves it in place.
                        originalFile = finalFile
                        finalFile = remuxed
                    } else {
                        originalFile = null
                    }
                    // With a null config the file is not encrypted.
                    if (config != null && config.encrypted && finalFile.exists()) {
                        // finalFile is replaced by the file encrypt returns, so onProcessed and
                        // the size log both see the encrypted file.
                        finalFile = VideoPostProcessor.encrypt(finalFile)
                    }
                    if (originalFile != null && originalFile.exists()) {
                        originalFile.delete()
                    }
                    // onProcessed runs before logging. An exception from it or from the log is
                    // also caught and triggers the failure handling.
                    onResult.onProcessed(finalFile)
                    val analyticsProps = HashMap<String, String?>()
                    // The template yields [ Video Post-Processing Complete ]. encrypted is logged
                    // as false when config is null.
                    val message = "[ #event# ]".replace("#event#", "Video Post-Processing Complete")
                    analyticsProps["site_of_error"] = "VideoPostProcessor::process()"
                    analyticsProps["encrypted"] = (config?.encrypted == true).toString()
                    analyticsProps["final_file_size"] = finalFile.length().toString()
                    InternalLog.debug(message, analyticsProps)
                } catch (var5: Exception) {
                    val analyticsProps2 = HashMap<String, String?>()
                    // Only Exceptions are caught, so Errors propagate past this cleanup. The
                    // message becomes [ EXCEPTION ], with the exception's message as reason.
                    val message = "[ #event# ]".replace("#event#", "EXCEPTION")
                    analyticsProps2["site_of_error"] = "VideoPostProcessor::process()"
                    analyticsProps2["reason"] = var5.message
                    InternalLog.error(message, analyticsProps2)
                    // After this debug log, the source file's length is recorded with false in the
                    // recorder's size tracker, whichever step failed.
                    Verbose.debugE(MessageSupplier(9, var5), Verbose.LogTag.SCREEN_RECORDING)
                    ((onResult.owner as RecorderRef).recorder as ScreenRecorder).sizeTracker
                        .record((onResult.sourceFile as File).length(), false)
                    // Storage is touched only when a session instance exists. With
                    // crash_safe_video on and a source that still needs remux, the source is
                    // persisted to the session's storage; otherwise that storage is cleared. In
                    // every case, finish is then called with the exception.
                    if (SessionHolder.instance != null) {
                        if (FeatureFlags.isEnabled("crash_safe_video") && VideoFiles.needsRemux(onResult.sourceFile as File)) {
                            val recorder = (onResult.owner as RecorderRef).recorder as ScreenRecorder
                            val session = recorder.session
                            RecordingStore.persist(
                                session.storage,
                                session.sessionId,
                                onResult.sourceFile as File,
                                false,
                                1,
                                recorder.settings.videoSettings
                            )
                        } else {
                            RecordingStore.clear(((onResult.owner as RecorderRef).recorder as ScreenRecorder).session.storage)
                        }
                    }
                    ((onResult.owner as RecorderRef).recorder as ScreenRecorder).finish(null, var5)
                }
            }
        }
    }
}
