/*
 * Maps a lifecycle state to the event that moves upward out of it, the event that moves upward
 * into it, or the event that moves downward out of it. Each method returns null where no such
 * event exists, for example eventUpFrom(RESUMED), eventUpTo(INITIALIZED) or
 * eventDownFrom(INITIALIZED). A null state throws NullPointerException at the switch.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

public final class LifecycleEventMapper {

    public static Lifecycle.Event eventUpFrom(Lifecycle.State state) {
        switch (state) {
            case INITIALIZED:
                return Lifecycle.Event.ON_CREATE;
            case CREATED:
                return Lifecycle.Event.ON_START;
            case STARTED:
                return Lifecycle.Event.ON_RESUME;
            default:
                return null;
        }
    }

    public static Lifecycle.Event eventUpTo(Lifecycle.State state) {
        switch (state) {
            case CREATED:
                return Lifecycle.Event.ON_CREATE;
            case STARTED:
                return Lifecycle.Event.ON_START;
            case RESUMED:
                return Lifecycle.Event.ON_RESUME;
            default:
                return null;
        }
    }

    public static Lifecycle.Event eventDownFrom(Lifecycle.State state) {
        switch (state) {
            case RESUMED:
                return Lifecycle.Event.ON_PAUSE;
            case STARTED:
                return Lifecycle.Event.ON_STOP;
            case CREATED:
                return Lifecycle.Event.ON_DESTROY;
            default:
                return null;
        }
    }
}
