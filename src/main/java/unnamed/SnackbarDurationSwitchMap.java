/*
 * Builds a lookup from each SnackbarDuration ordinal to a fixed case number (Indefinite 1, Long 2,
 * Short 3). Ordinals left unlisted keep the value 0.
 */
package unnamed;

import androidx.compose.material3.SnackbarDuration;

public abstract class SnackbarDurationSwitchMap {

    public static final int[] $SwitchMap$androidx$compose$material3$SnackbarDuration;

    static {
        int[] ordinals = new int[SnackbarDuration.values().length];
        // Swallowing NoSuchFieldError leaves a slot at 0 when a constant is absent at runtime, so
        // class initialization does not fail.
        try {
            ordinals[SnackbarDuration.Indefinite.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[SnackbarDuration.Long.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[SnackbarDuration.Short.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$compose$material3$SnackbarDuration = ordinals;
    }
}
