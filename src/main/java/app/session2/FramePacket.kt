/*
 * Holds one captured screen frame as an immutable value: the optional bitmap, its rotation and
 * orientation, capture timings on the monotonic and wall clocks, the screen context and the
 * frame's processing stage. capturedScreenName comes from screenContext's primary screen unless it
 * is passed in explicitly.
 */
package app.session2

import android.graphics.Bitmap
import app.contextmenu.functions.OneArgFunction
import com.uxcam.internals.FrameStage
import java.util.concurrent.atomic.AtomicLong

data class FramePacket(
    val frameId: Long,
    val bitmap: Bitmap?,
    val rotation: Int,
    val orientation: Int,
    val monotonicCaptureNs: Long,
    val wallClockMs: Long,
    val captureTimeRelativeMs: Long,
    val screenContext: ScreenContext,
    val capturedScreenName: String = screenContext.primaryScreen.screenName,
    val state: FrameStage,
    val processingTimestampNs: Long? = null,
    val encodingTimestampNs: Long? = null,
    val captureMethod: String,
    val captureDurationMs: Long,
    val returnToPool: OneArgFunction?,
    val occlusionContext: OcclusionContext? = null,
    val occlusionConfirmed: Boolean = false,
) {
    companion object {
        /**
         * Shared by every packet; as an AtomicLong it can hand out distinct ids to several threads
         * without locking.
         */
        val frameIdCounter = AtomicLong(0L)
        val bitmapIdCounter = AtomicLong(0L)

        /** The pool policy of a frame that the scheduler makes (no pool: nothing to run). */
        val defaultPoolPolicy: OneArgFunction? = null

    }

}
