/*
 * Immutable pair of ints with value equality, usable as a hash key.
 */
package unnamed;

public final class IntPair {
    public final int first;
    public final int second;

    public IntPair(int firstIn, int secondIn) {
        super();
        this.first = firstIn;
        this.second = secondIn;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj == null) {
            return false;
        }
        // Exact class comparison rather than instanceof.
        if(IntPair.class != obj.getClass()) {
            return false;
        }
        IntPair other = (IntPair) obj;
        if(this.second != other.second) {
            return false;
        }
        return this.first == other.first;
    }

    @Override
    public int hashCode() {
        // For example, (first 1, second 2) hashes to 31 * (2 + 31) + 1 = 1024.
        return 31 * (this.second + 0x1F) + this.first;
    }
}
