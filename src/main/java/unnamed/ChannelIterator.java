/*
 * Iterates a BufferedChannel for a receiving coroutine. hasNext claims the next receive cell and
 * caches either the element or a closed marker in state; if no sender has filled the cell yet, it
 * suspends. next hands back the cached element and resets state, so callers must alternate hasNext
 * and next. While hasNext is suspended, its continuation is kept in the continuation field, and
 * onCancellation forwards cell cancellation to it. The channel's undelivered-element handler is
 * passed along whenever the continuation is resumed with an element.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

public final class ChannelIterator implements ChannelIteratorApi {
    /**
     * Continuation of a suspended hasNext call; set just before a cell is offered this iterator as
     * waiter, and cleared when it is resumed with an element or on close.
     */
    public CancellableContinuation continuation;
    public final BufferedChannel channel;
    /**
     * Either NO_RESULT (nothing fetched), CLOSED, or the element received by the last hasNext and
     * not yet taken by next.
     */
    public Object state;

    public ChannelIterator(BufferedChannel channel) {
        this.channel = channel;
        this.state = ChannelConstants.NO_RESULT;
    }

    /**
     * Returns true or false directly when an answer is available without waiting; otherwise
     * returns the continuation's result, which may be the suspension marker. A cached element
     * makes it return true at once without touching the channel.
     */
    public final Object hasNext(ContinuationBase completion) {
        try {
            Object currentState = this.state;
            Symbol noResult = ChannelConstants.NO_RESULT;
            boolean hasElement = true;
            // Fetches only when nothing is cached; a CLOSED marker is checked again, so a closed
            // channel again yields false or its cause.
            if (currentState == noResult || currentState == ChannelConstants.CLOSED) {
                AtomicReferenceFieldUpdater segmentUpdater = BufferedChannel.receiveSegmentUpdater;
                BufferedChannel channel = this.channel;
                ChannelSegment segment = (ChannelSegment) segmentUpdater.get(channel);
                while (true) {
                    // Checked before claiming a cell so a closed channel ends iteration: false
                    // when it closed normally, the close cause rethrown otherwise.
                    if (channel.isClosedForReceive()) {
                        this.state = ChannelConstants.CLOSED;
                        Throwable closeCause = channel.getCloseCause();
                        if (closeCause != null) {
                            int mode = ChannelErrors.stackTraceMode;
                            throw closeCause;
                        }
                        hasElement = false;
                        break;
                    }
                    // Claims a unique receive slot; the global index splits into segment number
                    // index / SEGMENT_SIZE and position index % SEGMENT_SIZE, so index = segmentId
                    // * SEGMENT_SIZE + cellIndex.
                    long index = BufferedChannel.receiversUpdater.getAndIncrement(channel);
                    long segmentSize = ChannelConstants.SEGMENT_SIZE;
                    long segmentId = index / segmentSize;
                    int cellIndex = (int) (index % segmentSize);
                    ChannelSegment cellSegment;
                    // The cached segment is reused when it already holds the cell; otherwise
                    // findSegment searches starting from it, and a null result discards this index
                    // and claims a fresh one.
                    if (segment.id != segmentId) {
                        cellSegment = channel.findSegment(segmentId, segment);
                        if (cellSegment == null) {
                            continue;
                        }
                    } else {
                        cellSegment = segment;
                    }
                    // The first attempt passes no waiter, so the cell either yields an element or
                    // reports FAILED or SUSPEND_NO_WAITER without registering anyone.
                    Object result = channel.updateCellReceive(cellSegment, cellIndex, index, null);
                    Symbol suspend = ChannelConstants.SUSPEND;
                    ResumeCallback onResume = null;
                    if (result != suspend) {
                        Symbol failed = ChannelConstants.FAILED;
                        // The cell can't be used; when senders have already passed this index the
                        // segment's earlier links are cleaned, then the loop claims the next index
                        // starting from this segment.
                        if (result == failed) {
                            if (index < channel.getSendersCounter()) {
                                cellSegment.cleanPrev();
                            }
                            segment = cellSegment;
                            continue;
                        }
                        // No element yet, so the coroutine must suspend; the continuation is
                        // stored before the retry so that a cell registering this iterator as
                        // waiter can reach it.
                        if (result == ChannelConstants.SUSPEND_NO_WAITER) {
                            BufferedChannel waitingChannel = this.channel;
                            CancellableContinuation cont = ConversationBuilder.getCancellableContinuation(IntrinsicsKt.intercepted(completion));
                            waiting: {
                                try {
                                    this.continuation = cont;
                                    // Retries the same cell, this time offering the iterator as
                                    // waiter.
                                    Object retried = waitingChannel.updateCellReceive(cellSegment, cellIndex, index, this);
                                    Function1 onUndelivered = waitingChannel.onUndeliveredElement;
                                    // Registered as waiter: cancellation is hooked to this cell,
                                    // and the element arrives later through the continuation.
                                    if (retried == suspend) {
                                        onCancellation(cellSegment, cellIndex);
                                    } else {
                                        Boolean value;
                                        // The cell was lost between attempts, so further cells are
                                        // claimed as in the outer loop, but always with the
                                        // iterator as waiter; SUSPEND_NO_WAITER is treated as
                                        // impossible here.
                                        if (retried == failed) {
                                            if (index < waitingChannel.getSendersCounter()) {
                                                cellSegment.cleanPrev();
                                            }
                                            ChannelSegment retrySegment = (ChannelSegment) BufferedChannel.receiveSegmentUpdater.get(waitingChannel);
                                            while (true) {
                                                // Closed while waiting: the stored continuation is
                                                // dropped, state becomes CLOSED, and the
                                                // continuation resumes with false or with the close
                                                // cause as a failure.
                                                if (waitingChannel.isClosedForReceive()) {
                                                    CancellableContinuation pending = this.continuation;
                                                    pending.getClass();
                                                    this.continuation = null;
                                                    this.state = ChannelConstants.CLOSED;
                                                    Throwable failure = channel.getCloseCause();
                                                    if (failure == null) {
                                                        pending.resumeWith(Result.constructor_impl(Boolean.FALSE));
                                                        break waiting;
                                                    }
                                                    pending.resumeWith(Result.constructor_impl(new Result.Failure(failure)));
                                                    break waiting;
                                                }
                                                long retryIndex = BufferedChannel.receiversUpdater.getAndIncrement(waitingChannel);
                                                long retrySegmentSize = ChannelConstants.SEGMENT_SIZE;
                                                long retrySegmentId = retryIndex / retrySegmentSize;
                                                int retryCell = (int) (retryIndex % retrySegmentSize);
                                                if (retrySegment.id != retrySegmentId) {
                                                    ChannelSegment found = waitingChannel.findSegment(retrySegmentId, retrySegment);
                                                    if (found == null) {
                                                        continue;
                                                    }
                                                    retrySegment = found;
                                                }
                                                Object retryResult = waitingChannel.updateCellReceive(retrySegment, retryCell, retryIndex, this);
                                                if (retryResult == ChannelConstants.SUSPEND) {
                                                    onCancellation(retrySegment, retryCell);
                                                    break waiting;
                                                }
                                                if (retryResult == ChannelConstants.FAILED) {
                                                    if (retryIndex < waitingChannel.getSendersCounter()) {
                                                        retrySegment.cleanPrev();
                                                    }
                                                    continue;
                                                }
                                                if (retryResult == ChannelConstants.SUSPEND_NO_WAITER) {
                                                    throw new IllegalStateException("unexpected");
                                                }
                                                // Got an element: it is cached for next, the waiter
                                                // is cleared, and the continuation resumes with
                                                // true, with a ResumeCallback built from
                                                // onUndeliveredElement when the channel has one.
                                                retrySegment.cleanPrev();
                                                this.state = retryResult;
                                                this.continuation = null;
                                                value = Boolean.TRUE;
                                                if (onUndelivered != null) {
                                                    onResume = new ResumeCallback(0, onUndelivered, retryResult);
                                                }
                                                break;
                                            }
                                        } else {
                                            cellSegment.cleanPrev();
                                            this.state = retried;
                                            this.continuation = null;
                                            value = Boolean.TRUE;
                                            if (onUndelivered != null) {
                                                onResume = new ResumeCallback(0, onUndelivered, retried);
                                            }
                                        }
                                        // Resumes with true plus the optional undelivered-element
                                        // callback, for both the direct success and the retried
                                        // success.
                                        cont.resume(value, onResume);
                                    }
                                } catch (Throwable t) {
                                    cont.cancel();
                                    throw t;
                                }
                            }
                            Object suspended = cont.getResult();
                            CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                            return suspended;
                        }
                        // Element received without waiting: it is cached and true is reported.
                        cellSegment.cleanPrev();
                        this.state = result;
                        break;
                    }
                    // Reached only when the first attempt, made without a waiter, returns SUSPEND,
                    // which this loop does not expect.
                    Failures.illegalState("unreachable");
                    return null;
                }
            }
            return hasElement;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override // unnamed.ChannelIteratorApi
    public final void onCancellation(Segment segment, int i) {
        CancellableContinuation b = this.continuation;
        if (b != null) {
            b.onCancellation(segment, i);
        }
    }

    /**
     * Consumes the value cached by hasNext and resets state to NO_RESULT so the following hasNext
     * fetches again. A CLOSED marker is consumed as well and becomes the channel's receive
     * exception; calling next with nothing cached reports an illegal state.
     */
    public final Object next() {
        try {
            Object currentState = this.state;
            Symbol noResult = ChannelConstants.NO_RESULT;
            if (currentState != noResult) {
                this.state = noResult;
                if (currentState == ChannelConstants.CLOSED) {
                    Throwable receiveException = this.channel.getCloseCauseUnchecked();
                    int mode = ChannelErrors.stackTraceMode;
                    throw receiveException;
                }
                return currentState;
            }
            Failures.illegalState("`hasNext()` has not been invoked");
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
