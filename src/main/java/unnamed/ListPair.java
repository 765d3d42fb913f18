/*
 * Holds two lists that are copied at construction. It offers a shared EMPTY instance and an
 * isEmpty check that is true only when both lists are empty.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Objects;

public final class ListPair {

    public static final ListPair EMPTY;
    public final List first;
    public final List second;

    public ListPair(List first, List second) {
        Objects.requireNonNull(second);
        // toList makes new lists, so later changes to the caller's lists do not show up in this
        // pair.
        this.first = CollectionsKt.toList(first);
        this.second = CollectionsKt.toList(second);
    }

    public final boolean isEmpty() {
        return this.first.isEmpty() && this.second.isEmpty();
    }

    static {
        // The single shared empty list fills both fields of EMPTY.
        List emptyList = CollectionsKt.emptyList();
        EMPTY = new ListPair(emptyList, emptyList);
    }
}
