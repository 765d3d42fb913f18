package app.camera3

import android.util.Log
import android.util.Range
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoOutput
import billing.PlatformException
import io.flutter.plugin.common.BasicMessageChannel

class VideoApiHandler(
  val host: VideoCaptureApi,
  val kind: Int,
) : BasicMessageChannel.MessageHandler<Any?> {

  /**
   * Every branch replies exactly once through reply. Success sends a one-element list. An
   * PlatformException sends [code, message, details], and any other Throwable sends [class name,
   * toString, cause plus stack trace].
   */
  override fun onMessage(arg: Any?, reply: BasicMessageChannel.Reply<Any?>) {
    when (kind) {
      0 -> {
        // The argument casts sit outside the try, so a mismatched argument list throws out of
        // onMessage and no reply is sent.
        val args = arg as List<Any?>
        val identifier = (args[0] as Number).toLong()
        val videoOutput = args[1] as VideoOutput
        val fpsRange = args[2] as Range<*>?
        val message =
          try {
            val instances = host.registrar.instanceManager
            val builder = VideoCapture.Builder(videoOutput)
            // A null range leaves the camera's frame rate as it is; a supplied range goes into the
            // camera's requests as their target frame rate.
            fpsRange?.let {
              @Suppress("UNCHECKED_CAST")
              builder.setTargetFrameRate(it as Range<Int>)
            }
            // The new VideoCapture is registered under the caller's identifier.
            instances.addInstance(identifier, builder.build())
            listOf(null)
          } catch (exception: Throwable) {
            if (exception is PlatformException) {
              listOf(
                exception.code,
                exception.message,
                exception.details,
              )
            } else {
              listOf(
                exception.javaClass.simpleName,
                exception.toString(),
                "Cause: ${exception.cause}, Stacktrace: ${Log.getStackTraceString(exception)}",
              )
            }
          }
        reply.reply(message)
        return
      }
      1 -> {
        val args = arg as List<Any?>
        val videoCapture = args[0] as VideoCapture<*>
        val message =
          try {
            listOf(videoCapture.output)
          } catch (exception: Throwable) {
            if (exception is PlatformException) {
              listOf(
                exception.code,
                exception.message,
                exception.details,
              )
            } else {
              listOf(
                exception.javaClass.simpleName,
                exception.toString(),
                "Cause: ${exception.cause}, Stacktrace: ${Log.getStackTraceString(exception)}",
              )
            }
          }
        reply.reply(message)
        return
      }
      else -> {
        val args = arg as List<Any?>
        val videoCapture = args[0] as VideoCapture<*>
        // Rotation arrives as a number of either width and is narrowed with toInt before use.
        val rotation = (args[1] as Number).toLong()
        val message =
          try {
            videoCapture.targetRotation = rotation.toInt()
            listOf(null)
          } catch (exception: Throwable) {
            if (exception is PlatformException) {
              listOf(
                exception.code,
                exception.message,
                exception.details,
              )
            } else {
              listOf(
                exception.javaClass.simpleName,
                exception.toString(),
                "Cause: ${exception.cause}, Stacktrace: ${Log.getStackTraceString(exception)}",
              )
            }
          }
        reply.reply(message)
        return
      }
    }
  }
}
