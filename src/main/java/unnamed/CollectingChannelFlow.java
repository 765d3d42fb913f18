/*
 * Channel-flow operator whose collection simply forwards to the upstream flow source. create
 * rebuilds it with a new context, capacity and overflow policy while keeping that same source.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.channels.BufferOverflow;

public final class CollectingChannelFlow extends ChannelFlowOperator {
    /**
     * Each defaultFlags bit replaces one argument: 4 forces capacity -3, 2 uses EmptyContext, and
     * 8 forces SUSPEND. For example, flags 6 give capacity -3 and EmptyContext but keep the given
     * overflow policy.
     */
    public CollectingChannelFlow(FlowSource flow, CoroutineContextNode context, int capacity, BufferOverflow onBufferOverflow, int defaultFlags) {
        super((defaultFlags & 4) != 0 ? -3 : capacity, (defaultFlags & 2) == 0 ? context : EmptyContext.INSTANCE, flow, (defaultFlags & 8) == 0 ? onBufferOverflow : BufferOverflow.SUSPEND);
    }

    @Override  // unnamed.ChannelFlowOperator
    public final ChannelFlow create(CoroutineContextNode context, int capacity, BufferOverflow onBufferOverflow) {
        return new CollectingChannelFlow(capacity, context, this.flow, onBufferOverflow);
    }

    @Override  // unnamed.ChannelFlowOperator
    public final FlowSource dropChannelOperators() {
        return this.flow;
    }

    @Override  // unnamed.ChannelFlowOperator
    public final Object flowCollect(CoroutineScope2 scope, Continuation continuation) {
        Object result = this.flow.collect(scope, continuation);
        // The suspension marker must be passed back unchanged so the caller suspends; any finished
        // result is reported as Unit.
        return result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public CollectingChannelFlow(int capacity, CoroutineContextNode context, FlowSource flow, BufferOverflow onBufferOverflow) {
        super(capacity, context, flow, onBufferOverflow);
    }
}
