/*
 * When the watched job finishes, its final state is read and the stored continuation is resumed. A
 * CompletedWithException state becomes a failed Result carrying its cause, and any other state is
 * unboxed and delivered as a success.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;

// Resumes the continuation with the job's final state once it completes
public final class AwaitCompletionNode extends CompletionHandlerNode {
    public final ResumeTarget continuation;

    public AwaitCompletionNode(ResumeTarget continuation) {
        this.continuation = continuation;
    }

    @Override
    public final boolean isOneShot() {
        return false;
    }

    @Override
    public final void invoke(Throwable cause) {
        // The cause argument is not used; the outcome comes from the job's own state.
        Object state = this.getJob().getState();
        if (!(state instanceof CompletedWithException)) {
            Object result = StateHelper.unboxState(state);
            this.continuation.resumeWith(Result.constructor_impl(result));
            return;
        }
        CompletedWithException exc = (CompletedWithException)state;
        this.continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(exc.cause)));
    }
}
