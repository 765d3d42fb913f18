package app.session2

import android.util.Log
import app.capture.FrameCaptureStats
import com.uxcam.internals.nq

/** The SDK's ops telemetry events (an event name and its properties; also to the SDK's debug log) and the recorder's black frame. */
object UxCamSdkUtils {
    const val TELEMETRY_TAG = "UXCamTelemetry"

    @JvmStatic
    fun logError(event: String, params: Map<String, String?>) = Log.e(TELEMETRY_TAG, "$event $params").also { SdkDebugLog.log(nq.ERROR, event, params) }

    @JvmStatic
    fun logWarning(event: String, params: Map<String, String?>) = Log.w(TELEMETRY_TAG, "$event $params").also { SdkDebugLog.log(nq.WARNING, event, params) }

    @JvmStatic
    fun logInfo(event: String, params: Map<String, String?>) = Log.i(TELEMETRY_TAG, "$event $params").also { SdkDebugLog.log(nq.INFO, event, params) }

    /** A frame without a bitmap that the encoder draws black, at the recording's time now. */
    @JvmStatic
    internal fun createBlackFrame(): FramePacket? = FrameCaptureStats.current?.blackFrame()
}
