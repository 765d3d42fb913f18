/*
 * SqlQuery of the given capacity that also carries a position and a pending BufferSegment.
 */
package unnamed;

public final class TimedBuffer extends SqlQuery {

    public long position;
    public BufferSegment pendingBuffer;

    public TimedBuffer(int capacity) {
        super(capacity);
    }
}
