/*
 * Ordering that chains two comparators lexicographically: the first non-zero result decides, and a
 * tie falls through to the next comparator. Equality, hashing and the string form are all derived
 * from the comparator array.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public final class CompoundComparator extends BaseOrdering implements Serializable {
    public final Comparator[] comparators;
    private static final long serialVersionUID = 0;

    public CompoundComparator(ComponentComparator primary, ComponentComparator secondary) {
        super(0);
        // Array order is priority order, so primary is always consulted first in compare.
        this.comparators = new Comparator[]{primary, secondary};
    }

    @Override
    public final int compare(Object left, Object right) {
        int compare;
        int i = 0;
        while (true) {
            Comparator[] comparatorArr = this.comparators;
            // Every comparator returned zero, so the objects rank as equal. For example, primary 0
            // and secondary -2 yields -2, while 0 and 0 yields 0.
            if (i >= comparatorArr.length) {
                return 0;
            }
            compare = comparatorArr[i].compare(left, right);
            if (compare != 0) {
                return compare;
            }
            i++;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof CompoundComparator) {
            CompoundComparator other = (CompoundComparator) object;
            // Equal only when both arrays hold equal comparators in the same order, so swapping
            // primary and secondary gives an unequal ordering.
            if (Arrays.equals(this.comparators, other.comparators)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.comparators);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Ordering.compound(");
        sb.append(Arrays.toString(this.comparators));
        sb.append(")");
        return sb.toString();
    }
}
