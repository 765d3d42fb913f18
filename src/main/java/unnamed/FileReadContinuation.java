/*
 * Continuation for a suspending load: on resume it stores the result, marks itself resumed and
 * enters PendingIntentFactory.load again with itself as the continuation.
 */
package unnamed;

import java.io.File;

import kotlin.coroutines.Continuation;

public final class FileReadContinuation extends ContinuationBase {
    public Object result;
    public int state;
    public File file;

    public FileReadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit is the Kotlin coroutine convention that tells the re-entered
        // suspend function to continue from its saved state instead of starting over.
        this.state |= Integer.MIN_VALUE;
        return PendingIntentFactory.load(null, null, this);
    }
}
