/*
 * Holds one segment of cells for a buffered channel; each cell uses two slots of one atomic array,
 * one for its element and one for its state. cancelCell reacts to a cancelled waiter by moving the
 * cell's state on and clearing its element. For a sender, it also passes the dropped element to
 * the channel's undelivered-element callback. onCancelledRequest reports cancelled receiver cells
 * to the channel by global index and then calls onSlotCleaned.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.jvm.functions.Function1;

public final class ChannelSegment extends ChannelElement {
    public final BufferedChannel channel;
    // each cell keeps its element at 2 * index and its state at 2 * index + 1
    public final AtomicReferenceArray states;

    public ChannelSegment(long j, ChannelSegment channelSegment, BufferedChannel bufferedChannel, int i) {
        super(j, channelSegment, i);
        this.channel = bufferedChannel;
        // Two slots per cell, so the array length is twice the segment size.
        this.states = new AtomicReferenceArray<>(ChannelConstants.SEGMENT_SIZE * 2);
    }

    @Override
    public final int getSegmentSize() {
        return ChannelConstants.SEGMENT_SIZE;
    }

    /**
     * An index at or above SEGMENT_SIZE marks the sender side and is shifted back into range.
     * Closed, buffered and cancelled states need no work, and any state not handled here goes to
     * throwUnexpected.
     */
    @Override
    public final void cancelCell(int i, CoroutineContextNode coroutineContextNode) {
        int segmentSize = ChannelConstants.SEGMENT_SIZE;
        boolean isSender = i >= segmentSize;
        if (isSender) {
            i -= segmentSize;
        }
        // The element is read before anything is cleared, so it can still be handed to the
        // undelivered-element callback.
        Object element = this.states.get(i * 2);
        while (true) {
            Object state = getElement(i);
            boolean isIterator = state instanceof ChannelIteratorApi;
            BufferedChannel bufferedChannel = this.channel;
            if (!isIterator && !(state instanceof WaiterApi)) {
                if (state != ChannelConstants.RESUMING_RCV && state != ChannelConstants.RESUMING_SND) {
                    // An interrupted marker makes the loop read the state again until another
                    // value replaces it.
                    if (state == ChannelConstants.INTERRUPTED_SND || state == ChannelConstants.INTERRUPTED_RCV) {
                        continue;
                    }
                    if (state != ChannelConstants.CHANNEL_CLOSED && state != ChannelConstants.BUFFERED && state != ChannelConstants.CANCELLED) {
                        ErrorUtils.throwUnexpected(state, "unexpected state: ");
                        return;
                    }
                } else {
                    // Already resuming: only the element is cleared; no compare-and-set is done.
                    setElement(i, null);
                    if (isSender) {
                        bufferedChannel.getClass();
                        Function1 function1 = bufferedChannel.onUndeliveredElement;
                        if (function1 != null) {
                            DispatcherProvider.dispatch(function1, element, coroutineContextNode);
                            return;
                        }
                    }
                }
            } else {
                // A waiter or iterator is swapped for a resuming marker picked by side. A lost
                // race means the state changed, so the loop re-reads and decides again.
                if (!casState(i, state, isSender ? ChannelConstants.RESUMING_RCV : ChannelConstants.RESUMING_SND)) {
                    continue;
                }
                setElement(i, null);
                // Passes !isSender, so only receiver cells are reported to the channel; both sides
                // reach onSlotCleaned.
                onCancelledRequest(i, !isSender);
                if (isSender) {
                    bufferedChannel.getClass();
                    Function1 function1 = bufferedChannel.onUndeliveredElement;
                    if (function1 != null) {
                        DispatcherProvider.dispatch(function1, element, coroutineContextNode);
                    }
                }
            }
            return;
        }
    }

    /**
     * Retries only while the slot still holds the expected value, so a compareAndSet failure with
     * no real change is retried, and an actual change returns false.
     */
    public final boolean casState(int i, Object obj, Object newState) {
        int stateIndex = (i * 2) + 1;
        while (!this.states.compareAndSet(stateIndex, obj, newState)) {
            if (this.states.get(stateIndex) != obj) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the state slot 2 * i + 1, not the element slot.
     */
    public final Object getElement(int i) {
        return this.states.get((i * 2) + 1);
    }

    public final void onCancelledRequest(int i, boolean receiver) {
        if (receiver) {
            BufferedChannel bufferedChannel = this.channel;
            bufferedChannel.getClass();
            long segmentSize = ChannelConstants.SEGMENT_SIZE;
            // Global cell index: with segment size S, segment id 2 and cell 5 give 2 * S + 5.
            bufferedChannel.onCellCancelled(this.id * segmentSize + i);
        }
        onSlotCleaned();
    }

    public final void setElement(int i, Object obj) {
        this.states.set(i * 2, obj);
    }

    public final void setState(int i, Object obj) {
        this.states.set((i * 2) + 1, obj);
    }
}
