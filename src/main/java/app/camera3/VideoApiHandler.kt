package app.camera3

import android.hardware.camera2.CaptureRequest
import android.util.Log
import android.util.Range
import androidx.camera.core.impl.Config
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoOutput
import app.channel.ResultDispatcher
import app.config.VideoApiSupport
import app.bridge2.TaggedHolder
import app.interop.WindowContextHelper
import app.sdk.RecorderOptionsBuilder
import app.videoconfig.StreamWrapper

class VideoApiHandler(
  val host: RequestIdMapper,
  val kind: Int,
) : ResultDispatcher {

  /**
   * Every branch replies exactly once through holder. Success sends a one-element list. An
   * ApiFailure sends [code, message, details], and any other Throwable sends [class name,
   * toString, cause plus stack trace].
   */
  override fun dispatch(arg: Any?, holder: TaggedHolder) {
    when (kind) {
      0 -> {
        val api = host
        // The argument casts sit outside the try, so a mismatched argument list throws out of
        // dispatch and no reply is sent.
        val args = arg as List<Any?>
        val requestId = args[0] as Long
        val videoOutput = args[1] as VideoOutput
        val fpsRange = args[2] as Range<*>?
        val message =
          try {
            val instances = api.registrar.instances
            val optionsBundle = RecorderOptionsBuilder(videoOutput).mutableConfig
            // A null range leaves the option unset. ALWAYS_OVERRIDE makes a supplied range replace
            // any value already in the bundle.
            fpsRange?.let {
              optionsBundle.insertOption(
                WindowContextHelper.captureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE),
                Config.OptionPriority.ALWAYS_OVERRIDE,
                it,
              )
            }
            val config = StreamWrapper(VideoApiSupport.from(optionsBundle))
            // The new VideoCapture is registered under the caller's requestId.
            instances.add(requestId, VideoCapture(config))
            listOf(null)
          } catch (se: Throwable) {
            if (se is ApiFailure) {
              listOf(
                se.code,
                se.message,
                se.details,
              )
            } else {
              listOf(
                se.javaClass.simpleName,
                se.toString(),
                "Cause: ${se.cause}, Stacktrace: ${Log.getStackTraceString(se)}",
              )
            }
          }
        holder.sendMessage(message)
        return
      }
      1 -> {
        val args = arg as List<Any?>
        val videoCapture = args[0] as VideoCapture<*>
        val message =
          try {
            listOf(videoCapture.output)
          } catch (se: Throwable) {
            if (se is ApiFailure) {
              listOf(
                se.code,
                se.message,
                se.details,
              )
            } else {
              listOf(
                se.javaClass.simpleName,
                se.toString(),
                "Cause: ${se.cause}, Stacktrace: ${Log.getStackTraceString(se)}",
              )
            }
          }
        holder.sendMessage(message)
        return
      }
      else -> {
        val args = arg as List<Any?>
        val videoCapture = args[0] as VideoCapture<*>
        // Rotation arrives as a Long and is narrowed with toInt before use.
        val rotation = args[1] as Long
        val message =
          try {
            // Only publishes new transformation info when the rotation actually changed.
            if (videoCapture.setTargetRotationInternal(rotation.toInt())) {
              videoCapture.sendTransformationInfoIfReady()
            }
            listOf(null)
          } catch (se: Throwable) {
            if (se is ApiFailure) {
              listOf(
                se.code,
                se.message,
                se.details,
              )
            } else {
              listOf(
                se.javaClass.simpleName,
                se.toString(),
                "Cause: ${se.cause}, Stacktrace: ${Log.getStackTraceString(se)}",
              )
            }
          }
        holder.sendMessage(message)
        return
      }
    }
  }
}
