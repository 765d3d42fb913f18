package unnamed;

import kotlin.jvm.internal.Intrinsics;

public interface PairEquality {
    /**
     * True only when first equals the first value and second equals the second.
     */
    default boolean matchesBoth(Object first, Object second) {
        return Intrinsics.areEqual(first, getFirst()) && Intrinsics.areEqual(second, getSecond());
    }

    Object getFirst();

    Object getSecond();
}
