/*
 * Runs one of many unrelated deferred actions on four untyped captured arguments, with the integer
 * kind choosing which, so a single Runnable class can be posted to handlers, executors and thread
 * pools for all of them. Each branch casts the arguments to the types it expects, so a caller must
 * pass them in that exact order or the cast throws ClassCastException. Some branches chain: the
 * GeoJSON branch posts a new CallbackTask of kind 7 to report its failure. Others hand results
 * back to a waiting thread through a TaskCompletionSource or a CountDownLatch.
 */
package app.capture2

import app.dispatch4.AnalyticsLogger
import app.dispatch4.DispatchTask
import app.bridge.dispatch.ClientEventDispatcher
import app.bridge.dispatch.ConfigHolder
import app.bridge.dispatch.ServiceAdapter
import app.callbacks.Callbacks
import app.camera.CaptureCallbackHolder
import app.camera.CaptureResultData
import app.camera3.InstanceRegistry
import app.codec.bridge.CodecBridge
import app.collections.CollectionFactory
import app.dispatch.EventDispatcher
import app.log.ErrorSink
import app.firebase.FirebaseAppInitializer
import app.firebase.FirebaseOptionsModel
import app.firebasecore.FirebaseAppRegistry
import app.firebasecore.FirebaseOptionsInput
import app.firebasecore.InitializeResult
import app.geojson.GeoJsonSourceUpdater
import app.handler.MultiActionHandler
import app.messaging.BinaryMessenger
import app.occlusion3.ViewRoot as OcclusionViewRoot
import app.preconditions.Preconditions
import app.session2.AnalyticsFlags
import app.recording.EncoderConfig
import app.session2.FailureMessage
import app.session2.ScreenVideoController
import app.session2.SessionEvent
import app.session2.UxCamSdkUtils
import app.replies.HttpErrorReply
import app.codec.ConverterFunction
import app.request.CaptureRequest2
import app.runner.CaptureResultSink
import app.sdk.PigeonSessionHost
import app.sdk.PigeonSessionKey
import app.taskutil.TaskAwaiter
import app.tasks.TaskCompletionSource
import app.tracking.ActivityTracker
import app.webview.WebViewCallbackHost
import app.webview.WebViewReplyCallback
import app.work.WorkerListener
import app.work.WorkerScheduler
import app.workconfig.WorkDatabaseSetup
import android.app.Activity
import android.graphics.Canvas
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Trace
import android.view.View
import android.view.Window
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
import com.google.android.gms.internal.measurement.c3_2
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.None
import com.mapbox.common.MapboxTracing
import com.mapbox.maps.GeoJSONSourceData
import com.mapbox.maps.MapLoadingError
import com.mapbox.maps.MapLoadingErrorType
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.MapboxStyleManager
import com.mapbox.maps.mapbox_maps.offline.OfflineController
import com.uxcam.screenaction.log.Verbose
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import io.sentry.IScopes
import io.sentry.ILogger
import io.sentry.SentryOptions
import io.sentry.android.core.BuildInfoProvider
import io.sentry.android.core.EnvelopeFileObserverIntegration
import io.sentry.android.core.ScreenshotEventProcessor
import io.sentry.android.core.internal.util.FirstDrawDoneListener
import io.sentry.android.core.internal.util.ScreenshotUtils
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/** Runnable that runs one of several deferred callbacks, chosen by [kind], on up to four captured arguments. */
class CallbackTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : Runnable {

