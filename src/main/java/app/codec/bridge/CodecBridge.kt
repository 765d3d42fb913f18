/*
 * Bundles many small interface implementations in one class whose mode, fixed at construction,
 * matters only in apply. In apply, mode 9 turns a postview image packet into a rotated Bitmap,
 * mode 13 unwraps the input through a(), and any other mode returns the input unchanged.
 * createCodec and createAdapter form the codec path: the adapter creates a MediaCodec by name,
 * configures and starts it inside Trace sections, and wraps it in a SyncCodecAdapter, releasing
 * the codec if a step throws. The remaining methods return fixed values, parse one line of a
 * stream, or unpack notification bundles.
 */
package app.codec.bridge

import adapters.SyncCodecAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.view.Surface
import androidx.camera.core.ImageProcessingUtil
import app.messaging.MessagingUtils
import app.sdk.BaseTaskState
import app.sdk.CaptureException
import app.session2.SharedStateHolder
import bitmaps.BitmapConverter
import callbacks.Callback
import closing.Releasable
import cloudmessaging.NotificationMessage
import codecconfig.ValueHolder
import codecs.CodecAdapter
import codecs.CodecAdapterFactory
import codecs.CodecInfo
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.internal.play_billing.t1_2
import com.garralin.internal.model.QScreen
import consumers.ValueConsumer
import documents.DocumentReader
import handlefactory.HandleExtra
import handlefactory.HandleFactory
import handlefactory.HandleKey
import handlefactory.PairHandle
import handles.Handle
import imagereader.ImageReaderHandle
import ipc.MethodCallData
import ipc.MethodHandler
import ipc.ReplyHandle
import labels.NameExtractor
import lifecycle.Lifecycle
import lifecycle.LifecycleListener
import logapi.AppLogger
import lognop.SilentLogger
import org.slf4j.ILoggerFactory
import parsers.StreamParser
import parsing.StringParsers
import postview.ImagePacket
import readers.ImageReaders
import replies.ReplyAdapter
import tasks.Continuation
import tasks.ResultTask
import tasks.SuccessContinuation
import tasks.Task
import transforms.Transform
import upstream.SourceInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader
import java.nio.ByteBuffer

