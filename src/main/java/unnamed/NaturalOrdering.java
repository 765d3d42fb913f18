/*
 * Singleton comparator ordering values by their own compareTo, with a fixed reverse counterpart.
 */
package unnamed;

import java.io.Serializable;

public final class NaturalOrdering extends Ordering implements Serializable {
    private static final long serialVersionUID = 0;
    public static final NaturalOrdering INSTANCE = new NaturalOrdering();

    public NaturalOrdering() {
        super(0);
    }

    /**
     * Deserialization hands back the shared INSTANCE instead of a new copy.
     */
    private Object readResolve() {
        return INSTANCE;
    }

    @Override // unnamed.Ordering
    public final Ordering reverse() {
        return ReverseNaturalOrdering.INSTANCE;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Comparable comparable = (Comparable) obj;
        Comparable comparable2 = (Comparable) obj2;
        // getClass throws NullPointerException, so a null on either side fails before compareTo
        // runs.
        comparable.getClass();
        comparable2.getClass();
        return comparable.compareTo(comparable2);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Ordering.natural()";
    }
}
