/*
 * Dispatches many unrelated callback and helper roles through one class whose only field, `any`,
 * holds a different object for each role: a shortcut record, an int table, a velocity tracker, a
 * future, a file, a video controller, a network filter config and others. Each method casts `any`
 * to the type its role needs, so an instance must be built or assigned with the matching object
 * before that method runs, or the cast throws ClassCastException. Image-capture results come out
 * through processImage, which picks YUV-to-JPEG encoding or JPEG byte trimming by format. HTTP
 * calls are adapted into a CancelableFuture that onResponse and onFailure complete. Other methods
 * serve a single-segment index, video encoding callbacks, accessibility channel messages and JSON
 * logging of requests and headers.
 */
package app.handler

import activityresult.ActivityOutcome
import activityresult.OutcomeCallback
import android.content.Context
import android.content.pm.ShortcutInfo
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.util.SparseArray
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import audio.AudioTrackRenderer
import audio.DispatchAction
import axis.AxisVelocity
import camerainfo.LensFacingFilter
import channel.BinaryCallback
import channel.MessageCallback
import channel.MessageCodec
import checks.Checks
import codec.EncodeFailedException
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.v_2
import com.google.android.gms.internal.play_billing.zzie
import com.uxcam.screenaction.log.Verbose
import app.capture2.Strings
import common.SubmitTask
import config.FileResultCallback
import config.NetworkFilterConfig
import content.ContentValue
import app.sdk.CaptureException
import core.CloseableResource
import core.CoroutineAnimationState
import core.FloatPacking
import app.core.TaggedDelegate
import app.bridge2.TaggedHolder
import engine.ByteReply
import engine.ChannelOwner
import errors.HttpStatusException
import exifio.ExifInputSource
import futures.CompletionCallback
import gestures.DualAxisTracker
import http.ApiResponse
import http.CancelableFuture
import http.FutureCallAdapter
import http.HttpCall
import http.HttpCallback
import http.MessageHandler
import imagecapture.InputPacket
import imagemeta.ExifData
import imagemeta.TransformUtil
import imageutil.JpegConverter
import locus.LocusIdValue
import locusapi.LocusIdReader
import logging.Logger
import app.callbacks.RtspResponse
import okhttp3.Headers
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import packaging.FilePackager
import people.PersonData
import preconditions.Failures
import processing.CaptureResult2
import quirks.QuirkHolder
import ranges.RangedLocation
import recorder.FrameRecorder
import app.session2.Clock
import app.session2.RecordingLogMessage
import app.session2.ScreenVideoController
import app.session2.ServiceRegistry
import app.session2.SessionEvent
import app.session2.SharedStateHolder
import app.session2.UxCamSdkUtils
import segments.SegmentIndexSource
import shortcut.ShortcutData
import shortcutcompat.ShortcutApi30
import units.PackedVelocity
import upload.SizedContent
import util.SdkSupport
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern

/**
 * Implements several callback interfaces at once; which of them work on a given instance depends
 * only on what `any` holds, since each override casts it to its own type.
 */
class MultiActionHandler(var any: Any?) : SizedContent, MessageCallback, CompletionCallback, FutureCallAdapter, HttpCallback, SegmentIndexSource, OutcomeCallback, Clock, BinaryCallback {

    constructor() : this(null)

    constructor(throwable: Throwable) : this(throwable as Any?)

    /**
     * Seeds `any` with an empty container chosen by `kind`: 14 gives the tracker read by
     * computeCurrentVelocityPackedXY, 24 gives the table used by storeValue, and any unlisted
     * value gives the set that addLensFacingOption appends to.
     */
    constructor(kind: Int) : this(null) {
        when (kind) {
            14 -> any = DualAxisTracker()
            18 -> any = SparseArray<Any>()
            22 -> any = Executors.newSingleThreadExecutor()
            24 -> {
                val values = IntArray(128)
                any = values
                // Int.MIN_VALUE marks a slot as empty, which is why storeValue refuses to store
                // that value.
                Arrays.fill(values, Int.MIN_VALUE)
            }
            else -> any = LinkedHashSet<Any>()
        }
    }

