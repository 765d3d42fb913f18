/*
 * Maps LoadType ordinals to switch case numbers (REFRESH 1, PREPEND 2, APPEND 3). Other ordinals
 * stay 0, and a constant missing at runtime leaves only its own entry unset.
 */
package unnamed;

import androidx.paging.LoadType;

public abstract class LoadTypeOrdinalMap {
    public static final int[] $SwitchMap$androidx$paging$LoadType;

    static {
        int[] ordinals = new int[LoadType.values().length];
        try {
            ordinals[LoadType.REFRESH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[LoadType.PREPEND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[LoadType.APPEND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$androidx$paging$LoadType = ordinals;
    }
}
