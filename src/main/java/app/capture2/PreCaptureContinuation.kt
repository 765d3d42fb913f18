/*
 * Runs one pre-capture stage on the given stream and awaits every returned result, then completes
 * the waiter with null; if awaiting throws, the waiter is never completed.
 */
package app.capture2

import app.concurrent.Waiter
import app.util.CollectionFactory
import kotlinx.coroutines.awaitAll

suspend fun preCapture(
    callback: Waiter,
    session: CameraSession,
    streamId: Int,
    settleMs: Int,
) {
    session.startCaptureStages(
        CollectionFactory.singleItemList(
            CaptureStage.PRE_CAPTURE,
        ),
        streamId,
        settleMs,
        1,
        null,
    ).awaitAll()
    callback.complete(null)
}
