/*
 * Runs a two-level event loop over the owner's channel. The outer variant waits for a StartEvent
 * and then has the owner run a session whose callback is an inner variant. Both share one event
 * holder. The inner loop stops when the holder contains a terminator, and the outer loop reads
 * that event afterwards to choose handleStop or handleCancel.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * Suspend bodies for events read from [owner]'s channel. Variant 0 passes update events to a
 * callback until the shared [eventRef] holds a stop or cancel event; variant 1 waits for start
 * events while its scope is active and runs a variant 0 session for each of them.
 */
class CodecStateCoroutine private constructor(
    private val variant: Int,
    private val eventRef: Ref.ObjectRef<StreamEvent?>?,
    private val owner: EventStreamNode
) {

    constructor(eventRef: Ref.ObjectRef<StreamEvent?>, owner: EventStreamNode) : this(0, eventRef, owner)

    constructor(owner: EventStreamNode) : this(1, null, owner)

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(argument: Any?) {
        when (variant) {
            0 -> {
                val eventRef = eventRef!!
                val onUpdate = argument as (UpdateEvent) -> Unit
                while (true) {
                    val event = eventRef.element
                    if (event is StopEvent || event is CancelEvent) {
                        break
                    }
                    val update = event as? UpdateEvent
                    if (update != null) {
                        onUpdate(update)
                    }
                    // A missing channel leaves null in the holder, which is neither an update nor
                    // a terminator, so the loop reads again.
                    eventRef.element = owner.eventChannel?.receive() as StreamEvent?
                }
            }
            else -> {
                val scope = argument as TaskScope
                while (ScopeChecks.isActive(scope)) {
                    // Each start gets a fresh holder, so a terminator left by an earlier session
                    // cannot end the next one early.
                    val eventRef = Ref.ObjectRef<StreamEvent?>()
                    eventRef.element = owner.eventChannel?.receive() as StreamEvent?
                    val start = eventRef.element
                    if (start !is StartEvent) {
                        continue
                    }
                    owner.handleStart(start)
                    try {
                        owner.runSession { onUpdate -> CodecStateCoroutine(eventRef, owner).invoke(onUpdate) }
                        // Once runSession returns, the holder keeps the event that ended the inner
                        // loop. If that event is neither stop nor cancel, neither handler runs.
                        val end = eventRef.element
                        if (end is StopEvent) {
                            owner.handleStop(end)
                        } else if (end is CancelEvent) {
                            owner.handleCancel()
                        }
                    } catch (e: CancellationException) {
                        owner.handleCancel()
                    }
                }
            }
        }
    }
}