    /**
     * Copies a platform ShortcutInfo into a ShortcutData held in `any`, restoring persons and the
     * locus id from extras where needed; build() later validates the same object.
     */
    constructor(context: Context, info: ShortcutInfo) : this(null) {
        val shortcut = ShortcutData()
        any = shortcut
        shortcut.context = context
        shortcut.id = info.id
        info.`package`
        val intents = info.intents
        shortcut.intents = Arrays.copyOf(intents, intents.size)
        shortcut.activity = info.activity
        shortcut.label = info.shortLabel
        shortcut.longLabel = info.longLabel
        shortcut.disabledMessage = info.disabledMessage
        info.disabledReason
        shortcut.categories = info.categories
        val extras = info.extras
        var locusId: LocusIdValue? = null
        val persons: Array<PersonData?>?
        if (extras != null && extras.containsKey("extraPersonCount")) {
            val count = extras.getInt("extraPersonCount")
            persons = arrayOfNulls(count)
            for (index in 0 until count) {
                // A count larger than the number of stored person bundles makes this `!!` throw
                // NullPointerException.
                val personBundle = extras.getPersistableBundle("extraPerson_" + (index + 1))!!
                val name = personBundle.getString("name")
                val uri = personBundle.getString("uri")
                val key = personBundle.getString("key")
                val isBot = personBundle.getBoolean("isBot")
                val isImportant = personBundle.getBoolean("isImportant")
                val person = PersonData()
                person.name = name
                person.icon = null
                person.uri = uri
                person.key = key
                person.isBot = isBot
                person.isImportant = isImportant
                persons[index] = person
            }
        } else {
            persons = null
        }
        shortcut.persons = persons
        info.userHandle
        info.lastChangedTimestamp
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 30) {
            ShortcutApi30.readState(info)
        }
        info.isDynamic
        info.isPinned
        info.isDeclaredInManifest
        info.isImmutable
        info.isEnabled
        info.hasKeyFieldsOnly()
        val target = any as ShortcutData
        // From API 29 the locus id comes from the ShortcutInfo itself; on older releases it is
        // read from the "extraLocusId" extra instead, and stays null if neither source has one.
        if (sdk >= 29) {
            if (info.locusId != null) {
                val locus = info.locusId
                Checks.checkNotNull(locus, "locusId cannot be null")
                val id = LocusIdReader.idOf(locus)
                // A present but empty locus id fails the whole construction with
                // IllegalArgumentException rather than being treated as absent.
                if (TextUtils.isEmpty(id)) {
                    throw IllegalArgumentException("id cannot be empty")
                }
                locusId = LocusIdValue(id)
            }
        } else {
            val legacyExtras = info.extras
            if (legacyExtras != null) {
                val id = legacyExtras.getString("extraLocusId")
                if (id != null) {
                    locusId = LocusIdValue(id)
                }
            }
        }
        target.locusId = locusId
        (any as ShortcutData).rank = info.rank
        (any as ShortcutData).extras = info.extras
    }

    /**
     * Logs the sink error and, only if the renderer's event dispatcher has a Handler, posts a
     * DispatchAction onto it; with no handler the error is only logged.
     */
    fun onAudioSinkError(error: Exception) {
        Logger.error("MediaCodecAudioRenderer", "Audio sink error", error)
        val dispatcher = (any as AudioTrackRenderer).eventDispatcher
        val handler = dispatcher.handler as Handler?
        if (handler != null) {
            handler.post(DispatchAction(dispatcher, error, 8))
        }
    }

    /**
     * Copies the image's first plane into a byte array and, when the JPEG-metadata quirk is
     * present, trims leading bytes; the result is wrapped with the packet's exif, size, crop,
     * rotation and transform.
     */
    fun fixJpegMetadata(inputPacket: InputPacket, format: Int): CaptureResult2 {
        val packet = inputPacket.packet
        val image = packet.data as CoroutineAnimationState
        val quirk = (any as QuirkHolder).quirk as IncorrectJpegMetadataQuirk?
        var start = 0
        var jpegData: ByteArray
        // The segment walk starts at offset 2, just past the two-byte start-of-image marker at the
        // front of a well-formed JPEG.
        if (quirk != null) {
            val buffer = image.planes()[0].buffer
            val capacity = buffer.capacity()
            jpegData = ByteArray(capacity)
            (buffer as Buffer).rewind()
            buffer.get(jpegData)
            var searchIndex = 2
            var index = 2
            while (true) {
                // Walking stops leaving this branch when fewer than 4 bytes remain or the byte at
                // `index` is not 0xFF.
                if (index + 4 <= capacity && jpegData[index] == (-1).toByte()) {
                    val marker = jpegData[index]
                    // walk the JPEG segments until the start-of-scan marker (0xFFDA)
                    if (marker != (-1).toByte() || jpegData[index + 1] != (-38).toByte()) {
                        // The jump skips the two-byte marker plus the big-endian segment length:
                        // length bytes 0x00 0x10 give 16, so `index` advances by 18.
                        index += (((jpegData[index + 2].toInt() and 0xff) shl 8) or (jpegData[index + 3].toInt() and 0xff)) + 2
                        continue
                    }
                } else {
                    // look for the start-of-image marker (0xFFD8)
                    while (true) {
                        val next = searchIndex + 1
                        if (next >= capacity) {
                            start = -1
                            break
                        }
                        // Scans forward from offset 2 for the first 0xFF 0xD8 pair; reaching the
                        // end sets `start` to -1 so the outer loop exits with the full copy
                        // untouched.
                        if (jpegData[searchIndex] == (-1).toByte() && jpegData[next] == (-40).toByte()) {
                            start = searchIndex
                            break
                        }
                        searchIndex = next
                    }
                    if (start == -1) {
                        break
                    }
                }
                // Keeps bytes from `start` up to the buffer's limit, so any prefix before the
                // found marker is removed.
                jpegData = Arrays.copyOfRange(jpegData, start, buffer.limit())
                break
            }
        } else {
            // Without the quirk the whole plane capacity is copied as is.
            val buffer = image.planes()[0].buffer
            jpegData = ByteArray(buffer.capacity())
            (buffer as Buffer).rewind()
            buffer.get(jpegData)
        }
        val exif = packet.exif
        // A packet without exif fails here with NullPointerException before any result is built.
        Objects.requireNonNull(exif)
        val size = packet.size
        val transform = packet.transform
        val captureResult = packet.captureResult
        val cropRect = packet.cropRect
        val rotationDegrees = packet.rotationDegrees
        return CaptureResult2(jpegData, exif, format, size, cropRect, rotationDegrees, transform, captureResult)
    }

    /**
     * A lens facing of -1 is rejected; accepted values are collected in insertion order in the set
     * created by the default `kind` branch.
     */
    fun addLensFacingOption(lensFacing: Int) {
        Checks.checkArgument("The specified lens facing is invalid.", lensFacing != -1)
        (any as LinkedHashSet<Any>).add(LensFacingFilter(lensFacing))
    }

    /**
     * Reports the length of the file held in `any`, read each time it is called.
     */
    override fun contentLength(): Long = (any as File).length()

    /**
     * Returns the future right away; the enqueued call's outcome is delivered through a
     * TaggedDelegate tagged 10 that wraps the same future.
     */
    override fun adapt(call: HttpCall): Any {
        val okCall = call as MessageHandler
        val future = CancelableFuture(okCall)
        okCall.enqueue(TaggedDelegate(10, future))
        return future
    }

    /**
     * The segment-index overrides describe exactly one segment numbered 0 that starts at time 0,
     * lasts the whole period and is located by the RangedLocation held in `any`.
     */
    override fun timeOf(segmentNum: Long): Long = 0L

    override fun durationOf(segmentNum: Long, periodDurationUs: Long): Long = periodDurationUs

    /**
     * Turns an external-offer activity result into a response code and bundle sent to the
     * activity's result receiver, then always finishes the activity.
     */
    override fun finishWithResult(result: Any?) {
        val outcome = result as ActivityOutcome
        val activity = any as ProxyBillingActivityV2
        val data = outcome.data
        var bundle: Bundle? = if (data == null) null else data.extras
        val resultCode = outcome.resultCode
        // A result code other than -1, the platform's RESULT_OK, adds error reason and details to
        // the bundle, creating one if the result carried no extras.
        if (resultCode != -1) {
            if (bundle == null) {
                bundle = Bundle()
            }
            v_2.h("ProxyBillingActivityV2", "External offer flow finished with resultCode: $resultCode")
            bundle.putInt("INTERNAL_LOG_ERROR_REASON", zzie.ERROR_IN_ACTIVITY_RESULT.zza())
            bundle.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "External offer flow finished with error resultCode: $resultCode")
        }
        // The response code is derived from the result data itself, not from resultCode, so both
        // are logged separately.
        val responseCode = v_2.e("ProxyBillingActivityV2", data).a
        val receiver = activity.f
        if (receiver != null) {
            receiver.send(responseCode, bundle)
        } else {
            v_2.h("ProxyBillingActivityV2", "External offer flow result receiver is null")
        }
        if (responseCode != 0) {
            v_2.h("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: $responseCode")
        }
        activity.finish()
    }

    /**
     * On error the resource held in `any` is closed.
     */
    override fun onError(t: Throwable) {
        (any as CloseableResource).close()
    }

    /**
     * Handles accessibility channel messages decoded as a map with "type", optional "data" and
     * "nodeId" entries.
     */
    override fun handle(message: Any?, reply: TaggedHolder) {
        val accessibilityBridge = any as SharedStateHolder
        // With no view entry attached, every message is answered with null and no action is taken.
        if ((accessibilityBridge.viewEntry as io.flutter.view.a_2?) == null) {
            reply.reply(null)
            return
        }
        val decoded = message as HashMap<*, *>
        val type = decoded["type"] as String
        val data = decoded["data"] as HashMap<*, *>?
        when (type) {
            "tooltip" -> {
                // For "tooltip" and "announce" a missing "data" map makes the `!!` throw, while a
                // missing "message" inside it is ignored.
                val tooltip = data!!["message"] as String?
                if (tooltip != null) {
                    accessibilityBridge.viewEntry as io.flutter.view.a_2
                }
            }
            "announce" -> {
                val announcement = data!!["message"] as String?
                if (announcement != null) {
                    val bridge = accessibilityBridge.viewEntry as io.flutter.view.a_2
                    if (Build.VERSION.SDK_INT >= 36) {
                        Log.w("AccessibilityBridge", "Using AnnounceSemanticsEvent for accessibility is deprecated on Android. Migrate to using semantic properties for a more robust and accessible user experience.\nFlutter: If you are unsure why you are seeing this bug, it might be because you are using a widget that calls this method. See https://github.com/flutter/flutter/issues/165510 for more details.\nAndroid documentation: https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)")
                    }
                    (bridge.a as io.flutter.view.g_2).a.announceForAccessibility(announcement)
                }
            }
            "tap" -> {
                // "tap", "focus" and "longPress" each forward the node id with its own action
                // code; a missing node id skips the action.
                val nodeId = decoded["nodeId"] as Int?
                if (nodeId != null) {
                    val bridge = accessibilityBridge.viewEntry as io.flutter.view.a_2
                    (bridge.a as io.flutter.view.g_2).h(nodeId, 1)
                }
            }
            "focus" -> {
                val nodeId = decoded["nodeId"] as Int?
                if (nodeId != null) {
                    val bridge = accessibilityBridge.viewEntry as io.flutter.view.a_2
                    (bridge.a as io.flutter.view.g_2).h(nodeId, 8)
                }
            }
            "longPress" -> {
                val nodeId = decoded["nodeId"] as Int?
                if (nodeId != null) {
                    val bridge = accessibilityBridge.viewEntry as io.flutter.view.a_2
                    (bridge.a as io.flutter.view.g_2).h(nodeId, 2)
                }
            }
        }
        // Every handled path ends with a null reply, including unknown message types.
        reply.reply(null)
    }

    override fun segmentAt(timeUs: Long, periodDurationUs: Long): Long = 0L

    override fun nextSegmentAvailableTime(periodDurationUs: Long, nowUs: Long): Long = -9223372036854775807L

    override fun urlOf(segmentNum: Long): RangedLocation = any as RangedLocation

    /**
     * Converts headers into a JSON array of {key, value} objects, both lowercased, leaving out
     * headers whose names match an exclusion pattern.
     */
    fun headersToJson(headers: Headers): JSONArray {
        val array = JSONArray()
        for ((headerName, headerValue) in headers) {
            val entry = JSONObject()
            // Lowercasing with a fixed locale keeps results independent of the device language.
            val locale = Locale.ENGLISH
            val name = headerName.lowercase(locale)
            val value = headerValue.lowercase(locale)
            try {
                entry.put("key", name)
                entry.put("value", value)
            } catch (e: JSONException) {
                // a header that cannot be stored is skipped silently
            }
            var excluded = false
            // Patterns are tested against the lowercased name with find, so a match anywhere in
            // the name excludes it; the first match stops the scan.
            for (pattern in (any as NetworkFilterConfig).excludedHeaderPatterns as ArrayList<Pattern>) {
                excluded = pattern.matcher(name).find(0)
                pattern.toString()
                if (excluded) break
            }
            if (!excluded) {
                array.put(entry)
            }
        }
        return array
    }

    // The throwable role moved out into ExceptionJson.
    fun throwableToJson(): JSONObject = ExceptionJson.throwableToJson(any as Throwable)

    /**
     * Builds a request log entry with only the host as "requestUrl" and the method as "httpVerb";
     * response-side fields get placeholder values.
     */
    fun requestToJson(request: Request): JSONObject {
        val host = request.url.toUrl().host
        val iterator = ((any as NetworkFilterConfig).requestInterceptors as ArrayList<*>).iterator()
        // If the interceptor list holds any element, its first element is turned into a throwable
        // and thrown, so the JSON is built only when the list is empty.
        if (iterator.hasNext()) {
            throw Strings.nextAsThrowable(iterator)
        }
        val method = request.method
        val jsonObject = JSONObject()
        try {
            jsonObject.put("protocol", "")
            jsonObject.put("requestUrl", host)
            jsonObject.put("httpVerb", method)
            jsonObject.put("httpStatusCode", "-1")
            jsonObject.put("callDurationMs", -1)
            jsonObject.put("responseSizeBytes", -1)
            jsonObject.put("sentRequestAt", -1)
            jsonObject.put("receivedResponseAt", -1)
            // Request headers go through headersToJson, so the same exclusion patterns apply here.
            jsonObject.put("requestHeaders", headersToJson(request.headers))
            jsonObject.put("throwableMessage", "")
            return jsonObject
        } catch (e: JSONException) {
            e.printStackTrace()
            return jsonObject
        }
    }

    /**
     * Stores a value in an int table indexed directly by `hash`, growing the table when the index
     * is past its end.
     */
    fun storeValue(hash: Int, value: Int) {
        if (value == Int.MIN_VALUE) throw IllegalArgumentException("This implementation can not store -2147483648")
        val values = any as IntArray
        // Growth goes to hash + 128 slots: storing at 200 in a 128-slot table makes 328 slots,
        // copies the old 128 and fills slots 128 to 327 with the empty marker.
        if (values.size <= hash) {
            // grow past the requested slot and mark the new slots as empty
            val newSize = hash + 128
            val newData = IntArray(newSize)
            System.arraycopy(values, 0, newData, 0, values.size)
            Arrays.fill(newData, (any as IntArray).size, newSize, Int.MIN_VALUE)
            any = newData
        }
        // Re-reads `any` because growth may have replaced the array.
        val current = any as IntArray
        val previous = current[hash]
        current[hash] = value
    }

    /**
     * After encoding, logs size metrics and an event, records the video for the session when both
     * the SDK instance and a session id exist, then submits follow-up processing of the file on
     * the controller's encoder executor.
     */
    fun onVideoEncoded(videoFile: File) {
        val controller = any as ScreenVideoController
        val telemetry = controller.metricsTracker
        val length = videoFile.length()
        telemetry.logEncodingMetrics(length, true)
        val properties = HashMap<String, String>()
        val event = "[ #event# ]".replace("#event#", "Video Encoding Complete")
        properties["site_of_error"] = "ScreenVideoController::EncoderListenerImpl::encodingComplete()"
        properties["backend"] = controller.backendMode.name
        properties["file_size"] = videoFile.length().toString()
        UxCamSdkUtils.logEvent(event, properties)
        if (SdkSupport.current() != null && controller.sessionId != null) {
            // The recorded status is 2 when the file fails validation and 1 otherwise.
            val status = if (!UxCamSdkUtils.isFileValid(videoFile)) 2 else 1
            val sessionId = controller.sessionId
            val sessionContext = controller.sessionContext
            SessionEvent.recordVideo(sessionId, if (sessionContext != null) sessionContext.identifier else null, videoFile, false, status, controller.encoderConfig.resolutionType)
        }
        val encoderConfig = controller.encoderConfig
        // The callback wraps this handler and the file, so the submitted task reports back through
        // it.
        val callback = FileResultCallback(this, false, videoFile, 25)
        val executor = controller.encoderExecutor
        val task = SubmitTask(executor, videoFile, encoderConfig, callback, 8)
        (executor.any as ExecutorService).submit(task)
    }

    /**
     * Completes the future in `any` exceptionally with the call's failure.
     */
    override fun onFailure(call: HttpCall, t: Throwable) {
        (any as CancelableFuture).completeExceptionally(t)
    }

    /**
     * Only a successful raw response completes the future with the body; any other status
     * completes it with HttpStatusException wrapping the response.
     */
    override fun onResponse(call: HttpCall, response: ApiResponse) {
        val successful = response.raw.isSuccessful
        val future = any as CancelableFuture
        if (successful) {
            future.complete(response.body)
            return
        }
        future.completeExceptionally(HttpStatusException(response))
    }

    /**
     * The result is expected to be null or Void; nothing else is done with it.
     */
    override fun onSuccess(result: Any?) {
        result as Void?
    }

    override fun onImageAvailable(buffer: ByteBuffer, reply: ByteReply) {
        MessageCodec.decode(buffer)
        any as ChannelOwner
    }

    override fun firstAvailableSegment(periodDurationUs: Long, nowUs: Long): Long = 0L

    /**
     * Marks the session's video as failed, then either records the failure and releases the
     * recorder or hands the exception to the controller's handler.
     */
    fun onVideoEncodingFailed(exception: Exception) {
        if (SdkSupport.current() != null) {
            SessionEvent.markVideoFailed((any as ScreenVideoController).sessionId)
        }
        val controller = any as ScreenVideoController
        // With the fallback-mode flag set, the failure is logged with size 0 and error details,
        // and the method returns without calling the exception handler.
        if (controller.encoderFailureFallbackMode) {
            controller.metricsTracker.logEncodingMetrics(0L, false)
            val registry = ServiceRegistry.shared
            SessionEvent.instance().metrics.encoderErrorMessage = exception.message
            SessionEvent.instance().metrics.encoderSucceeded = false
            val properties = HashMap<String, String?>()
            val event = "[ #event# ]".replace("#event#", "Video Encoding Failed - No Fallback")
            properties["site_of_error"] = "ScreenVideoController::recordVideoEncodingFailure()"
            val backend = controller.backendMode
            properties["backend"] = if (backend != null) backend.name else "unknown"
            properties["error"] = exception.message
            UxCamSdkUtils.logError(event, properties)
            Verbose.debugE(RecordingLogMessage(20), Verbose.LogTag.SCREEN_RECORDING)
            val listener = (any as ScreenVideoController).recordingListener
            if (listener != null) {
                // The recorder is marked failed and inactive with no result, so whatever reads it
                // sees a failure instead of a file.
                val recorder = listener.recorder as FrameRecorder
                recorder.encodingFailed = true
                recorder.encodingActive = false
                recorder.result = null
                // Counting down releases any thread waiting on the latch for encoding to finish.
                val latch = recorder.finishLatch
                if (latch != null) {
                    latch.countDown()
                }
            }
            return
        }
        // Without the fallback flag the exception goes to the controller's handler and none of the
        // metrics above are written.
        controller.exceptionHandler(exception)
    }

    /**
     * Returns the Type held in `any` as the adapted response type.
     */
    override fun responseType(): Type = any as Type

    /**
     * Chooses the conversion by image format and always closes the image afterwards, whether
     * conversion succeeds or throws.
     */
    @Throws(Exception::class)
    fun processImage(input: Any?): Any? {
        val inputPacket = input as InputPacket
        val packet = inputPacket.packet
        try {
            val format = packet.format
            // 35 is the platform's YUV_420_888 format and goes through JPEG encoding; 256 (JPEG)
            // and 4101 keep the existing bytes; any other format is rejected.
            return when (format) {
                35 -> toJpegImage(inputPacket)
                256, 4101 -> fixJpegMetadata(inputPacket, format)
                else -> throw IllegalArgumentException("Unexpected format: $format")
            }
        } finally {
            (packet.data as CoroutineAnimationState).close()
        }
    }

    /**
     * Validates the shortcut built by the ShortcutInfo constructor: an empty label or a null or
     * empty intent array throws IllegalArgumentException, otherwise the same object is returned.
     */
    fun build(): ShortcutData {
        val shortcut = any as ShortcutData
        if (TextUtils.isEmpty(shortcut.label)) {
            throw IllegalArgumentException("Shortcut must have a non-empty label")
        }
        val intents = shortcut.intents
        if (intents == null || intents.isEmpty()) {
            throw IllegalArgumentException("Shortcut must have an intent")
        }
        return shortcut
    }

    /**
     * Computes both axis velocities capped by the packed maximum and packs them into one Long, x
     * first and y second.
     */
    fun computeCurrentVelocityPackedXY(maximumVelocity: Long): Long {
        val tracker = any as DualAxisTracker
        // Written as "not greater than zero" so that zero, negatives and NaN in either component
        // all trigger the argument failure.
        if (!(PackedVelocity.x(maximumVelocity) > 0.0f) || !(PackedVelocity.y(maximumVelocity) > 0.0f)) {
            Failures.illegalArgument("maximumVelocity should be a positive value. You specified=" + PackedVelocity.describe(maximumVelocity))
        }
        return FloatPacking.pack(
            (tracker.xAxis as AxisVelocity).velocity(PackedVelocity.x(maximumVelocity)),
            (tracker.yAxis as AxisVelocity).velocity(PackedVelocity.y(maximumVelocity))
        )
    }

    /**
     * Reports the segment index as explicit.
     */
    override fun isExplicit(): Boolean = true

    fun isValidCameraId(index: Int): Boolean {
        if (index >= 0) {
            val response = any as RtspResponse
            if (index < response.count) {
                val entry = response.entryAt(index).content as ContentValue
            }
        }
        return false
    }

    override fun firstSegment(): Long = 0L

    override fun segmentCount(periodDurationUs: Long): Long = 1L

    override fun availableSegmentCount(periodDurationUs: Long, nowUs: Long): Long = 1L

    companion object {
        /**
         * Encodes a YUV image to JPEG within the crop rect, reads exif back from the encoded
         * bytes, and returns a JPEG result whose size and crop cover the cropped area from the
         * origin.
         */
        @JvmStatic
        @Throws(CaptureException::class)
        fun toJpegImage(inputPacket: InputPacket): CaptureResult2 {
            val packet = inputPacket.packet
            val image = packet.data as CoroutineAnimationState
            val cropRect = packet.cropRect
            val jpegBytes: ByteArray
            try {
                // Encoding failures become CaptureException with code 1 and exif read failures
                // with code 0, both keeping the original cause.
                jpegBytes = JpegConverter.yuvToJpeg(image, cropRect, inputPacket.jpegQuality, packet.rotationDegrees)
            } catch (e: EncodeFailedException) {
                throw CaptureException("Failed to encode the image to JPEG.", 1, e)
            }
            val exif: ExifData
            try {
                val stream = ByteArrayInputStream(jpegBytes)
                exif = ExifData(ExifInputSource(stream))
            } catch (e: IOException) {
                throw CaptureException("Failed to extract Exif from YUV-generated JPEG", 0, e)
            }
            // The output holds only the cropped pixels, so its size and crop rect come from the
            // crop's width and height: a 640x480 crop gives a 640x480 size and rect (0,0,640,480).
            val size = Size(cropRect.width(), cropRect.height())
            val rect = Rect(0, 0, cropRect.width(), cropRect.height())
            val transform = packet.transform
            val normalizedRect = TransformUtil.normalizedRect
            val matrix = Matrix(transform)
            // Shifting by the crop's top-left keeps the transform aligned with the cropped image:
            // a crop at left 100, top 50 adds a translation of (-100, -50).
            matrix.postTranslate((-cropRect.left).toFloat(), (-cropRect.top).toFloat())
            return CaptureResult2(jpegBytes, exif, 256, size, rect, packet.rotationDegrees, matrix, packet.captureResult)
        }

        /**
         * Runs a FilePackager over the video, deletes the original and the packager's output file,
         * logs a completion event and returns a file named "video.zip" next to the original.
         */
        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun packageVideoZip(originalVideoFile: File): File {
            val videoPackage = FilePackager(originalVideoFile, 22)
            videoPackage.process()
            // The original is deleted only after process() returns; if processing throws, both
            // files are left in place.
            SdkSupport.deleteFile(originalVideoFile)
            SdkSupport.deleteFile(videoPackage.outputFile as File)
            val properties = HashMap<String, String>()
            val event = "[ #event# ]".replace("#event#", "Video Encryption Complete")
            properties["site_of_error"] = "VideoPostProcessor::processEncryption()"
            UxCamSdkUtils.logEvent(event, properties)
            // The returned path is built from the original's parent directory and a fixed name,
            // not read from the packager.
            return File(originalVideoFile.parentFile, "video.zip")
        }
    }
}
