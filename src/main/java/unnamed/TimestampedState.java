/*
 * BinaryHeap subclass adding one mutable long timestamp field, accessed directly.
 */
package unnamed;

public final class TimestampedState extends BinaryHeap {
    public long timestamp;
}
