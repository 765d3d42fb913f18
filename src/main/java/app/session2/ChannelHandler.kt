/*
 * Backs many unrelated roles with one class, picking behavior from the integer kind and reading
 * target as whatever object that kind stores. The secondary constructors set kind and target
 * together, and some also register a handler on a named method channel. Each later method casts
 * target to the type its role expects, so a handler must be built with the constructor that
 * matches how it will be used. The companion object holds stand-alone helpers: one decodes a
 * bitstream scaling list, one converts back events to maps, and one generates an EC signing key in
 * the Android keystore. onMethodCall answers channel calls for platform views, restoration data
 * and content sensitivity, and the remaining methods cover media codecs, keystore reads, keyboard
 * focus and logging.
 */
package app.session2

import analytics.AnalyticsClient
import analytics.AnalyticsServiceProxy
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.MediaCodec
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.window.BackEvent
import androidx.compose.ui.node.LayoutNode
import animation.NalBitReader
import app.bridge.dispatch.TaggedDispatcher
import app.bridge2.TaggedHolder
import app.codec.bridge.CodecBridge
import app.core2.RemoteInvocation
import callbacks.CompletionCallback
import channels.BinaryMessenger
import channels.MethodCallData
import channels.MethodChannelHelper
import channels.MethodHandler
import channels.ReplyHandle
import channels.StandardCodec
import com.auth0.android.dpop.DPoPException
import com.google.common.util.concurrent.ListenableFuture
import com.uxcam.datamodel.TouchPoint
import common.LazyValue
import common.Pair2
import completion.CompletionBridge
import config.AppConfig
import decoder.SampleCryptoInfo
import diagnostics.Assertions
import dpop.DPoPKeyException
import dpop.KeyStoreInitializer
import engine.EngineExecutor
import errors.ThrowableFormat
import function.Transform
import futures.AsyncTransform
import futures.FutureUtils
import gestures.GestureContentRepository
import handoff.Logger2
import io.flutter.embedding.engine.systemchannels.PlatformViewCreationRequest.RequestedDisplayMode
import java.io.IOException
import java.nio.ByteBuffer
import java.security.InvalidAlgorithmParameterException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.ProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.ECGenParameterSpec
import java.util.Arrays
import java.util.Calendar
import java.util.HashMap
import javax.security.auth.x500.X500Principal
import layout.DepthComparator
import layout.SortedNodeSet
import loading.Lazies
import media.TrackSource
import muxer.MuxerState
import okhttp3.OkHttpClient
import parcels.ParcelCompat
import payload.RequestPayload
import platformviews.HeaderListBuilder
import platformviews.PlatformViewController
import platformviews.PlatformViewTouch
import platformviews.ResizeReply
import platformviews.ResizeRequest
import platformviews.RestorationState
import platformviews.ViewCreationParams
import preconditions.ErrorLogger
import push.HandoffPublisher
import recording.RecordingSession
import replies.Callbacks
import sensitive.ContentSensitivityController
import sinks.LogSink
import tasks.TaskCompletion
import ui.ViewRunnable
import unnamed.ResultHolder

/**
 * kind selects the branch taken in onMethodCall, onFailure, onSuccess and toString, and target is
 * cast to a different type in each role, so the pair must always match.
 */
