/*
 * Holds the objects one frame pipeline run needs, tagged with an epoch, and releases them at most
 * once through close(). The ready and closed flags are volatile, so other threads see them without
 * taking the lock. close() sets both flags under a ReentrantLock and then closes the screen
 * transition tracker outside the lock. It logs any failure only when verbose and debug logging are
 * both enabled.
 */
package app.session2

import android.os.SystemClock
import com.uxcam.screenaction.log.Verbose
import java.io.Closeable
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

private class PipelineContext(
    val screenContextProvider: ScreenTransitionTracker,
    val bitmapProducer: OcclusionRenderer,
    val bitmapConfig: BitmapConfig?,
    val config: FramePipelineConfig,
    val epoch: Long,
) : Closeable {
    @Volatile var isReady: Boolean = false
    @Volatile var closed: Boolean = false

    /**
     * Creation time on the uptime clock, included in equals and hashCode, so two contexts built
     * from identical values at different milliseconds are not equal.
     */
    private val createdUptime: Long = SystemClock.uptimeMillis()
    private val lock = ReentrantLock()

    override fun close() {
        if (closed) return

        lock.withLock {
            // Checked again under the lock so that only the first of several concurrent callers
            // marks the context closed and goes on to release resources.
            if (closed) return
            closed = true
            isReady = false
        }

        try {
            bitmapProducer.javaClass
        } catch (e: Exception) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                        "Error releasing bitmap producer: ${e.message}",
                        Verbose.LogLevel.WARNING,
                        tag,
                    )
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
        }

        try {
            screenContextProvider.close()
        } catch (e: Exception) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                        "Error closing screen context provider: ${e.message}",
                        Verbose.LogLevel.WARNING,
                        tag,
                    )
                } catch (e1: Exception) {
                    // A failure while logging is printed instead of rethrown, so an Exception from
                    // logging does not escape close().
                    e1.printStackTrace()
                }
            }
        }
    }

    /**
     * Compares the constructor values and the creation time but leaves out the mutable isReady and
     * closed flags, matching hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PipelineContext) return false
        if (screenContextProvider != other.screenContextProvider) return false
        if (bitmapProducer != other.bitmapProducer) return false
        if (bitmapConfig != other.bitmapConfig) return false
        if (config != other.config) return false
        if (epoch != other.epoch) return false
        return createdUptime == other.createdUptime
    }

    override fun hashCode(): Int {
        var result = screenContextProvider.hashCode()
        result = 31 * result + bitmapProducer.hashCode()
        result = 31 * result + (bitmapConfig?.hashCode() ?: 0)
        result = 31 * result + config.hashCode()
        result = 31 * result + epoch.hashCode()
        result = 31 * result + createdUptime.hashCode()
        return result
    }

    override fun toString(): String =
        "PipelineContext(epoch=$epoch, config=$config, isReady=$isReady, closed=$closed)"
}
