package app.session2

import android.content.Context
import app.bridge.dispatch.EventRecorder
import app.capture.FrameCaptureStats
import com.uxcam.screenaction.log.Verbose
import java.io.File

/**
 * The setup role of the screen video controller (ScreenVideoController, left out; its initializeRecording
 * takes its encoder settings from here): the recorder of a running session, set up from the SDK's settings (EventRecorder.videoSettings,
 * which the settings step stores) at the display's size: the encoder's settings, the standalone frame buffer, the
 * JCodec encoder and the frame scheduler that feeds it.
 */
class ScreenVideoSetup(context: Context, outputFile: File, listener: RecorderSink.Listener) {
    val encoderConfig: EncoderConfig =
        encoderConfig(
            context.resources.displayMetrics.widthPixels and 1.inv(),
            context.resources.displayMetrics.heightPixels and 1.inv(),
            outputFile,
            EventRecorder.videoSettings,
        )
    val frameBuffer = FrameCaptureStats(encoderConfig.width, encoderConfig.height)
    val encoder = VideoEncoder(encoderConfig, frameBuffer, EncodingTelemetry())
    val scheduler: FrameScheduler

    init {
        encoder.onEvent(listener)
        encoder.start()
        scheduler = FrameScheduler(frameBuffer, encoder, encoderConfig.frameRate, frameBuffer.startNs)
    }

    companion object {
        /** The encoder's settings derived from the SDK's settings, at the display's size (even). */
        @JvmStatic
        fun encoderConfig(alignedWidth: Int, alignedHeight: Int, outputFile: File?, settings: VideoSettings): EncoderConfig {
            // Frames per second comes from the frame interval. 100 ms gives 10, 300 ms gives 3,
            // and 2000 ms or more gives 1. An interval of zero or less also gives 1.
            val frameRate =
                if (settings.frameIntervalMs > 0) {
                    Math.max(1, Math.round(1000f / settings.frameIntervalMs))
                } else {
                    1
                }
            val builder = EncoderConfig()
            builder.width = alignedWidth
            builder.height = alignedHeight
            // Bitrate scales with the square root of the pixel count, anchored at 150000 for
            // 480x320 (153600 pixels). For 1920x1080: sqrt(2073600 / 153600) = sqrt(13.5) ≈ 3.674,
            // giving about 551135.
            builder.bitrate = (Math.sqrt((alignedWidth * alignedHeight).toDouble() / 153600) * 150000).toInt()
            builder.frameRate = frameRate
            // The key frame interval is 100 / fps, clamped to 1..10. At 10 fps it is 10, at 30 fps
            // it is 3, at 1 fps it is capped at 10, and above 100 fps it rises to 1.
            builder.keyFrameInterval = Math.min(10, Math.max(1, 100 / Math.max(1, frameRate)))
            builder.outputFile = outputFile
            builder.secureVideo = settings.secureVideo
            if (builder.width <= 0 || builder.height <= 0) {
                throw IllegalArgumentException("Width and height must be positive")
            }
            if (builder.outputFile == null) {
                throw IllegalArgumentException("Output file must be specified")
            }
            Verbose.debugD(
                { "Encoder config derived from SDK settings" },
                Verbose.LogTag.SCREEN_RECORDING,
            )
            return EncoderConfig(builder)
        }
    }
}

/**
 * The video settings of a verified session's settings ("frameIntervalMs", "secureVideo"), which the settings step
 * stores; until then, and for each one they leave out, the defaults: no interval (1 frame a second), not secure.
 */
class VideoSettings(@JvmField val frameIntervalMs: Int = 0, @JvmField val secureVideo: Boolean = false)
