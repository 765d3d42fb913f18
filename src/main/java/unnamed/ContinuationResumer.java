/*
 * Callback that resumes a held continuation, with id choosing the behaviour: id 0 resumes with the
 * delivered CallbackResult, while any other id ignores the received Throwable and resumes with
 * Unit.
 */
package unnamed;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ContinuationResumer implements Function1 {
    public final ResumableContinuation continuation;
    public final int id;

    public ContinuationResumer(ResumableContinuation continuation, int id) {
        super();
        this.id = id;
        this.continuation = continuation;
    }

    @Override
    public Object invoke(Object v) {
        if (id == 0) {
            ResumableContinuation cont = this.continuation;
            CallbackResult r = (CallbackResult)v;
            // Throws on a null result before anything is resumed.
            r.getClass();
            // Resumes only while the continuation is still incomplete, so a callback that arrives
            // after completion or cancellation does nothing.
            if (cont.getState() instanceof IncompleteState) {
                cont.resumeWith(Result.constructor_impl(r));
            }

            return Unit.INSTANCE;
        }
        Throwable it = (Throwable)v;
        this.continuation.resumeWith(Result.constructor_impl(Unit.INSTANCE));
        return Unit.INSTANCE;
    }
}
