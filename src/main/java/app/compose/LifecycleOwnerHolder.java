/*
 * Implements y_2 by returning the lifecycle given at construction, the same object on every call.
 */
package app.compose;

import androidx.lifecycle.r_2;
import androidx.lifecycle.y_2;

public final class LifecycleOwnerHolder
implements y_2 {
    public final r_2 lifecycle;

    public LifecycleOwnerHolder(r_2 lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public final r_2 getLifecycle() {
        return this.lifecycle;
    }
}