    /**
     * Executes the action for kind on whatever thread runs this task; nothing is returned, so
     * results travel only through the captured objects.
     */
    override fun run() {
        // Kinds 0 to 23 have explicit branches, and any other value, negative ones included, falls
        // through to the Callbacks delegate send at the end.
        when (kind) {
            // Kinds 0 and 2 pass the Camera2 session, request and result or failure unchanged to
            // the holder's stored callback.
            0 -> (first as CaptureCallbackHolder).callback.onCaptureCompleted(second as CameraCaptureSession, third as CaptureRequest, fourth as TotalCaptureResult)
            // Kinds 1 and 3 first turn the request into an id through the resolver in second, so
            // the sink never receives the request object itself.
            1 -> (first as CaptureResultSink).onCaptureCompleted((second as CaptureIdResolver).idOf(third as CaptureRequest2), fourth as CaptureResultData)
            2 -> (first as CaptureCallbackHolder).callback.onCaptureFailed(second as CameraCaptureSession, third as CaptureRequest, fourth as CaptureFailure)
            3 -> (first as CaptureResultSink).onCaptureFailed((second as CaptureIdResolver).idOf(third as CaptureRequest2), fourth as CodecBridge)
            4 -> (first as PigeonSessionHost).register(second as PigeonSessionKey, third as ExecutorService, fourth as ClientEventDispatcher)
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val managers = first as List<WorkerListener>
                // Each listener is cancelled with the config's id before scheduling, so the
                // scheduler gets the same list after every listener in it has been told to cancel.
                managers.forEach { it.cancel((second as ConfigHolder).id) }
                WorkerScheduler.schedule(third as WorkDatabaseSetup, fourth as WorkDatabase, managers)
            }
            6 -> {
                val raw = first as MapboxStyleManager
                val x1 = second as GeoJsonSourceUpdater
                val y1 = third as String
                val z1 = fourth as GeoJSONSourceData
                // The flag is read once and reused in finally, so beginSection and endSection stay
                // paired even if the tracing setting changes during the call.
                val tracingEnabled = MapboxTracing.platformTracingEnabled
                if (tracingEnabled) {
                    Trace.beginSection("mbx: GeoJSONSource#setSourceData")
                }
                var setResult: Expected<String, None>? = null
                var t: Throwable? = null
                try {
                    // Catching Throwable rather than letting it propagate means a thrown exception
                    // and an error-valued Expected both end up on the same reporting path below.
                    setResult = raw.setStyleGeoJSONSourceData(x1.sourceId, y1, z1)
                } catch (e: Throwable) {
                    t = e
                } finally {
                    if (tracingEnabled) {
                        Trace.endSection()
                    }
                }
                // An error is reported when the Expected holds an error or the call threw; if the
                // call returned a value, nothing further happens.
                val isError = (setResult?.isError == true) || (t != null)
                if (isError) {
                    // The report is a JSON object with dataId and message keys, turned into a
                    // string so it can travel as the second argument of the follow-up task.
                    val result = org.json.JSONObject()
                    result.put("dataId", y1)
                    val messageBuilder = StringBuilder("setStyleGeoJSONSourceData error: ")
                    val msg = setResult?.error
                    val tMsg = t?.message
                    // Appends "null" when neither the result nor the throwable carries a message.
                    messageBuilder.append(if (setResult != null && msg != null) msg else tMsg)
                    result.put("message", messageBuilder.toString())
                    val errorString = result.toString()
                    // The timestamp is taken here, at the moment the failure is detected, not
                    // later when the handler gets round to the posted task.
                    val date = Date()
                    // The warning is logged right away on this thread, while delivery to the error
                    // delegate happens later on the handler's thread.
                    MapboxLogger.logW("GeoJsonSource", "set GeoJSON data error: $errorString")
                    (x1.handler.value as Handler).post(
                        CallbackTask(raw, errorString, x1, date, 7)
                    )
                }
            }
            7 -> {
                val raw = first as MapboxStyleManager
                // Builds a MapLoadingError of type SOURCE from the JSON error string, the
                // updater's sourceId and the captured date, then passes it to the style manager's
                // error delegate.
                raw.mapLoadingErrorDelegate.sendMapLoadingError(
                    MapLoadingError(
                        MapLoadingErrorType.SOURCE,
                        second as String,
                        (third as GeoJsonSourceUpdater).sourceId,
                        null, fourth as Date,
                    )
                )
            }
            8 -> {
                val origFile = second as File; val jobInput = third; val worker = fourth as ServiceAdapter
                var err: Exception? = null
                // If the H.264 check throws, err is set and the whole processing block is skipped,
                // so control goes straight to the failure branch.
                val isH264 = try { UxCamSdkUtils.isH264File(origFile) } catch (e: Exception) { err = e; false }
                if (err == null) try {
                    val cfg = jobInput as EncoderConfig?
                    var src = origFile; var tmp: File? = null
                    if (isH264) {
                        // Without a config the remux target is video.mp4 beside the original; if
                        // the original has no parent directory, the target passed on is null.
                        val mp4 = if (cfg != null) cfg.outputFile else origFile.parentFile?.let { File(it, "video.mp4") }
                        val remuxed = UxCamSdkUtils.remuxToMp4(origFile, mp4)
                        // A missing or absent remuxed file becomes an IOException, caught below,
                        // so a failed remux is handled the same way as any other processing error.
                        if (remuxed == null || !remuxed.exists()) throw IOException("Remux failed")
                        // The raw H.264 file is remembered as tmp so it can be deleted once the
                        // MP4 exists, and the MP4 becomes the file processed from here on.
                        tmp = origFile; src = remuxed
                    }
                    var final = src
                    // With no config the file is not encrypted.
                    if (cfg?.encrypted == true && final.exists()) final = MultiActionHandler.packageVideoZip(final)
                    // The temporary original is deleted only after remuxing and any packaging have
                    // succeeded; an exception before this line leaves it on disk.
                    tmp?.takeIf { it.exists() }?.delete()
                    // The orchestrator receives the final file, which is the packaged zip when
                    // encryption applies, otherwise the MP4 or the untouched original.
                    worker.notifyUploadOrchestrator2(final)
                    // The replace produces the tag "[ Video Post-Processing Complete ]"; the
                    // logged map records the encryption flag and the final file size in bytes.
                    val fm = HashMap<String,String?>(); "[ #event# ]".replace("#event#", "Video Post-Processing Complete").let {
                        fm["site_of_error"]="VideoPostProcessor::process()"; fm["encrypted"]=(cfg?.encrypted == true).toString(); fm["final_file_size"]=final.length().toString()
                        UxCamSdkUtils.logInfo(it, fm)
                    }
                } catch (e: Exception) { err = e }
                // Runs only when the type check, remux, packaging, notification or logging threw;
                // a successful pass leaves err null and skips all of this.
                err?.let { failure ->
                    val fm = HashMap<String,String?>(); "[ #event# ]".replace("#event#", "EXCEPTION").let {
                        fm["site_of_error"]="VideoPostProcessor::process()"; fm["reason"]=failure.message; UxCamSdkUtils.logError(it, fm)
                    }
                    Verbose.debugE(FailureMessage(11, failure), Verbose.LogTag.SCREEN_RECORDING)
                    val h = worker.handler as MultiActionHandler
                    val telemetry = (h.target as ScreenVideoController).telemetry
                    val videoFile = worker.file as File
                    // Session telemetry records the byte length of the worker's file, not of the
                    // processed output, together with false.
                    telemetry.recordSessionComplete2(videoFile.length(), false)
                    val context = ActivityTracker.currentContext()
                    val c = h.target as ScreenVideoController
                    // Without a current context the session is neither queued nor deleted; only
                    // telemetry and the error callback run.
                    if (context != null) {
                        // A video is queued for upload only when the crash_safe_video flag is on
                        // and the worker's file is still H.264; otherwise the session is deleted.
                        if (AnalyticsFlags.isEnabled("crash_safe_video") && UxCamSdkUtils.isH264File(videoFile)) {
                            SessionEvent.queueVideoUpload(c.sessionId, c.sessionContext?.backendSessionId, videoFile, false, 1, c.config.encrypted)
                        } else SessionEvent.deleteSession(c.sessionId)
                    }
                    val cb = c.sessionCallback
                    // The failure reaches the session callback's ErrorSink only when a callback is
                    // set; with none, the error stays in the logs.
                    if (cb != null) (cb.target as ErrorSink).onError(failure)
                }
            }
            // Kinds 9 to 18 cast the four arguments to the types listed and hand them in the same
            // order to a static member of the named class.
            9 -> InAppPurchaseBillingClientWrapperV2V4.c(first as InAppPurchaseBillingClientWrapperV2V4, second as Runnable, third as InAppPurchaseUtils.IAPProductType, fourth as List<*>)
            10 -> InAppPurchaseBillingClientWrapperV5V7.b(first as InAppPurchaseBillingClientWrapperV5V7, second as Runnable, third as InAppPurchaseUtils.IAPProductType, fourth as List<*>)
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = first as (Any?) -> Unit
                @Suppress("UNCHECKED_CAST")
                val expected = second as Expected<String, None>
                OfflineController.g(callback, expected, third as OfflineController, fourth as String)
            }
            12 -> {
                val logger = first as AnalyticsLogger
                val name = second as String
                val bundle = third as String?
                @Suppress("UNCHECKED_CAST")
                val tcs = fourth as TaskCompletionSource<Void?>
                // The task completes with null only after the call returns normally; any exception
                // fails the task instead, so a waiting caller never blocks forever here.
                try {
                    val measurement = logger.analytics.a
                    measurement.a(c3_2(measurement, null, name, bundle, false))
                    tcs.setResult(null)
                } catch (e: Exception) {
                    tcs.setException(e)
                }
            }
            13 -> {
                val options = second as FirebaseOptionsInput
                @Suppress("UNCHECKED_CAST")
                val tcs = fourth as TaskCompletionSource<InitializeResult>
                val registry = first as FirebaseAppRegistry
                try {
                    val apiKey = options.apiKey
                    // A missing API key or application ID lands in the outer catch, so
                    // initialization is never attempted and tcs fails.
                    Preconditions.checkNotEmpty(apiKey, "ApiKey must be set.")
                    val applicationId = options.applicationId
                    Preconditions.checkNotEmpty(applicationId, "ApplicationId must be set.")
                    val fbOpts = FirebaseOptionsModel(
                        applicationId, apiKey,
                        options.databaseUrl, options.trackingId,
                        options.senderId, options.storageBucket,
                        options.clientId, options.projectId,
                    )
                    try {
                        // Looper.prepare throws when the current thread already has a looper, so
                        // the catch lets this branch run on threads with or without one.
                        Looper.prepare()
                    } catch (_: Exception) {
                        // Looper already prepared.
                    }
                    val authDomain = options.authDomain
                    try {
                        val appName = third as String
                        if (authDomain != null) {
                            // The auth domain is stored under the app name before the app is
                            // initialized, and only when one was given.
                            FirebaseAppRegistry.authDomains.put(appName, authDomain)
                        }
                        val firebaseApp = FirebaseAppInitializer.initializeApp(fbOpts, registry.appContext, appName)
                        val initTcs = TaskCompletionSource<Any?>()
                        // Initialization of the new app continues as DispatchTask kind 1 on the
                        // plugin's thread pool, which completes initTcs.
                        FlutterFirebasePlugin.cachedThreadPool.execute(DispatchTask(registry, firebaseApp, initTcs, 1))
                        // This thread blocks until initTcs finishes; its result is cast to
                        // InitializeResult and passed on, while a failure goes to the catch and
                        // fails tcs.
                        tcs.setResult(TaskAwaiter.await(initTcs.task) as InitializeResult)
                    } catch (e: Exception) {
                        tcs.setException(e)
                    }
                } catch (e: Exception) {
                    tcs.setException(e)
                }
            }
            14 -> EnvelopeFileObserverIntegration.c(first as EnvelopeFileObserverIntegration, second as IScopes, third as SentryOptions, fourth as String)
            15 -> ScreenshotEventProcessor.b(first as ScreenshotEventProcessor, second as AtomicReference<*>, third as Activity, fourth as CountDownLatch)
            16 -> FirstDrawDoneListener.a(first as Window, second as Window.Callback, third as Runnable, fourth as BuildInfoProvider)
            17 -> ScreenshotUtils.a(first as View, second as Canvas, third as ILogger, fourth as CountDownLatch)
            18 -> ViewOnClickListener.a(first as JSONObject, second as String, third as ViewOnClickListener, fourth as String)
            19 -> {
                val reply = ConverterFunction(10); val self = first as WebViewCallbackHost
                val registry = self.api.registrar
                val view = second as WebView; val dontResend = third as Message; val resend = fourth as Message
                // Cases 19 to 22 forward a WebViewClient event to Dart only if this host is
                // registered in the instance manager; otherwise only the missing-instance-error
                // call is made.
                if (!(registry.instanceManager as InstanceRegistry).containsInstance(self)) {
                    io.intercom.android.sdk.m5.conversation.ui.k_2.q("missing-instance-error", "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.", "")
                } else {
                    val codec = registry.codec
                    // The message is the host followed by the three event arguments, sent on the
                    // channel named after the WebViewClient method, with the reply wrapped around
                    // the shared converter.
                    com.google.firebase.messaging.v_2(registry.binaryMessenger as BinaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", codec, null)
                        .M(CollectionFactory.listOf(self, view, dontResend, resend), WebViewReplyCallback(7, reply))
                }
            }
            20 -> {
                val reply = ConverterFunction(10); val self = first as WebViewCallbackHost
                val registry = self.api.registrar
                val view = second as WebView; val handler = third as SslErrorHandler; val error = fourth as SslError
                if (!(registry.instanceManager as InstanceRegistry).containsInstance(self)) {
                    io.intercom.android.sdk.m5.conversation.ui.k_2.q("missing-instance-error", "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.", "")
                } else {
                    val codec = registry.codec
                    // Same check-then-send pattern as the form resubmission branch, sending the
                    // SslErrorHandler and SslError on the onReceivedSslError channel.
                    com.google.firebase.messaging.v_2(registry.binaryMessenger as BinaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError", codec, null)
                        .M(CollectionFactory.listOf(self, view, handler, error), WebViewReplyCallback(8, reply))
                }
            }
            21 -> {
                val reply = ConverterFunction(10); val self = first as WebViewCallbackHost
                val registry = self.api.registrar
                val view = second as WebView; val request = third as WebResourceRequest; val error = fourth as WebResourceError
                if (!(registry.instanceManager as InstanceRegistry).containsInstance(self)) {
                    io.intercom.android.sdk.m5.conversation.ui.k_2.q("missing-instance-error", "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.", "")
                } else {
                    val codec = registry.codec
                    // The WebResourceError goes on the onReceivedRequestError channel, and replies
                    // are wrapped in a WebViewReplyCallback built with kind 4.
                    com.google.firebase.messaging.v_2(registry.binaryMessenger as BinaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", codec, null)
                        .M(CollectionFactory.listOf(self, view, request, error), WebViewReplyCallback(4, reply))
                }
            }
            22 -> {
                val reply = ConverterFunction(10); val self = first as WebViewCallbackHost
                val registry = self.api.registrar
                val view = second as WebView; val request = third as WebResourceRequest; val error = fourth as WebResourceResponse
                if (!(registry.instanceManager as InstanceRegistry).containsInstance(self)) {
                    io.intercom.android.sdk.m5.conversation.ui.k_2.q("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.", "")
                } else {
                    val codec = registry.codec
                    // Unlike the three branches above, this reply is wrapped in HttpErrorReply
                    // rather than WebViewReplyCallback.
                    com.google.firebase.messaging.v_2(registry.binaryMessenger as BinaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError", codec, null)
                        .M(CollectionFactory.listOf(self, view, request, error), HttpErrorReply(27, reply))
                }
            }
            23 -> {
                @Suppress("UNCHECKED_CAST")
                val holder = first as Ref.ObjectRef<Any?>
                // The holder is written before countDown, and CountDownLatch orders actions before
                // countDown ahead of a successful await, so the waiting thread reads the
                // dispatched result and not a stale value.
                holder.element = (second as EventDispatcher).dispatch(third as OcclusionViewRoot)
                (fourth as CountDownLatch).countDown()
            }
            else -> ((first as Callbacks).delegate as Callbacks).send(second as String, third as String?, fourth)
        }
    }
}
