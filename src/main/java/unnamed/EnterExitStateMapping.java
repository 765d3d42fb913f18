/*
 * Maps each EnterExitState ordinal to a case number (Visible 1, PreEnter 2, PostExit 3) for switch
 * statements. Each slot is filled inside its own try, so a constant missing at runtime leaves its
 * slot at 0 instead of failing class initialization.
 */
package unnamed;

import androidx.compose.animation.EnterExitState;

public abstract class EnterExitStateMapping {
    public static final int[] $SwitchMap$androidx$compose$animation$EnterExitState;

    static {
        int[] is = new int[EnterExitState.values().length];
        try {
            is[EnterExitState.Visible.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[EnterExitState.PreEnter.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[EnterExitState.PostExit.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$compose$animation$EnterExitState = is;
    }

    public EnterExitStateMapping() {
    }

}
