package unnamed;

import java.util.Iterator;

public final class IteratorErrors {
    /** The error for an iterator that holds an element where none was expected. */
    public static IllegalStateException unexpectedElement(Iterator iterator) {
        return new IllegalStateException("Unexpected element: " + iterator.next());
    }
}
