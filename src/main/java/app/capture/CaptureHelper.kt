/*
 * Serves one object as a context provider, a platform-channel method handler, a codec adapter
 * factory and a trigger for session-file uploads. The Context and plugin-binding constructors keep
 * the application context, while the others keep the given context as is. findSessionFile resolves
 * the current session's root directory and returns the first file the listing filter accepts, and
 * uploadSessionFile hands that file to an uploader. createAdapter picks an adapter from the SDK
 * level and a device feature. onMethodCall answers a single method with the horizontal field of
 * view of a back-facing camera.
 */
package app.capture

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.util.SizeF
import androidx.fragment.app.O_2
import app.handler.MultiActionHandler
import app.adapter.FragmentTask
import app.channel.MethodCallData
import app.channel.MethodHandler
import app.channel.ReplyHandle
import app.codec.bridge.CodecBridge
import app.format.FrameRate
import app.format.MediaTypes
import app.inject.InstanceSource
import app.log.ErrorLogMessage
import app.log.SessionStringLogMessage
import app.mediacodec.CodecAdapter
import app.mediacodec.CodecAdapterFactory
import app.mediacodec.WorkerSupplier
import app.paths.SessionPaths
import app.reply.Callbacks
import app.session2.ConfigHolder
import app.session2.FilePathRegistry
import app.session.ListingFilter
import app.session2.ModularFileUploader
import app.session2.SessionEvent
import app.session2.SessionLifecycle
import app.session2.SessionUploadUtils
import app.track.ValueHolder
import app.util.FormatUtils
import app.util.MessageUtil
import com.uxcam.screenaction.log.Verbose
import java.io.File
import java.io.IOException

class CaptureHelper : MethodHandler, CodecAdapterFactory, InstanceSource {

    @JvmField
    val context: Context

    constructor(context: Context) {
        this.context = context.applicationContext
    }

    constructor(context: Context, @Suppress("UNUSED_PARAMETER") isVideoCapture: Boolean) {
        this.context = context
    }

    constructor(
        context: Context,
        @Suppress("UNUSED_PARAMETER") uploadUtil: SessionUploadUtils,
        @Suppress("UNUSED_PARAMETER") sessionLifecycle: ConfigHolder
    ) {
        this.context = context
    }

    constructor(pluginBinding: O_2) {
        this.context = pluginBinding.applicationContext
    }

    companion object {
        @JvmStatic
        fun findSessionFile(): File? {
            // With no live SessionLifecycle the id is null, and the root is still resolved from
            // that null id.
            val currentSessionId: String? = if (SessionLifecycle.instance != null) {
                SessionLifecycle.instance!!.sessionState.value.sessionId()
            } else {
                null
            }
            val sessionRootPath = SessionPaths.resolveRoot(currentSessionId)
            if (sessionRootPath == null) {
                Verbose.debugW(SessionStringLogMessage(currentSessionId, 12), Verbose.LogTag.SESSION_UPLOAD)
                return null
            }

            val rootDir = File(sessionRootPath)
            // A path that is missing or is a plain file is logged and treated as no session file.
            if (!rootDir.exists() || !rootDir.isDirectory) {
                Verbose.debugW(SessionStringLogMessage(sessionRootPath, 13), Verbose.LogTag.SESSION_UPLOAD)
                return null
            }

            // listFiles returns null on an I/O error and does not guarantee any order, so the
            // first accepted file is whichever the platform lists first.
            val files = rootDir.listFiles(ListingFilter(1))
            return if (files != null && files.isNotEmpty()) files[0] else null
        }
    }

    /**
     * Returns the context kept by whichever constructor was used.
     */
    override fun get(): Any? = context

    /**
     * Does nothing when there is no session file; any exception is logged under the session-upload
     * tag and not rethrown.
     */
    fun uploadSessionFile() {
        try {
            findSessionFile()?.let { sessionFile ->
                val configurationManager = SessionUploadUtils(0)
                val sessionIdManager = SessionUploadUtils(0)
                val screenAnnotationManager = SessionUploadUtils(0)
                val sessionLifecycle = SessionUploadUtils(screenAnnotationManager)
                val meshCreditsManager = SessionUploadUtils(0)
                val applicationInfo = FilePathRegistry.flow
                val networkSession = SessionEvent.fileTracker()
                val timeUtil = MultiActionHandler()

                val uploader = ModularFileUploader(
                    configurationManager, sessionIdManager, sessionLifecycle,
                    meshCreditsManager, null, networkSession, timeUtil
                )
                val fileManager = SessionEvent.fileTracker()
                val c = context
                // The file is registered with the tracker before the upload starts.
                fileManager.addPath(sessionFile)
                uploader.start(c, sessionFile)
            }
        } catch (ex: Exception) {
            Verbose.debugE(ErrorLogMessage(16, ex), Verbose.LogTag.SESSION_UPLOAD)
        }
    }

    // Below API 31 the asynchronous adapter is only used on devices reporting the Amazon TV screen feature
    @Throws(IOException::class)
    override fun createAdapter(g: ValueHolder): CodecAdapter {
        if (Build.VERSION.SDK_INT < 31) {
            val a1: Context? = context
            if (a1 == null || !a1.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen")) {
                // Otherwise the adapter built by CodecBridge is used.
                return CodecBridge(19).createAdapter(g)
            }
        }
        // The track type comes from the format's MIME type and feeds both worker suppliers and the
        // log line.
        val trackType = MediaTypes.trackTypeOf((g.trackFormat as FrameRate).mimeType)
        FormatUtils.log("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type ${MessageUtil.trackTypeName(trackType)}")
        val adapterFactory = FragmentTask(
            WorkerSupplier(trackType, 0),
            WorkerSupplier(trackType, 1)
        )
        // The flag is set before createAdapter so that the adapter is built with it on.
        adapterFactory.enabled = true
        return adapterFactory.createAdapter(g)
    }

    override fun onMethodCall(call: MethodCallData, reply: ReplyHandle) {
        // Every other method name gets notImplemented.
        if (call.method != "getSensorHorizontalFovDeg") { (reply as Callbacks).notImplemented(); return }
        val value = try {
            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val id = cameraManager.cameraIdList.firstOrNull {
                // A LENS_FACING value of 1 is what the camera2 API defines as back-facing, so this
                // picks the first back-facing camera id.
                cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == 1
            }
            val characteristics: CameraCharacteristics? = id?.let { cameraManager.getCameraCharacteristics(it) }
            val sensorSize: SizeF? = characteristics?.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
            // Focal lengths are read only when a physical sensor size exists.
            val focalLengths: FloatArray? = sensorSize?.let { characteristics?.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS) }

            val sensorWidthMm = sensorSize?.width?.toDouble()
            val firstFocalLengthMm = focalLengths?.firstOrNull()?.toDouble()

            // A missing value or a first focal length of zero or below gives null, which also
            // avoids dividing by zero.
            if (sensorWidthMm != null && firstFocalLengthMm != null && !(firstFocalLengthMm <= 0.0)) {
                // FOV = 2·atan(width / (2·focal)); for example, a 6.4 mm wide sensor with a 4.0 mm
                // lens gives 2·atan(0.8) ≈ 77.3 degrees.
                Math.toDegrees(Math.atan(sensorWidthMm / (firstFocalLengthMm * 2.0)) * 2.0)
            } else {
                null
            }
        } catch (_: Throwable) {
            // Any failure from the camera service, including unchecked ones, becomes a null result
            // rather than an error reply.
            null
        }
        (reply as Callbacks).success(value)
    }
}
