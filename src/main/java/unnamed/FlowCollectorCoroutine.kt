/*
 * Runs one of three suspend bodies against a CameraSession, chosen by kind. Kind 0 collects the
 * events stream and kind 1 the values stream, each into a StateCollector tagged with the same
 * kind. Kind 2 reads the frame source and target together under the host lock and collects the
 * source's frames into a ReferenceCollector. Callers use invoke, which builds a fresh instance
 * through create and starts it with a Unit result. label records whether the single suspension
 * point has been passed.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class FlowCollectorCoroutine(
    val host: CameraSession,
    continuation: Continuation<Any?>?,
    val kind: Int
) : xca(2, continuation), Function2<Any?, Any?, Any?> {

    // Index of the suspension point to resume from.
    var label: Int = 0

    /**
     * Ignores value and copies only host and kind, so each launch gets its own label starting at
     * 0; an unknown kind is treated as 2.
     */
    public override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> {
        val kind = this.kind
        val host = this.host
        return when (kind) {
            0 -> FlowCollectorCoroutine(host, completion, 0)
            1 -> FlowCollectorCoroutine(host, completion, 1)
            else -> FlowCollectorCoroutine(host, completion, 2)
        }
    }

    /**
     * The first argument is cast to l92 and handed to create, which does not use it; every kind
     * follows the same path.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val kind = this.kind
        val scope = p1 as l92?
        val continuation = p2 as Continuation<Any?>
        return when (kind) {
            0 -> (create(scope, continuation) as FlowCollectorCoroutine).invokeSuspend(Result.success(Unit))
            1 -> (create(scope, continuation) as FlowCollectorCoroutine).invokeSuspend(Result.success(Unit))
            else -> (create(scope, continuation) as FlowCollectorCoroutine).invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * Label 0 starts the work and label 1 is the resume after collect suspended; any other label
     * is reported as an illegal state and returns null.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val kind = this.kind
        when (kind) {
            0 -> {
                val suspended = CoroutineMarkers.getCOROUTINE_SUSPENDED()
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume, getOrThrow rethrows a failure delivered by the collector.
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val host = this.host
                    val events = host.streams.events
                    val collector = StateCollector(host, 0)
                    // label is set before collect, so a resume after suspension goes to the label
                    // 1 branch instead of starting a second collection.
                    this.label = 1
                    if (events.flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                // For kinds 0 and 1, a collect that returns, whether directly or on resume, leads
                // to NothingValue.raise instead of a normal Unit result.
                NothingValue.raise()
                return null
            }
            1 -> {
                val suspended = CoroutineMarkers.getCOROUTINE_SUSPENDED()
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val host = this.host
                    val values = host.streams.values
                    val collector = StateCollector(host, 1)
                    this.label = 1
                    if (values.flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                NothingValue.raise()
                return null
            }
            else -> {
                val suspended = CoroutineMarkers.getCOROUTINE_SUSPENDED()
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val host = this.host
                    this.label = 1
                    val ref = Ref.ObjectRef<Any?>()
                    var meteringAlert: FrameSource? = null
                    var zoomState: FrameTarget? = null
                    // Source and target are read in one locked block so they come from the same
                    // host state; zoomState is the same object as ref.element, cast to
                    // FrameTarget.
                    synchronized(host.lock) {
                        meteringAlert = host.source
                        ref.element = host.target
                        zoomState = ref.element as FrameTarget?
                    }
                    val source = meteringAlert
                    val outcome: Any?
                    if (source != null && zoomState != null) {
                        var collected = source.frames.collect(ReferenceCollector(2, ref, host), this)
                        // Any non-suspended result from collect is replaced by Unit, so only the
                        // suspension marker can make this call return early.
                        if (collected !== CoroutineMarkers.getCOROUTINE_SUSPENDED()) {
                            collected = Unit
                        }
                        outcome = collected
                    } else {
                        outcome = Unit
                    }
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // Reached both on first-pass completion and on resume from label 1; in both cases
                // kind 2 finishes with Unit.
                return Unit
            }
        }
    }
}
