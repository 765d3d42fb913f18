/*
 * Lookup table turning the ordinals of WriteMode's LIST, MAP and POLY_OBJ into case numbers 1 to
 * 3; other constants, and any missing at run time, keep 0.
 */
package unnamed;

import kotlinx.serialization.json.internal.WriteMode;

public abstract class WriteModeSwitchMap {
    public static final int[] $SwitchMap$kotlinx$serialization$json$internal$WriteMode;

    // Maps enum ordinals to the case indices used by switch statements
    static {
        int[] mapping = new int[WriteMode.values().length];
        try {
            // Each assignment is guarded separately, so one absent constant leaves the others
            // mapped.
            mapping[WriteMode.LIST.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[WriteMode.MAP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[WriteMode.POLY_OBJ.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$kotlinx$serialization$json$internal$WriteMode = mapping;
    }
}
