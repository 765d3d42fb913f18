/*
 * Lookup table from property type ordinals to the case numbers 1 to 4, so a switch on the enum
 * does not depend on its ordinal order.
 */
package unnamed;

import com.brimelio.internal.PropertyType;

// Maps PropertyType ordinals to switch case labels.
public abstract class PropertyTypeSwitchMap {
    public static final int[] $SwitchMap$com$brimelio$internal$PropertyType;

    static {
        int[] map = new int[PropertyType.values().length];
        // Each entry is guarded, so a constant missing at runtime leaves its slot at 0 instead of
        // failing class loading.
        try {
            map[PropertyType.COHORT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PropertyType.FLAG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[PropertyType.PERSON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[PropertyType.UNSUPPORTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$brimelio$internal$PropertyType = map;
    }
}
