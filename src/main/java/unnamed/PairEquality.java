package unnamed;

import kotlin.jvm.internal.Intrinsics;

public interface PairEquality {
    /**
     * True only when obj equals the first value and obj2 equals the second.
     */
    default boolean matchesBoth(Object obj, Object obj2) {
        return Intrinsics.areEqual(obj, getFirst()) && Intrinsics.areEqual(obj2, getSecond());
    }

    Object getFirst();

    Object getSecond();
}
