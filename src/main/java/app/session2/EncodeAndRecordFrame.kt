/*
 * Runs one capture under the bridge's mutex, executing it on the holder scope's coroutine context.
 * A null capture increments the no-frame counter and returns null, while any other result is
 * passed to the bridge store's process and its result is returned.
 */
package app.session2

import android.util.Log
import app.bridge.PluginBridge
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class EncodeAndRecordFrame(private val bridge: PluginBridge) {

    suspend operator fun invoke(): FramePacket? {
        // Holding the lock across both the capture and store processing keeps callers that share
        // this mutex from interleaving these steps.
        return bridge.mutex.withLock {
            val holder = bridge.holder
            val captureResult = withContext(holder.scope.coroutineContext) {
                val capture = OcclusionCapture(holder)
                OcclusionOps(capture)()
            }
            if (captureResult == null) {
                val telemetry = bridge.cache
                telemetry.totalNoFrame.incrementAndGet()
                Log.d("EncodingTelemetry", "recordCadenceNoFrame: totalNoFrame=" + telemetry.totalNoFrame.get())
                null
            } else {
                bridge.store.process(captureResult)
            }
        }
    }
}
