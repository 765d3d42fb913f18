/*
 * Continuation frame for the suspending NavArgumentFactory.execute. On resume it stores the
 * result, sets the high bit of stateBits and re-enters execute with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class FloatCallContinuation extends ContinuationBase {
    public FloatHolder session;
    public Object result;
    public int stateBits;

    public FloatCallContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= 0x80000000;
        return NavArgumentFactory.execute(null, 0.0f, null, this);
    }
}
