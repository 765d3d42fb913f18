/*
 * Builds a lookup from StateType ordinals to case numbers 1 to 7 for switch statements over
 * StateType, filled once when the class loads.
 */
package app.session2;

import com.uxcam.internals.StateType;

public abstract class StateTypeSwitchMap {
    public static final int[] $SwitchMap$com$uxcam$internals$StateType;

    static {
        // Sized to the number of StateType constants; any ordinal not set below stays 0, which
        // matches no case.
        int[] map = new int[StateType.values().length];
        // Each assignment is wrapped so a NoSuchFieldError leaves only that entry unset instead of
        // failing class loading.
        try {
            map[6] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            StateTypeCompanion companion = StateType.Companion;
            map[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            StateTypeCompanion companion = StateType.Companion;
            map[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            StateTypeCompanion companion = StateType.Companion;
            map[2] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            StateTypeCompanion companion = StateType.Companion;
            map[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            StateTypeCompanion companion = StateType.Companion;
            map[4] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            StateTypeCompanion companion = StateType.Companion;
            map[5] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$uxcam$internals$StateType = map;
    }
}
