/*
 * Holds a lookup table that turns each CustomDestinationResult constant's ordinal into a fixed
 * case number from 1 to 4, so a switch can branch on stable numbers even if the enum's order
 * changes.
 */
package unnamed;

import androidx.compose.ui.focus.CustomDestinationResult;

public abstract class CustomDestinationResultMapping {
    public static final int[] $SwitchMap$androidx$compose$ui$focus$CustomDestinationResult;

    // Maps enum ordinals to the case indices used by switch statements
    static {
        int[] mapping = new int[CustomDestinationResult.values().length];
        try {
            // A constant absent at run time raises NoSuchFieldError, which is ignored so its slot
            // stays 0.
            mapping[CustomDestinationResult.Redirected.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[CustomDestinationResult.Cancelled.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[CustomDestinationResult.RedirectCancelled.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[CustomDestinationResult.None.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$androidx$compose$ui$focus$CustomDestinationResult = mapping;
    }
}
