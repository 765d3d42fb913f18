/*
 * Builds once, at class load, a lookup table indexed by ComparisonOperator ordinal whose values
 * are case numbers 1 to 7: ordinal 6 maps to 1, and ordinals 0 to 5 map to 2 to 7. Each assignment
 * is wrapped in its own NoSuchFieldError catch, so a failing entry leaves its slot at 0 while the
 * rest are still filled.
 */
package unnamed;

// Maps the enum's ordinals to the case labels used in switch statements
public abstract class UxcamEnumSwitchMap {
    public static final int[] $SwitchMap$com$uxcam$internals$ls;

    static {
        // Sized from values().length; any slot left at 0 matches none of the case numbers.
        int[] ordinals = new int[com.uxcam.internals.ComparisonOperator.values().length];
        try {
            ordinals[6] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            UxcamEnumCompanion companion = com.uxcam.internals.ComparisonOperator.a;
            ordinals[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            UxcamEnumCompanion companion = com.uxcam.internals.ComparisonOperator.a;
            ordinals[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            UxcamEnumCompanion companion = com.uxcam.internals.ComparisonOperator.a;
            ordinals[2] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            UxcamEnumCompanion companion = com.uxcam.internals.ComparisonOperator.a;
            ordinals[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            UxcamEnumCompanion companion = com.uxcam.internals.ComparisonOperator.a;
            ordinals[4] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            UxcamEnumCompanion companion = com.uxcam.internals.ComparisonOperator.a;
            ordinals[5] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$uxcam$internals$ls = ordinals;
    }
}
