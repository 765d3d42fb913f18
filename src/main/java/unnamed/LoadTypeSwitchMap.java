/*
 * Maps each paging LoadType ordinal to a case number for switch statements: REFRESH to 1, PREPEND
 * to 2 and APPEND to 3. A slot left at 0 stands for a constant with no case.
 */
package unnamed;

import androidx.paging.LoadType;

public abstract class LoadTypeSwitchMap {
    public static final int[] $SwitchMap$androidx$paging$LoadType;

    static {
        int[] is = new int[LoadType.values().length];
        // NoSuchFieldError is caught so that a constant missing at runtime leaves its slot at 0
        // instead of breaking class initialization.
        try {
            is[LoadType.REFRESH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoadType.PREPEND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoadType.APPEND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$paging$LoadType = is;
    }
}