class ChannelHandler(
    val kind: Int,
    var target: Any?,
) : Clock, MethodHandler, TrackSource, AsyncTransform, RemoteInvocation, CompletionCallback {

    companion object {

        // Reads a scaling list; once a delta yields zero, the last value repeats.
        fun generateSequence(reader: NalBitReader, i: Int): ChannelHandler {
            // The result carries kind 2 and holds an IntArray of length i in target; callers read
            // the list from target.
            val handler = ChannelHandler(2, false)
            handler.target = IntArray(i)
            // Both values start at 8. With i = 3 and deltas 2 and -10, the first step gives (2 + 8
            // + 256) % 256 = 10 and stores 10. The second gives (-10 + 10 + 256) % 256 = 0, which
            // keeps 10 and stops further reads, so the third entry is also 10.
            var next = 8
            var previous = 8
            for (index in 0 until i) {
                // Once next is 0, no more signed Exp-Golomb values are read from the reader, so
                // the reader stops where the list ends.
                if (next != 0) {
                    // Adding 256 before the modulo keeps the sum non-negative whenever delta +
                    // previous is at least -256, so the result stays in 0..255.
                    next = (BitstreamReaders.readSignedExpGolomb(reader) + previous + 256) % 256
                }
                if (next != 0) {
                    previous = next
                }
                (handler.target as IntArray)[index] = previous
            }
            return handler
        }

        fun backEventToMap(event: BackEvent): HashMap<String, Any?> {
            val map = HashMap<String, Any?>(3)
            val touchX = event.touchX
            val touchY = event.touchY
            // Either coordinate being NaN turns the whole touchOffset into null instead of a
            // partial pair.
            map["touchOffset"] = if (touchX.isNaN() || touchY.isNaN()) null else Arrays.asList(touchX, touchY)
            map["progress"] = event.progress
            map["swipeEdge"] = event.swipeEdge
            return map
        }

        /**
         * Creates a P-256 signing key pair under the fixed alias that getKeyPair reads. It returns
         * nothing, because the key stays in the Android keystore.
         */
        fun createDPoPKeyPair(context: Context, useStrongBox: Boolean) {
            try {
                val keyPairGenerator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore")
                val startTime = Calendar.getInstance()
                val endTime = Calendar.getInstance()
                // The certificate is valid from now until 25 years from now.
                endTime.add(Calendar.YEAR, 25)
                val certificateSubject = X500Principal("CN=Auth0.Android,O=Auth0")
                val builder = KeyGenParameterSpec.Builder(
                    "DPoPES256Alias",
                    KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
                )
                builder.setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                builder.setDigests("SHA-256")
                builder.setCertificateSubject(certificateSubject)
                builder.setCertificateNotBefore(startTime.time)
                builder.setCertificateNotAfter(endTime.time)
                // StrongBox is requested only when the caller asks for it and the device reports
                // the feature. Otherwise the key is generated without it.
                if (useStrongBox) {
                    if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)) {
                        builder.setIsStrongBoxBacked(true)
                    }
                }
                keyPairGenerator.initialize(builder.build())
                keyPairGenerator.generateKeyPair()
                Log.d("DefaultPoPKeyStore", "Key pair generated successfully.")
            } catch (e: Exception) {
                // Setup failures are logged and rethrown as KEY_GENERATION_ERROR with no retry.
                if (e is CertificateException || e is InvalidAlgorithmParameterException || e is NoSuchProviderException || e is NoSuchAlgorithmException || e is KeyStoreException) {
                    Log.e("DefaultPoPKeyStore", "The device can't generate a new EC Key pair.", e)
                    throw DPoPKeyException(DPoPException.Code.KEY_GENERATION_ERROR, e)
                } else if (e is ProviderException) {
                    Log.d("DefaultPoPKeyStore", "Key generation failed. Will retry one time before throwing the exception " + ThrowableFormat.describe(e))
                    // A ProviderException with StrongBox leads to one more attempt without
                    // StrongBox. A second ProviderException on that attempt reaches the
                    // non-StrongBox branch and throws, so there is at most one retry.
                    if (useStrongBox) {
                        createDPoPKeyPair(context, false)
                    } else {
                        throw DPoPKeyException(DPoPException.Code.KEY_GENERATION_ERROR, e)
                    }
                } else {
                    // Any other exception becomes UNKNOWN_ERROR. A DPoPKeyException thrown by the
                    // recursive retry escapes from the catch block unchanged.
                    throw DPoPKeyException(DPoPException.Code.UNKNOWN_ERROR, e)
                }
            }
        }
    }

    /**
     * Leaves target null. The caller is expected to assign it, as generateSequence does.
     */
    constructor(kind: Int, marker: Boolean) : this(kind, null)

    /**
     * Kind 17 holds a depth-ordered node set for addNode, removeNode and toString. Kind 29 holds a
     * lazy keystore for getKeyStore and getKeyPair. Every other kind holds a touch point at (0,
     * 0).
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            17 -> target = SortedNodeSet(DepthComparator.instance)
            29 -> target = Lazies.create(KeyStoreInitializer.instance)
            else -> {
                val point = TouchPoint()
                point.x = 0.0
                point.y = 0.0
                target = point
            }
        }
    }

    constructor(gestureContentRepository: GestureContentRepository) : this(12, gestureContentRepository)

    constructor(callFactory: OkHttpClient) : this(1, callFactory)

    /**
     * Kinds 11 and 7 register a handler that receives this object and leave target null. Every
     * other kind stores the back-gesture channel in target, so only that role keeps a reference to
     * its channel.
     */
    constructor(messenger: EngineExecutor, kind: Int) : this(kind, null) {
        when (kind) {
            11 -> {
                val channel = MethodChannelHelper(messenger, "flutter/spellcheck", StandardCodec.instance, null)
                val handler = HeaderListBuilder(5, this)
                channel.setHandler(handler)
            }
            7 -> {
                val channel = MethodChannelHelper(messenger, "flutter/mousecursor", StandardCodec.instance, null)
                val handler = HeaderListBuilder(1, this)
                channel.setHandler(handler)
            }
            else -> {
                val handler = CodecBridge(15)
                val channel = MethodChannelHelper(messenger, "flutter/backgesture", StandardCodec.instance, null)
                target = channel
                channel.setHandler(handler)
            }
        }
    }

    /**
     * Uses kind 6 and hands this object to the keyboard channel handler. target stays null.
     */
    constructor(messenger: BinaryMessenger) : this(6, null) {
        val handler = TaggedHolder(this)
        MethodChannelHelper(messenger, "flutter/keyboard", StandardCodec.instance, null).setHandler(handler)
    }

    /**
     * Sends a one-way binder transaction with code 1 to the analytics service, whose parcel
     * carries the interface token and then an optional RequestPayload.
     */
    override fun execute(client: Any?, completion: Any?) {
        val task = completion as TaskCompletion
        val service = (client as AnalyticsClient).obtainService() as AnalyticsServiceProxy
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.descriptor)
        ParcelCompat.marker
        val payload = target as RequestPayload?
        if (payload == null) {
            // A leading 0 marks an absent payload and a leading 1 marks a payload that follows.
            // The receiving side depends on this flag to know whether to read one.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            payload.writeToParcel(parcel, 0)
        }
        try {
            // Flag value 1 is IBinder.FLAG_ONEWAY, so the reply parcel is null and the call does
            // not wait for the service.
            service.remote.transact(1, parcel, null, 1)
        } finally {
            // The parcel is recycled even if transact throws. In that case the exception
            // propagates and the task never gets a result.
            parcel.recycle()
        }
        task.setResult(null)
    }

    override fun bytesWritten(): Long {
        // Reads the muxer state held by the RecordingSession in target. It reports 0 until an
        // output file exists and the current file length after that.
        val output = ((target as RecordingSession).state as MuxerState).output as OutputFile?
        if (output != null) {
            return output.file.length()
        }
        return 0L
    }

    override fun apply(input: Any?): ListenableFuture<*> {
        // The transform runs on the calling thread before the future is built, so an exception
        // from map is thrown to the caller rather than stored in the returned future.
        return FutureUtils.immediate((target as Transform).map(input))
    }

    override fun setParameters(bundle: Bundle) {
        (target as MediaCodec).setParameters(bundle)
    }

    override fun awaitIdle() {}

    override fun queueSecureInputBuffer(index: Int, info: SampleCryptoInfo, presentationTimeUs: Long, flags: Int) {
        // The wrapped sample info is unwrapped to the framework crypto info. The buffer offset
        // passed to MediaCodec is always 0.
        val cryptoInfo = info.frameworkInfo
        (target as MediaCodec).queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags)
    }

    /**
     * The parameter order differs from MediaCodec's, which takes the offset (always 0 here) after
     * the index and puts time before flags.
     */
    override fun queueInputBuffer(index: Int, size: Int, flags: Int, time: Long) {
        (target as MediaCodec).queueInputBuffer(index, 0, size, time, flags)
    }

    /**
     * Both branches fail the ResultHolder in target with the same throwable.
     */
    override fun onFailure(throwable: Throwable) {
        when (kind) {
            23 -> CompletionBridge.fail(target as ResultHolder, throwable)
            else -> CompletionBridge.fail(target as ResultHolder, throwable)
        }
    }

    override fun flush() {}

    // Kind 8 serves platform views, kind 9 restoration data, all other kinds sensitive content.
    override fun onMethodCall(call: MethodCallData, reply: ReplyHandle) {
        when (kind) {
            8 -> {
                // If the dispatcher has no secondary controller, the call gets no reply at all.
                val dispatcher = target as TaggedDispatcher
                if (dispatcher.secondary != null) {
                    val method: String = call.method
                    val arguments = call.arguments
                    when (method) {
                        "create" -> {
                            // Arguments that are missing or of the wrong type throw
                            // ClassCastException or NullPointerException. Those are not caught
                            // here, because only IllegalStateException is turned into an error
                            // reply.
                            val argsMap = arguments as Map<String, Any>
                            val hybrid = argsMap.containsKey("hybrid") && argsMap["hybrid"] as Boolean
                            val params = if (argsMap.containsKey("params")) {
                                ByteBuffer.wrap(argsMap["params"] as ByteArray)
                            } else {
                                null
                            }
                            try {
                                // The platform-view-layer path ignores every geometry argument and
                                // passes zeros and no display mode, so only the id, type,
                                // direction and params take effect.
                                if ((dispatcher.secondary as PlatformViewController).usesPlatformViewLayer()) {
                                    val flutterViewParams = ViewCreationParams(
                                        argsMap["id"] as Int,
                                        argsMap["viewType"] as String,
                                        0.0,
                                        0.0,
                                        0.0,
                                        0.0,
                                        argsMap["direction"] as Int,
                                        null,
                                        params,
                                    )
                                    (dispatcher.secondary as PlatformViewController).createPlatformViewLayer(flutterViewParams)
                                    (reply as Callbacks).success(null)
                                } else if (hybrid) {
                                    // The hybrid path also sends zero geometry, but it fixes the
                                    // display mode to hybrid only.
                                    val flutterViewParams = ViewCreationParams(
                                        argsMap["id"] as Int,
                                        argsMap["viewType"] as String,
                                        0.0,
                                        0.0,
                                        0.0,
                                        0.0,
                                        argsMap["direction"] as Int,
                                        RequestedDisplayMode.HYBRID_ONLY,
                                        params,
                                    )
                                    (dispatcher.secondary as PlatformViewController).createHybridView(flutterViewParams)
                                    (reply as Callbacks).success(null)
                                } else {
                                    val hybridFallback = argsMap.containsKey("hybridFallback") && argsMap["hybridFallback"] as Boolean
                                    // top and left default to 0.0 when absent, while width and
                                    // height are required here.
                                    val flutterViewParams = ViewCreationParams(
                                        argsMap["id"] as Int,
                                        argsMap["viewType"] as String,
                                        if (argsMap.containsKey("top")) argsMap["top"] as Double else 0.0,
                                        if (argsMap.containsKey("left")) argsMap["left"] as Double else 0.0,
                                        argsMap["width"] as Double,
                                        argsMap["height"] as Double,
                                        argsMap["direction"] as Int,
                                        if (hybridFallback) RequestedDisplayMode.TEXTURE_WITH_HYBRID_FALLBACK else RequestedDisplayMode.TEXTURE_WITH_VIRTUAL_FALLBACK,
                                        params,
                                    )
                                    val textureId = (dispatcher.secondary as PlatformViewController).createTextureView(flutterViewParams)
                                    // A texture id of -2 is answered with null, and it is accepted
                                    // only when hybridFallback was requested. Otherwise an
                                    // AssertionError is thrown, which escapes the
                                    // IllegalStateException handler.
                                    if (textureId != -2L) {
                                        (reply as Callbacks).success(textureId)
                                    } else {
                                        if (!hybridFallback) {
                                            throw AssertionError("Platform view attempted to fall back to hybrid mode when not requested.")
                                        }
                                        (reply as Callbacks).success(null)
                                    }
                                }
                                return
                            } catch (error: IllegalStateException) {
                                // The error reply carries the full stack trace as its message.
                                val trace = Log.getStackTraceString(error)
                                (reply as Callbacks).error("error", trace, null)
                                return
                            }
                        }
                        "dispose" -> {
                            val disposeMap = arguments as Map<String, Any>
                            try {
                                (dispatcher.secondary as PlatformViewController).dispose(disposeMap["id"] as Int)
                                (reply as Callbacks).success(null)
                                return
                            } catch (err: IllegalStateException) {
                                val trace = Log.getStackTraceString(err)
                                (reply as Callbacks).error("error", trace, null)
                                return
                            }
                        }
                        "clearFocus" -> {
                            val clearFocusIntId = arguments as Int
                            try {
                                (dispatcher.secondary as PlatformViewController).clearFocus(clearFocusIntId)
                                (reply as Callbacks).success(null)
                                return
                            } catch (err: IllegalStateException) {
                                val trace = Log.getStackTraceString(err)
                                (reply as Callbacks).error("error", trace, null)
                                return
                            }
                        }
                        "touch" -> {
                            // The list must hold at least 16 entries. Entries 5 and 6 pass through
                            // uncast, the two doubles become floats and the last number becomes a
                            // Long.
                            val touchList = arguments as List<Any>
                            val touchParams = PlatformViewTouch(
                                touchList[0] as Int,
                                touchList[1] as Number,
                                touchList[2] as Number,
                                touchList[3] as Int,
                                touchList[4] as Int,
                                touchList[5],
                                touchList[6],
                                touchList[7] as Int,
                                touchList[8] as Int,
                                (touchList[9] as Double).toFloat(),
                                (touchList[10] as Double).toFloat(),
                                touchList[11] as Int,
                                touchList[12] as Int,
                                touchList[13] as Int,
                                touchList[14] as Int,
                                (touchList[15] as Number).toLong(),
                            )
                            try {
                                (dispatcher.secondary as PlatformViewController).onTouch(touchParams)
                                (reply as Callbacks).success(null)
                                return
                            } catch (err: IllegalStateException) {
                                val trace = Log.getStackTraceString(err)
                                (reply as Callbacks).error("error", trace, null)
                                return
                            }
                        }
                        "setDirection" -> {
                            val setDirMap = arguments as Map<String, Any>
                            try {
                                (dispatcher.secondary as PlatformViewController).setDirection(setDirMap["id"] as Int, setDirMap["direction"] as Int)
                                (reply as Callbacks).success(null)
                            } catch (err: IllegalStateException) {
                                val trace = Log.getStackTraceString(err)
                                (reply as Callbacks).error("error", trace, null)
                            }
                        }
                        "resize" -> {
                            val resizeMap = arguments as Map<String, Any>
                            val resizeParams = ResizeRequest(
                                resizeMap["id"] as Int,
                                resizeMap["width"] as Double,
                                resizeMap["height"] as Double,
                            )
                            // No success reply is sent here, because ResizeReply wraps the reply
                            // handle and the controller answers through it.
                            try {
                                (dispatcher.secondary as PlatformViewController).resize(resizeParams, ResizeReply(reply as Callbacks, 0))
                            } catch (err: IllegalStateException) {
                                val trace = Log.getStackTraceString(err)
                                (reply as Callbacks).error("error", trace, null)
                            }
                        }
                        "offset" -> {
                            val offsetMap = arguments as Map<String, Any>
                            try {
                                (dispatcher.secondary as PlatformViewController).offset(
                                    offsetMap["id"] as Int,
                                    offsetMap["top"] as Double,
                                    offsetMap["left"] as Double,
                                )
                                (reply as Callbacks).success(null)
                                return
                            } catch (err: IllegalStateException) {
                                val trace = Log.getStackTraceString(err)
                                (reply as Callbacks).error("error", trace, null)
                                return
                            }
                        }
                        "synchronizeToNativeViewHierarchy" -> {
                            val syncBool = arguments as Boolean
                            try {
                                (dispatcher.secondary as PlatformViewController).synchronizeToNativeViewHierarchy(syncBool)
                                (reply as Callbacks).success(null)
                            } catch (err: IllegalStateException) {
                                val trace = Log.getStackTraceString(err)
                                (reply as Callbacks).error("error", trace, null)
                            }
                        }
                        else -> (reply as Callbacks).notImplemented()
                    }
                }
            }
            9 -> {
                val method: String = call.method
                // target is shared restoration state. Reads and writes here change flags that the
                // code that provides data also checks.
                val state = target as RestorationState
                if (method == "get") {
                    state.dataRequested = true
                    // While data is awaited and not yet provided, the reply is parked in
                    // pendingReply instead of being answered. A later get replaces any reply
                    // already parked there.
                    if (!state.dataProvided && state.awaitingData) {
                        state.pendingReply = reply as Callbacks
                    } else {
                        // Otherwise the current bytes, which may be null, are packed and returned
                        // at once.
                        val dataMap = RestorationState.packData(state.data as ByteArray?)
                        (reply as Callbacks).success(dataMap)
                    }
                } else if (method == "put") {
                    // put replaces the stored bytes (null is allowed) without touching
                    // dataRequested or dataProvided.
                    state.data = call.arguments as ByteArray?
                    (reply as Callbacks).success(null)
                } else {
                    (reply as Callbacks).notImplemented()
                }
            }
            else -> {
                val binding = target as SensitiveContentBinding
                // Without a controller, no method under this branch gets a reply.
                if (binding.controller != null) {
                    val method: String = call.method
                    when (method) {
                        "SensitiveContent.isSupported" -> {
                            binding.controller!!
                            // Support depends only on the platform version being 35 or higher.
                            val flag = Build.VERSION.SDK_INT >= 35
                            (reply as Callbacks).success(flag)
                            return
                        }
                        "SensitiveContent.setContentSensitivity" -> {
                            val sensitivityIdx = call.arguments as Int
                            try {
                                val controller = binding.controller as ContentSensitivityController
                                // Indices 0 to 2 pass through unchanged. Any other index throws
                                // IllegalArgumentException, which the catch below turns into an
                                // error reply carrying that message.
                                val contentSensitivity = when (sensitivityIdx) {
                                    0 -> 0
                                    1 -> 1
                                    2 -> 2
                                    else -> throw IllegalArgumentException(
                                        "contentSensitivityIndex $sensitivityIdx not known to the SensitiveContentChannel.",
                                    )
                                }
                                controller.applySensitivity(contentSensitivity)
                                (reply as Callbacks).success(null)
                                return
                            } catch (err: IllegalStateException) {
                                val message = err.message
                                (reply as Callbacks).error("error", message, null)
                                return
                            } catch (err: IllegalArgumentException) {
                                val message = err.message
                                (reply as Callbacks).error("error", message, null)
                                return
                            }
                        }
                        "SensitiveContent.getContentSensitivity" -> try {
                            val contentSensitivityNative = (binding.controller as ContentSensitivityController).readSensitivity()
                            // Values outside 0 to 2 all map to index 3, so callers must treat 3 as
                            // a catch-all.
                            val idx = when (contentSensitivityNative) {
                                0 -> 0
                                1 -> 1
                                2 -> 2
                                else -> 3
                            }
                            (reply as Callbacks).success(idx)
                            return
                        } catch (e: IllegalStateException) {
                            val errMsg = e.message
                            (reply as Callbacks).error("error", errMsg, null)
                            return
                        } catch (e: IllegalArgumentException) {
                            val errMsg = e.message
                            (reply as Callbacks).error("error", errMsg, null)
                            return
                        }
                        else -> (reply as Callbacks).notImplemented()
                    }
                }
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            23 -> {
                // The cast fails for a non-null result that is not Void, so callers must deliver
                // null. In both branches the ResultHolder in target completes with null.
                result as Void?
                CompletionBridge.complete(null, target as ResultHolder)
            }
            else -> {
                result as Void?
                CompletionBridge.complete(null, target as ResultHolder)
            }
        }
    }

    override fun shutdown() {}

    override fun start() {}

    /**
     * Only kind 17 delegates to the node set's own text. Other kinds use the default object text.
     */
    override fun toString(): String {
        return when (kind) {
            17 -> (target as SortedNodeSet).toString()
            else -> super.toString()
        }
    }

    /**
     * The attached check runs before the insert and uses the same depth-ordered set that
     * removeNode and toString read.
     */
    fun addNode(node: LayoutNode) {
        if (!node.isAttached) {
            ErrorLogger.raise("DepthSortedSet.add called on an unattached node")
        }
        (target as SortedNodeSet).add(node)
    }

    /**
     * Reads the private key and the certificate's public key under the alias used by
     * createDPoPKeyPair. It returns null when either the certificate or its public key is missing.
     */
    fun getKeyPair(): Pair2? {
        try {
            val keyEntry = getKeyStore().getKey("DPoPES256Alias", null)
            // A missing or non-private key fails this cast. The catch below rethrows that as a
            // DPoPKeyException.
            val privateKey = keyEntry as PrivateKey
            val certificate = getKeyStore().getCertificate("DPoPES256Alias")
            val deviceKey = certificate?.publicKey
            if (deviceKey != null) {
                return Pair2(privateKey, deviceKey)
            }
        } catch (e: Exception) {
            // Keystore, cast, I/O and certificate failures become KEY_STORE_ERROR, and every other
            // exception becomes UNKNOWN_ERROR.
            throw when {
                e is KeyStoreException || e is NoSuchAlgorithmException || e is UnrecoverableKeyException || e is ClassCastException || e is IOException || e is CertificateException -> DPoPKeyException(DPoPException.Code.KEY_STORE_ERROR, e)
                else -> DPoPKeyException(DPoPException.Code.UNKNOWN_ERROR, e)
            }
        }
        Log.d("DefaultPoPKeyStore", "Returning null key pair ")
        return null
    }

    fun getKeyStore(): KeyStore {
        // The keystore is created on the first read of the lazy value. The two calls in getKeyPair
        // return the same instance.
        val instance = target as LazyValue<KeyStore>
        return instance.value
    }

    fun getLocalizedString(key: String, locale: String?): String? {
        val instance = target as LocaleHelper
        val context: Context
        // A locale override builds a configuration copy and a derived context, which leaves the
        // base context's configuration unchanged.
        context = if (locale != null) {
            val parsedLocale = LocaleHelper.parseLocale(locale)
            val configuration = Configuration(instance.context.resources.configuration)
            configuration.setLocale(parsedLocale)
            instance.context.createConfigurationContext(configuration)
        } else {
            instance.context
        }
        // The package name always comes from the base context. The lookup uses the override
        // context's resources.
        val packageName = instance.context.packageName
        val identifierId = context.resources.getIdentifier(key, "string", packageName)
        // getIdentifier returns 0 for an unknown name, which gives null instead of a resource
        // exception.
        return if (identifierId != 0) context.resources.getString(identifierId) else null
    }

    fun hideKeyboard() {
        // A null root view makes this a no-op. The flag 0 passes no extra hide options.
        val rootView = target as View?
        if (rootView != null) {
            val inputMethodManager = rootView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(rootView.windowToken, 0)
        }
    }

    fun logHandoffFailure(entry: Logger2, throwable: Exception) {
        target as HandoffPublisher
        val category = AppConfig.pushCategory
        val logger = Assertions.logger(category)
        // Only the exception's simple class name goes into the message. The full throwable is
        // passed to the sink separately.
        val message = "handoff entry failed key=" + entry.deliveryId + " cause=" + throwable.javaClass.simpleName
        val impl = logger.sink as LogSink
        // Uses the same category and tag as logHandoffPublished, but at error level.
        impl.error(message, "CIO-Push-Handoff", throwable)
    }

    fun logHandoffPublished(entry: Logger2) {
        target as HandoffPublisher
        val category = AppConfig.pushCategory
        val logger = Assertions.logger(category)
        val message = "published to eventBus key=" + entry.deliveryId
        val impl = logger.sink as LogSink
        impl.debug(message, "CIO-Push-Handoff")
    }

    /**
     * Returns what the node set's remove reports, and runs the same attached check as addNode.
     */
    fun removeNode(node: LayoutNode): Boolean {
        if (!node.isAttached) {
            ErrorLogger.raise("DepthSortedSet.remove called on an unattached node")
        }
        return (target as SortedNodeSet).remove(node)
    }

    fun showKeyboard() {
        val anchor = target as View?
        if (anchor != null) {
            var currentFocus: View? = null
            // The anchor takes focus only if it is a text editor or in edit mode. Otherwise the
            // root view's focused view is used, and failing that its content view.
            if (anchor.isInEditMode || anchor.onCheckIsTextEditor()) {
                anchor.requestFocus()
                currentFocus = anchor
            }
            if (currentFocus == null) {
                currentFocus = anchor.rootView.findFocus()
            }
            if (currentFocus == null) {
                currentFocus = anchor.rootView.findViewById<View>(android.R.id.content)
            }
            // The runnable is posted to the chosen view only when it has window focus. If not, the
            // method does nothing and the keyboard is not requested.
            if (currentFocus != null && currentFocus.hasWindowFocus()) {
                currentFocus.post(ViewRunnable(6, currentFocus))
            }
        }
    }
}
