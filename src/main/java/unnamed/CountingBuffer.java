/*
 * Adds a mutable long total to ContinuationBase and forwards the int argument unchanged.
 */
package unnamed;

public final class CountingBuffer extends ContinuationBase {
    public long total;

    public CountingBuffer(int i) {
        super(i);
    }
}
