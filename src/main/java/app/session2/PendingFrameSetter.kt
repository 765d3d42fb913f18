/*
 * Function object that takes a controller with a frame scheduler and, when maxAgeMs is positive,
 * stages a black frame in the scheduler's nextFrame. The frame is dated maxAgeMs before the
 * current elapsed-realtime clock, and the next capture cycle encodes it instead of uploading.
 */
package app.session2

import android.os.SystemClock

internal class PendingFrameSetter(private val maxAgeMs: Long) : (ScreenVideoController?) -> Unit {
  override fun invoke(p1: ScreenVideoController?) {
    val controller = p1
    if (controller != null &&
        controller.frameScheduler != null &&
        maxAgeMs > 0) {
      // If the clock lookup fails, the relative time is left null instead of aborting the staging.
      val clock =
          try {
            ServiceRegistry.instance.components().frameClock()
          } catch (e: Exception) {
            null
          }
      val toRelativeMs: ((Long) -> Long?)? = clock?.let { c -> { ns: Long -> c.toRelativeMs(ns) } }
      // With maxAgeMs 2000, the frame is dated 2,000,000,000 ns before now.
      val oldestKeepNs = SystemClock.elapsedRealtimeNanos() - maxAgeMs * 1_000_000L
      val scheduler = controller.frameScheduler!!
      val relativeMs = toRelativeMs?.invoke(oldestKeepNs)
      scheduler.nextFrame.set(
          UxCamSdkUtils.createBlackFrame(
              monotonicCaptureNs = oldestKeepNs,
              captureTimeRelativeMs = relativeMs))
    }
  }
}
