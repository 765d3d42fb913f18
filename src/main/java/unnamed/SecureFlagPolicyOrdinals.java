/*
 * Lookup table from SecureFlagPolicy ordinals to case numbers 1 to 3 for switch statements. Each
 * entry is set in its own try, so a constant missing at run time leaves its slot at 0 instead of
 * failing class initialization.
 */
package unnamed;

import androidx.compose.ui.window.SecureFlagPolicy;

public abstract class SecureFlagPolicyOrdinals {
    public static final int[] $SwitchMap$androidx$compose$ui$window$SecureFlagPolicy;

    static {
        int[] ordinals = new int[SecureFlagPolicy.values().length];
        try {
            ordinals[SecureFlagPolicy.SecureOff.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[SecureFlagPolicy.SecureOn.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[SecureFlagPolicy.Inherit.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$compose$ui$window$SecureFlagPolicy = ordinals;
    }
}
