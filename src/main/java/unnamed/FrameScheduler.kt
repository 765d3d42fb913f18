/*
 * Runs a capture-and-encode loop for video frames. Each cycle takes a pending or newly captured
 * frame, sends it to frameSink and publishes it, so the last real frame stays in heldFrame with
 * its original recycler. The held frame feeds freeze fills: a pad at the start anchor before the
 * first valid frame, and a trailing copy stretched to the stop anchor when captureAt ends
 * recording. lastPtsUs tracks the latest published time in microseconds and gates the trailing
 * fill, while runBlocking lets a blocking caller run work on scope.
 */
package unnamed

import com.uxcam.screenaction.log.Verbose
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FrameScheduler(
    val frameProducer: FrameProducer,
    val frameSink: FrameSink,
    val frameRate: Int,
    val freezeThreshold: Long,
    val freezeDetector: FrameRateConfig,
) {
    init {
        require(frameRate > 0) { "Frame rate must be positive" }
    }

    val paused = AtomicBoolean(false)
    /**
     * When set, capture cycles take frames from createFrame instead of frameProducer, and the
     * start pad is skipped.
     */
    val stopped = AtomicBoolean(false)
    val scope = CoroutineScope(DispatcherProvider.dispatcher + SupervisorJob())

    /**
     * Nanoseconds between frames, clamped to at least 1; at frameRate 30 this is 1_000_000_000 /
     * 30 = 33_333_333.
     */
    val frameIntervalNs: Long = run {
        val intervalMs = 1000L / frameRate
        val intervalNs = 1_000_000_000L / frameRate
        if (intervalNs < 1) 1L else intervalNs
    }

    /**
     * Set by the first frame that has a bitmap and is valid, so the start pad is considered only
     * once.
     */
    val freezeFillArmed = AtomicBoolean(false)
    /**
     * Microsecond time of the last published or trailing-filled frame; -1 means none yet, which
     * makes the trailing fill return without encoding.
     */
    val lastPtsUs = AtomicLong(-1L)
    /**
     * Owns the last real frame's bitmap together with the recycler that must release it; whoever
     * swaps it out recycles the old bitmap.
     */
    val heldFrame = AtomicReference<HeldFrame?>(null)
    /**
     * Lets the trailing fill run at most once: the first call uses it up even when a later check
     * returns early.
     */
    val trailingFillDone = AtomicBoolean(false)

    var frameSource: ChildJob? = null

    /**
     * A frame placed here is encoded and published by the next cycle ahead of any new capture.
     */
    val pendingFrame = AtomicReference<VideoFrame?>(null)

    /**
     * Converts the stop time from nanoseconds to microseconds for the trailing fill; the held
     * bitmap is recycled in finally so it is released even if the fill throws.
     */
    suspend fun captureAt(timestampNs: Long) {
        val job = frameSource
        paused.set(false)
        if (job != null) {
            // Cancels frameSource and waits for it to complete before the held frame is used or
            // released.
            withContext(SchedulerContext) { job.cancelAndJoin() }
        }
        try {
            emitTrailingFreezeFill2(timestampNs / 1000L)
        } finally {
            heldFrame.getAndSet(null)?.let { held ->
                held.frame.bitmap?.let { bmp ->
                    recycleBitmap(bmp, held.recycler)
                }
            }
        }
    }

    /**
     * Same shutdown as captureAt but without the trailing fill: the held bitmap is only recycled.
     */
    suspend fun drainPending() {
        val job = frameSource
        paused.set(false)
        if (job != null) {
            withContext(SchedulerContext) { job.cancelAndJoin() }
        }
        heldFrame.getAndSet(null)?.let { held ->
            held.frame.bitmap?.let { bmp ->
                recycleBitmap(bmp, held.recycler)
            }
        }
    }

    // Repeats the held frame up to the stop anchor so the recording does not end early
    fun emitTrailingFreezeFill2(stopAnchorPtsUs: Long) {
        if (!trailingFillDone.compareAndSet(false, true)) return
        if (stopAnchorPtsUs <= 0L) return
        val lastPts = lastPtsUs.get()
        if (lastPts < 0L) return

        val held = heldFrame.get() ?: return
        val frame = held.frame

        // Rounds the stop anchor down to a whole millisecond before comparing; with an anchor of
        // 5_000_400 µs and lastPts 4_900_000 µs the delta is 100_000 µs, while a delta of zero or
        // less is reported as a warning and nothing is encoded.
        val deltaUs = (stopAnchorPtsUs / 1000L) * 1000L - lastPts
        if (deltaUs <= 0L) {
            val p = hashMapOf("site_of_error" to "FrameScheduler::emitTrailingFreezeFill()", "last_pts_us" to lastPts.toString(), "stop_anchor_pts_us" to stopAnchorPtsUs.toString())
            AnalyticsLogger.reportWarning("[ #event# ]".replace("#event#", "Trailing Freeze Fill Race"), p)
            return
        }

        val frozenNs = frame.timestampNs
        val frozenMs = frame.timestampMs
        val stopAnchorMs = stopAnchorPtsUs / 1000L
        // Milliseconds from the held frame to the stop anchor; a frame held at 4_900 ms with the
        // anchor at 5_000 ms gives 100, so the copy's nanosecond time is the held time plus
        // 100_000_000.
        val msPerFrame = stopAnchorMs - frozenMs

        val holdPtsNs = msPerFrame * 1_000_000L + frozenNs
        // The copy gets a fresh id and the default recycler, while heldFrame keeps ownership of
        // the original bitmap.
        val trailing = frame.copy(
            id = VideoFrame.idCounter.incrementAndGet(),
            metadata = null,
            timestampNs = holdPtsNs,
            timestampMs = stopAnchorMs,
            state = com.uxcam.internals.FrameStage.READY_FOR_ENCODING,
            recycler = VideoFrame.defaultRecycler,
        )
        try {
            frameSink.encode(trailing)
            // lastPtsUs advances only when encoding succeeds; a failure is just logged.
            lastPtsUs.set(stopAnchorMs * 1000L)
        } catch (e: Exception) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal("Trailing boundary frame failed to encode: " + e.message, Verbose.LogLevel.ERROR, tag)
                } catch (logError: Exception) {
                    logError.printStackTrace()
                }
            }
        }
    }

    suspend fun captureAndEncodeFrame2() {
        try {
            // A pending frame skips capture and the start pad.
            pendingFrame.getAndSet(null)?.let { frame ->
                frameSink.encode(frame)
                publishFrame(FrameResult(frame, null))
                return
            }
            // A null frame ends the cycle with nothing encoded.
            val frame = (if (stopped.get()) createFrame() else frameProducer.captureFrame()) ?: return
            val result = if (!isRealFrame(frame)) {
                FrameResult(frame, null)
            } else {
                // The scheduler keeps the bitmap for later freeze fills, so the encoded copy must not recycle it
                FrameResult(frame.copy(recycler = Recyclers.retained), frame.recycler)
            }
            try {
                if (freezeThreshold > 0L && !stopped.get()) {
                    val firstAdiFrame = result.frame.bitmap != null && result.frame.isValid
                    // compareAndSet arms on the first such frame whether or not a pad turns out to
                    // be needed.
                    if (firstAdiFrame && freezeFillArmed.compareAndSet(false, true)) {
                        // Pads the gap between the start anchor and the first captured frame
                        if (result.frame.timestampNs - freezeThreshold > frameIntervalNs) {
                            // freezeThreshold acts as the start anchor in nanoseconds: with an
                            // anchor of 1_000_000_000, a frame at 1_050_000_000 and a 33_333_333
                            // interval, the 50_000_000 gap exceeds one interval, so a pad at the
                            // anchor with timestampMs 0 is encoded first.
                            val pad = result.frame.copy(
                                id = VideoFrame.idCounter.incrementAndGet(),
                                metadata = null,
                                timestampNs = freezeThreshold,
                                timestampMs = 0L,
                                state = com.uxcam.internals.FrameStage.READY_FOR_ENCODING,
                                recycler = Recyclers.retained,
                            )
                            frameSink.encode(pad)
                            lastPtsUs.set(0L)
                        }
                    }
                }
                frameSink.encode(result.frame)
                publishFrame(result)
            } catch (e: Exception) {
                // Releases the bitmap with its original recycler, since publishFrame never took
                // ownership, then rethrows to the outer handler.
                if (isRealFrame(result.frame)) {
                    result.frame.bitmap?.let { bmp -> recycleBitmap(bmp, result.recycler) }
                }
                throw e
            }
        } catch (e: Exception) {
            // Errors are logged and reported only while the coroutine is still active, so failures
            // during cancellation stay silent.
            if (coroutineContext.isActive) {
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal("Error in frame capture/encode cycle: " + e.message, Verbose.LogLevel.ERROR, tag)
                    } catch (logError: Exception) {
                        logError.printStackTrace()
                    }
                }
                val map = hashMapOf<String, String?>("site_of_error" to "FrameScheduler::captureAndEncodeFrame()", "reason" to e.message)
                AnalyticsLogger.reportError("[ #event# ]".replace("#event#", "EXCEPTION"), map)
            }
        }
    }

    /**
     * Black and freeze frames, frames without a bitmap and invalid frames are never held or reused
     * for fills.
     */
    fun isRealFrame(frame: VideoFrame): Boolean =
        frame.bitmap != null &&
            frame.frameType != "BlackFrame" &&
            frame.frameType != "FreezeFrame" &&
            frame.isValid

    fun publishFrame(result: FrameResult) {
        val published = result.frame
        // Every published frame moves lastPtsUs, including black and freeze frames.
        lastPtsUs.set(published.timestampMs * 1000L)

        if (!isRealFrame(published)) {
            // A black frame drops the held frame so no later fill repeats it; a freeze frame
            // leaves it in place.
            if (published.frameType == "BlackFrame") {
                heldFrame.getAndSet(null)?.let { it.frame.bitmap?.let { bmp -> recycleBitmap(bmp, it.recycler) } }
            }
            return
        }

        val fingerprint = published.fingerprint.value
        val now = System.nanoTime()
        val detector = freezeDetector
        if (detector.enabled) {
            // Long.MIN_VALUE in lastFingerprint means no fingerprint seen yet, so the first frame
            // never sets a deadline.
            val previous = detector.lastFingerprint
            detector.lastFingerprint = fingerprint
            // On a content change, schedule the next deadline
            if (previous != Long.MIN_VALUE && previous != fingerprint) {
                detector.deadlineNs = now + detector.holdNs
            }
        }

        // The new frame takes ownership; the replaced bitmap is released with its own recycler.
        val prev = heldFrame.getAndSet(HeldFrame(published, result.recycler))
        prev?.let { held -> held.frame.bitmap?.let { bmp -> recycleBitmap(bmp, held.recycler) } }
    }

    /**
     * Blocks the calling thread until block finishes on scope, then rethrows any error it threw.
     */
    fun runBlocking(interruptFlag: InterruptFlag, block: suspend () -> Unit) {
        val latch = CountDownLatch(1)
        val error = AtomicReference<Throwable?>(null)
        val job = scope.launch(SchedulerContext) {
            try {
                block()
            } catch (t: Throwable) {
                error.set(t)
            }
        }
        // Counts down on any completion, including cancellation, so the wait below ends however
        // the job finishes.
        job.invokeOnCompletion { latch.countDown() }
        while (true) {
            try {
                // Interrupts do not end the wait; they are recorded in interruptFlag and the loop
                // waits again, so the caller returns only after the job completes.
                latch.await()
                break
            } catch (e: InterruptedException) {
                interruptFlag.interrupted = true
            }
        }
        error.get()?.let { throw it }
    }
}
