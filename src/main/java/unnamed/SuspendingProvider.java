/*
 * Interface for a background job that exposes a current value, an await state and a suspending
 * load that takes a continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendingProvider extends BackgroundJob {
    Object getValue();

    AwaitSelector getState();

    Object loadSuspending(Continuation continuation);
}
