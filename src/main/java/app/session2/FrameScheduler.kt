/*
 * Drives a fixed-rate loop that gives the recorder sink either a staged frame from nextFrame or a
 * freshly uploaded one in each cycle. The last real frame encoded is retained in pendingFrame.
 * Replacing it releases the previous bitmap, and a black frame clears it. The first real frame
 * after a positive startPts may be preceded by a copy dated at startPts. start launches the loop.
 * tick stops it, emits one trailing freeze frame up to the stop time and releases the retained
 * bitmap. drainPending stops and releases without that fill.
 */
package app.session2

import app.imaging.ComparisonUtils
import com.uxcam.internals.FrameStage
import com.uxcam.screenaction.log.Verbose
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class FrameScheduler(
  private val frameSource: UploadCallback,
  private val encoder: RecorderSink,
  private val frameRate: Int,
  private val startPts: Long
) {
  init {
    // frameRate is used below as a divisor of one second, so zero or negative values are rejected.
    require(frameRate > 0) { "Frame rate must be positive" }
  }

  private val scope =
      CoroutineScope(
          Dispatchers.Default +
              SupervisorJob())

  /**
   * At 30 fps this gives 33,333,333 ns. Rates above one billion would divide to 0, so the floor is
   * 1.
   */
  private val frameIntervalNs = (1_000_000_000L / frameRate).coerceAtLeast(1L)

  // One-shot guard for the pre-start boundary frame.
  private val boundaryEmitted = AtomicBoolean(false)

  // Last emitted PTS in microseconds, used by the trailing freeze fill.
  private val lastPtsUs = AtomicLong(-1L)

  /**
   * Holds the last real frame encoded, together with the pool policy to pass when its bitmap is
   * released. This frame is the source for the trailing freeze fill.
   */
  private val pendingFrame = AtomicReference<RetainedFrame?>(null)

  // One-shot guard so the trailing fill runs exactly once per scheduler.
  private val trailingFillDone = AtomicBoolean(false)

  // Staged frame, encoded in place of the next capture.
  val nextFrame = AtomicReference<FramePacket?>(null)

  /**
   * Job of the loop launched by start. tick and drainPending take it and clear it before
   * cancelling.
   */
  private var pendingJob: Job? = null

  /**
   * This is the loop condition, and it is cleared before the job is cancelled.
   */
  private val running = AtomicBoolean(false)
  private val stopped = AtomicBoolean(false)

  /**
   * Only frames passing this check are retained in pendingFrame or released by the encode-failure
   * path.
   */
  private fun isRealFrame(
      frame: FramePacket
  ): Boolean =
      frame.bitmap != null &&
          frame.occlusionConfirmed &&
          frame.captureMethod != "BlackFrame" &&
          frame.captureMethod != "FreezeFrame"

  suspend fun captureAndEncodeFrame() {
    try {
      // A staged frame, such as the black frame from PendingFrameSetter, uses up this cycle, so
      // nothing is uploaded. It is retained with a null pool policy because it never went through
      // the split below.
      val stagedFrame = nextFrame.getAndSet(null)
      if (stagedFrame != null) {
        encoder.encodeFrame(stagedFrame)
        // Times are stored in microseconds, so a frame at 1,500 ms relative records 1,500,000.
        lastPtsUs.set(stagedFrame.captureTimeRelativeMs * 1000)
        if (isRealFrame(stagedFrame)) {
          val prev = pendingFrame.getAndSet(RetainedFrame(stagedFrame, null))
          prev?.packet?.bitmap?.let {
            ComparisonUtils.releaseBitmap(it, prev.originalReturnToPool)
          }
        } else if (stagedFrame.captureMethod == "BlackFrame") {
          val prev = pendingFrame.getAndSet(null)
          prev?.packet?.bitmap?.let {
            ComparisonUtils.releaseBitmap(it, prev.originalReturnToPool)
          }
        }
        // FreezeFrame / bitmapless sentinels: do NOT update pendingFrame
        // (no real bitmap to re-encode)
        return
      }

      val frame =
          if (stopped.get()) {
            // Once stopped, cycles encode black frames instead of uploading. A null result skips
            // the cycle without encoding anything.
            UxCamSdkUtils.createBlackFrame()
          } else {
            frameSource.upload()
          } ?: return

      val scheduled =
          if (!isRealFrame(frame)) {
            ScheduledFrame(frame, null)
          } else {
            val encoderPacket =
                frame.copy(
                    // Avoid ownership leaks/double-release.
                    returnToPool = null)

            // The original pool policy travels beside the packet and is what the scheduler's own
            // release calls receive.
            ScheduledFrame(encoderPacket, frame.returnToPool)
          }

      try {
        // Pre-start gap-filling: on the first real frame, if the gap since
        // startPts exceeds one frame interval, emit a one-shot boundary copy
        // of the frame at startPts. The frame itself follows as usual.
        if (startPts > 0 &&
            !stopped.get() &&
            scheduled.packet.bitmap != null &&
            scheduled.packet.occlusionConfirmed &&
            boundaryEmitted.compareAndSet(false, true)) {
          // The first qualifying frame consumes the guard even when the gap is too small for a
          // boundary, so later frames never trigger it. With startPts 1,000,000,000 ns, 30 fps and
          // a frame at 1,100,000,000 ns, the gap of 100,000,000 exceeds 33,333,333, so the
          // boundary is emitted.
          val gapNs =
              scheduled.packet.monotonicCaptureNs - startPts
          if (gapNs > frameIntervalNs) {
            // The copy gets a new frame id and the default pool policy instead of the packet's
            // own.
            val boundaryPacket =
                scheduled.packet.copy(
                    frameId =
                        FramePacket.bitmapIdCounter.incrementAndGet(),
                    monotonicCaptureNs = startPts,
                    captureTimeRelativeMs = 0L,
                    state = FrameStage.READY_FOR_ENCODING,
                    returnToPool =
                        FramePacket.defaultPoolPolicy)
            encoder.encodeFrame(boundaryPacket)
            // The boundary sits at relative time 0, and the frame's own time overwrites this right
            // after.
            lastPtsUs.set(0L)
          }
        }

        encoder.encodeFrame(scheduled.packet)
        lastPtsUs.set(scheduled.packet.captureTimeRelativeMs * 1000)
        if (isRealFrame(scheduled.packet)) {
          val prev = pendingFrame.getAndSet(
              RetainedFrame(scheduled.packet, scheduled.originalReturnToPool))
          prev?.packet?.bitmap?.let {
            ComparisonUtils.releaseBitmap(
                it, prev.originalReturnToPool)
          }
        } else if (scheduled.packet.captureMethod == "BlackFrame") {
          val prev = pendingFrame.getAndSet(null)
          prev?.packet?.bitmap?.let {
            ComparisonUtils.releaseBitmap(it, prev.originalReturnToPool)
          }
        }
        // FreezeFrame / bitmapless sentinels: do NOT update pendingFrame
        // (no real bitmap to re-encode)
      } catch (encodeEx: Exception) {
        // When encoding fails, a real frame's bitmap is released with its original policy. The
        // exception is then rethrown so the outer handler logs it.
        if (isRealFrame(scheduled.packet)) {
          scheduled.packet.bitmap?.let {
            ComparisonUtils.releaseBitmap(
                it, scheduled.originalReturnToPool)
          }
        }
        throw encodeEx
      }
    } catch (e: Exception) {
      // Every cycle failure is swallowed here so the loop in start keeps running. The internal log
      // is written only when both verbose and debug are enabled, and an error event is always sent
      // with the site and message.
      val tag = Verbose.LogTag.DEFAULT
      if (Verbose.verboseEnabled && Verbose.debugEnabled) {
        try {
          Verbose.Companion.logInternal(
              "Error in frame capture/encode cycle: ${e.message}",
              Verbose.LogLevel.ERROR,
              tag)
        } catch (logEx: Exception) {
          logEx.printStackTrace()
        }
      }
      val params = HashMap<String, String?>()
      val event = "[ #event# ]".replace("#event#", "EXCEPTION")
      params["site_of_error"] = "FrameScheduler::captureAndEncodeFrame()"
      params["reason"] = e.message
      UxCamSdkUtils.logError(event, params)
    }
  }

  /**
   * The loop is stopped first so no cycle can change lastPtsUs or pendingFrame during the fill.
   * The finally block releases the retained bitmap even if the fill throws.
   */
  suspend fun tick(stopTimestampUs: Long = 0L) {
    val pending = pendingJob
    pendingJob = null
    running.set(false)
    if (pending != null) runJob(pending)

    try {
      emitTrailingFreezeFill(stopTimestampUs)
    } finally {
      val retained = pendingFrame.getAndSet(null)
      retained?.packet?.bitmap?.let {
        ComparisonUtils.releaseBitmap(it, retained.originalReturnToPool)
      }
    }
  }


  /**
   * This is the same shutdown as tick but without the trailing fill. Because pendingFrame is
   * cleared here, a later fill would return early unless a new real frame were retained.
   */
  suspend fun drainPending() {
    val pending = pendingJob
    pendingJob = null
    running.set(false)
    if (pending != null) runJob(pending)
    val retained = pendingFrame.getAndSet(null)
    retained?.packet?.bitmap?.let {
      ComparisonUtils.releaseBitmap(it, retained.originalReturnToPool)
    }
  }

  /**
   * cancelAndJoin waits for the loop coroutine to finish, and errors raised while stopping are
   * dropped.
   */
  private suspend fun runJob(job: Job) {
    try {
      job.cancelAndJoin()
    } catch (e: Exception) {
      // Failures while stopping the job are ignored.
    }
  }

  fun start() {
    // runBlocking returns once the loop is launched in the scheduler's own scope and does not wait
    // for the loop itself.
    runBlocking(
        Dispatchers.Default) {
          running.set(true)
          pendingJob =
              scope.launch {
                while (running.get()) {
                  captureAndEncodeFrame()

                  // Integer division gives 33 ms at 30 fps. Rates above 1000 fps truncate to a 0
                  // ms delay.
                  delay(frameIntervalNs / 1_000_000)
                }
              }
        }
  }

  private fun emitTrailingFreezeFill(stopTimestampUs: Long) {
    // The guard is consumed before the checks below, so even an early return uses up this
    // scheduler's one fill.
    if (!trailingFillDone.compareAndSet(false, true)) return
    if (stopTimestampUs <= 0L) return
    val last = lastPtsUs.get()
    // A value of -1 means nothing has been encoded yet.
    if (last < 0L) return
    val pending = pendingFrame.get()?.packet ?: return
    // The stop time is truncated to whole milliseconds. A stop at 5,000,700 µs gives 5,000,000,
    // and with last at 4,900,000 the gap is 100,000. A last value at or beyond the anchor logs a
    // race warning and encodes nothing.
    val gapUs = (stopTimestampUs / 1000L) * 1000L - last
    if (gapUs <= 0L) {
      val params = HashMap<String, String?>()
      val event = "[ #event# ]".replace("#event#", "Trailing Freeze Fill Race")
      params["site_of_error"] = "FrameScheduler::emitTrailingFreezeFill()"
      params["last_pts_us"] = last.toString()
      params["stop_anchor_pts_us"] = stopTimestampUs.toString()
      UxCamSdkUtils.logWarning(event, params)
      return
    }

    val anchorMs = stopTimestampUs / 1000L
    // The retained frame is repeated at the anchor, and its monotonic time moves by the same
    // distance. A frame at 4,900 ms with an anchor of 5,000 ms moves forward 100,000,000 ns.
    val filledPacket =
        pending.copy(
            frameId =
                FramePacket.bitmapIdCounter.incrementAndGet(),
            monotonicCaptureNs =
                pending.monotonicCaptureNs +
                    (anchorMs -
                        pending.captureTimeRelativeMs) *
                        1_000_000L,
            captureTimeRelativeMs = anchorMs,
            state = FrameStage.READY_FOR_ENCODING,
            returnToPool =
                FramePacket.defaultPoolPolicy)

    // Best-effort: if encoding fails, lastPtsUs stays unchanged.
    try {
      encoder.encodeFrame(filledPacket)
      lastPtsUs.set(anchorMs * 1000L)
    } catch (e: Exception) {
      val tag = Verbose.LogTag.DEFAULT
      if (Verbose.verboseEnabled && Verbose.debugEnabled) {
        try {
          Verbose.Companion.logInternal(
              "Trailing boundary frame failed to encode: ${e.message}",
              Verbose.LogLevel.ERROR,
              tag)
        } catch (logEx: Exception) {
          logEx.printStackTrace()
        }
      }
    }
  }
}
