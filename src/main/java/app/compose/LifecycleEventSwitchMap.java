/*
 * Builds a table from lifecycle event ordinals to the labels 1 to 4 for start, stop, resume and
 * pause; every other event stays at 0.
 */
package app.compose;

import androidx.lifecycle.Lifecycle$Event;

public abstract class LifecycleEventSwitchMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] mapping = new int[Lifecycle$Event.values().length];
        // Each store is guarded, so a constant missing at run time leaves its slot at 0 instead of
        // failing class initialization.
        try {
            mapping[Lifecycle$Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Lifecycle$Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Lifecycle$Event.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Lifecycle$Event.ON_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = mapping;
    }
}
