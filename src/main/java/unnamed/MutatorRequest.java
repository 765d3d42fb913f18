/*
 * Plain holder that pairs a Compose MutatePriority with a coroutine Job. It uses identity
 * equality.
 */
package unnamed;

import androidx.compose.animation.core.MutatePriority;

import kotlinx.coroutines.Job;

public final class MutatorRequest {
    public final Job continuation;
    public final MutatePriority priority;

    public MutatorRequest(MutatePriority priority, Job continuation) {
        this.priority = priority;
        this.continuation = continuation;
    }
}
