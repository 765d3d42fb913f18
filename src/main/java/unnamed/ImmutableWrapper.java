/*
 * Wraps an InnerState and forwards equality and toString to it; EMPTY wraps a fresh InnerState.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ImmutableWrapper {
    public static final SortComparator cache = new SortComparator(10);
    public static final ImmutableWrapper EMPTY;

    public final InnerState delegate;

    static {
        List list = Collections.EMPTY_LIST;
        EMPTY = new ImmutableWrapper(new InnerState());
    }

    public ImmutableWrapper(InnerState delegate) {
        this.delegate = delegate;
    }

    public final boolean equals(Object obj) {
        return obj instanceof ImmutableWrapper && ((ImmutableWrapper) obj).delegate.equals(this.delegate);
    }

    public final int hashCode() {
        // The hash is the bitwise complement of the delegate's hash, so equal delegates still give
        // equal hashes.
        return this.delegate.hashCode() ^ -1;
    }

    public final String toString() {
        return this.delegate.toString();
    }
}
