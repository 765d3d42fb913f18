/*
 * Serializable three-value tuple with null-tolerant equality and hashing and a (first, second,
 * third) text form.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class ValueTriple implements Serializable {
    public final Object first;
    public final Object second;
    public final Object third;

    public ValueTriple(Object first, Object second, Object third) {
        // Values are stored as given, so the triple is only as immutable as the objects it holds.
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ValueTriple)) {
            return false;
        }
        ValueTriple valueTriple = (ValueTriple) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise uses equals.
        if (!Intrinsics.areEqual(this.first, valueTriple.first)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.second, valueTriple.second)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.third, valueTriple.third)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int firstHash;
        Object obj = this.first;
        int secondHash = 0;
        if (obj == null) {
            firstHash = 0;
        } else {
            firstHash = obj.hashCode();
        }
        // Null fields hash as 0 in a 31-multiplier chain; for example, hashes 1, 2 and 3 give
        // (1*31 + 2)*31 + 3 = 1026.
        int firstPart = firstHash * 31;
        Object obj2 = this.second;
        if (obj2 == null) {
            secondHash = 0;
        } else {
            secondHash = obj2.hashCode();
        }
        int firstTwo = (firstPart + secondHash) * 31;
        Object obj3 = this.third;
        return firstTwo + (obj3 != null ? obj3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("(");
        sb.append(this.first);
        sb.append(", ");
        sb.append(this.second);
        sb.append(", ");
        // StringBuilder prints a null as null, giving for example (a, null, 3).
        return sb.append(this.third).append(')').toString();
    }
}
