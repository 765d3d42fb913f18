/*
 * Immutable value that pairs a flag byte with the offset and length given at construction.
 */
package unnamed;

public final class FrameHeader {
    public final byte flags;
    public final int offset;
    public final int length;

    public FrameHeader(byte flags, int offset, int length) {
        this.flags = flags;
        this.offset = offset;
        this.length = length;
    }
}
