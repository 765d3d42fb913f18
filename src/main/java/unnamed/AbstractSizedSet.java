/*
 * Set base whose final size() always returns computeSize(), so subclasses report their element
 * count there instead of overriding size().
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.AbstractSet;

/** Set whose size is computed by {@link #computeSize()}. */
public abstract class AbstractSizedSet<E extends Object> extends
 AbstractSet<E> implements KMappedMarker {
    public AbstractSizedSet() {}

    @Override
    public final int size() {
        return computeSize();
    }

    public abstract int computeSize();

    /**
     * The int argument is ignored.
     */
    public AbstractSizedSet(int i) {}
}