class CodecBridge(val mode: Int) :
    TimeSource, ILoggerFactory,
    Lifecycle,
    Handle,
    DocumentReader,
    Continuation,
    MethodHandler,
    HandleFactory,
    NameExtractor,
    Releasable,
    CodecAdapterFactory,
    Transform,
    ValueConsumer,
    Callback,
    StreamParser,
    SuccessContinuation {

    companion object {
        /**
         * Shared instances: DEFAULT uses mode 14 and SECONDARY uses mode 28, so both fall through
         * to the identity case in apply.
         */
        @JvmField
        val DEFAULT = CodecBridge(14)

        @JvmField
        val SECONDARY = CodecBridge(28)

        @JvmStatic
        fun createCodec(g: ValueHolder): MediaCodec {
                // The codec info must be a CodecInfo. Its name both labels the trace section, as
                // createCodec: followed by the name, and selects the codec; createByCodecName
                // throws when no codec by that name can be created.
                val name = (g.codecInfo as CodecInfo).name
                Trace.beginSection("createCodec:$name")
                val mediaCodec = MediaCodec.createByCodecName(name)
                Trace.endSection()
                return mediaCodec
        }
    }

    //region Interface implementations

    override fun deserialize(reader: Reader, metadata: Map<*, *>): Any? {
        return null
    }

    override fun initialize() {
        return
    }

    override fun apply(input: Any?): Any? {
        when (mode) {
            9 -> {
                val img = input as ImagePacket
                val format = img.format

                var tempImageToClose: ImageReaderHandle? = null
                val image = img.data
                val rotationDegrees = img.rotationDegrees

                try {
                    when (format) {
                        // JPEG and JPEG_R data is first decoded to a bitmap and its source closed.
                        // It is then rotated by drawing into a new bitmap through a rotation
                        // matrix, with filtering on.
                        ImageFormat.JPEG, ImageFormat.JPEG_R -> {
                            val jpegImage = image as BaseTaskState
                            val bitmap = BitmapConverter.toBitmap(jpegImage)
                            jpegImage.close()

                            // Rotate the decoded bitmap by the packet's rotation
                            val matrix = Matrix()
                            matrix.postRotate(rotationDegrees.toFloat())
                            return Bitmap.createBitmap(
                                bitmap, 0, 0,
                                bitmap.width, bitmap.height, matrix, true
                            )
                        }

                        ImageFormat.YUV_420_888 -> {
                            val imageToProcess = image as BaseTaskState

                            // For 90 or 270 degrees, width and height swap, so a 640x480 image
                            // rotated 90 degrees gets a 480x640 output reader, while 0 and 180
                            // keep 640x480.
                            val swappedDimensions = rotationDegrees % 180 != 0

                            // The RGB output reader is sized to the rotated image
                            val reader = ImageReaderHandle(
                                ImageReaders.newReader(
                                    if (swappedDimensions) imageToProcess.height else imageToProcess.width,
                                    if (swappedDimensions) imageToProcess.width else imageToProcess.height,
                                    1, 2
                                )
                            )
                            // Remembered so the finally block closes the reader whether conversion
                            // succeeds or throws.
                            tempImageToClose = reader

                            // Four bytes per pixel: a 640x480 image needs 640*480*4 = 1,228,800
                            // bytes, the same whether or not the dimensions swap.
                            val byteBuffer = ByteBuffer.allocateDirect(imageToProcess.width * imageToProcess.height * 4)

                            val outputImage = ImageProcessingUtil.convertYUVToRGB(
                                imageToProcess, reader, byteBuffer,
                                rotationDegrees, false
                            )
                            // The YUV input is closed right after conversion and before the null
                            // check, so a null output still leaves it released.
                            imageToProcess.close()
                            if (outputImage == null) {
                                throw CaptureException("Can't covert YUV to RGB", 0, null)
                            }
                            val bitmap = BitmapConverter.toBitmap(outputImage)
                            outputImage.close()
                            return bitmap
                        }

                        else -> throw IllegalArgumentException("Invalid postview image format : $format")
                    }
                } catch (e: UnsupportedOperationException) {
                    // Only UnsupportedOperationException is rewrapped, labelled YUV or JPEG by
                    // format; the IllegalArgumentException for other formats passes through
                    // unchanged.
                    val type = if (format == ImageFormat.YUV_420_888) "YUV" else "JPEG"
                    throw CaptureException("Can't convert $type to bitmap", 0, e)
                } finally {
                    tempImageToClose?.close()
                }
            }

            // Mode 13 casts the input to t1_2 and returns what a() yields; any other input type
            // throws ClassCastException.
            13 -> return (input as t1_2).a()
            else -> return input
        }
    }

    /**
     * Listeners are started at once and not stored, so removeListener has nothing to undo.
     */
    override fun addListener(listener: LifecycleListener) {
        listener.onStart()
    }

    override fun removeListener(listener: LifecycleListener) {

    }

    override fun close() {

    }

    override fun parse(uri: Uri?, context: SourceInputStream): Any? {
        // Only the first line of the stream is read, and the uri is ignored. For an empty stream
        // readLine returns null, and parseLine receives that null.
        return StringParsers.parseLine(BufferedReader(InputStreamReader(context)).readLine())
    }

    override fun continueWith(task: ResultTask): Any? {
        // The task result must be a Bundle; a missing notification_data Intent yields null instead
        // of a NotificationMessage.
        val bundle = task.result as Bundle

        val data = bundle.getParcelable<Intent>("notification_data")

        return if (data != null) NotificationMessage(data) else null
    }

    override fun onMessage(message: String?) {

    }

    override fun create(key: HandleKey?, extra: HandleExtra?): Handle = PairHandle(key, extra)

    /**
     * Wall-clock milliseconds, so values can jump when the system clock is changed.
     */
    override fun getTime(): Long = System.currentTimeMillis()

    override fun nameOf(item: Any?): String = (item as QScreen).getTitle()

    /**
     * Every logger name maps to the same SilentLogger instance.
     */
    override fun getLogger(name: String?): AppLogger = SilentLogger.INSTANCE

    override fun continueOnSuccess(jsonString: Any?): Task {
        val map = jsonString as Map<*, *>?
        val versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE
        // Resolves to a null result for every input.
        return MessagingUtils.forResult(null)
    }

    /**
     * Empties the list passed in. The value must be a java.util.List, and an unmodifiable list
     * throws on clear.
     */
    override fun accept(value: Any?) {
        (value as java.util.List<*>).clear()
    }

    /**
     * Uses HandleKey.DEFAULT and no extra, unlike create, which takes both from the caller.
     */
    override fun createEmpty(): Handle = PairHandle(HandleKey.DEFAULT, null)

    override fun createAdapter(g: ValueHolder): CodecAdapter {
        // Declared outside the try so the catch blocks can release a codec that was created but
        // failed to configure or start; it stays null when createCodec itself threw.
        var codec: MediaCodec? = null
        try {
            codec = createCodec(g)

            Trace.beginSection("configureCodec")
            val crypto = g.crypto as MediaCrypto?
            val flags = if (g.surface == null &&
                (g.codecInfo as CodecInfo).detachedSurfaceSupported &&
                Build.VERSION.SDK_INT >= 35) {
                8
            } else {
                0
            }
            // configure receives flags 8 only when the holder has no surface, the codec info
            // reports detached-surface support and the SDK is 35 or higher; in every other case it
            // receives 0.
            codec.configure(g.mediaFormat as MediaFormat?, g.surface as Surface?, crypto, flags)
            Trace.endSection()

            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()

            // On success the started codec is handed to the adapter, together with the holder's
            // shared state cast to SharedStateHolder, and is not released here.
            return SyncCodecAdapter(codec, g.sharedState as SharedStateHolder?)
        } catch (e: IOException) {
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }

    /**
     * Every method call is answered with a null success, whatever the method name; result must be
     * a ReplyAdapter.
     */
    override fun onMethodCall(call: MethodCallData, result: ReplyHandle) {
        (result as ReplyAdapter).success(null)
    }

    //endregion
}
