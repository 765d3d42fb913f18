package unnamed;

import java.util.AbstractSet;

/** Set whose size is computed by {@link #computeSize()}. */
public abstract class AbstractSizedSet<E extends Object> extends
 AbstractSet<E> implements MappedMarker {
    public AbstractSizedSet() {}

    @Override
    public final int size() {
        // Recomputed on every call and never cached.
        return computeSize();
    }

    public abstract int computeSize();

    public AbstractSizedSet(int i) {}
}
