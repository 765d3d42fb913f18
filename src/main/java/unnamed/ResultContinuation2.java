/*
 * A continuation with an empty context. When resumed, it drops its continuation link and keeps the
 * result in the result field for a later read.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ResultContinuation2 implements Continuation {
    public ResultOwner owner;
    public Unit unit;
    public Continuation continuation;
    public Object result;

    @Override
    public final CoroutineContextNode getContext() {
        return CoroutineContexts.EMPTY;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.continuation = null;
        this.result = obj;
    }
}
