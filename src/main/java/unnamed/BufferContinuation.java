/*
 * Saves the state of a suspended HashUtils.transfer call, including its source and buffer, and
 * re-enters transfer with itself when resumed.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import okio.Buffer;

public final class BufferContinuation extends ContinuationBase {
    public int label;
    public Object result;
    public StreamSource source;
    public Buffer buffer;

    public BufferContinuation(final Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return HashUtils.transfer(null, this);
    }
}
